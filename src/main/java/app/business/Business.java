/*
 * Runs a transaction as a sequence of integer step codes. start resets the state, checks that the
 * type is allowed and calls process, which loads the sequence and runs step 0 through doAction.
 * doAction sends codes below 100 to CupApi.progress and larger codes to directAction, which finds
 * or creates a handler and resets it. Incoming messages pass through handleMessage into
 * handleEvent, which calls the matching handler callback and uses its result to go back, go
 * forward, jump to a step or finish. finish clears the state and then either restarts the
 * controller with the next queued business or tears down the card and LED state.
 */
package app.business;

import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.cup_lib.api.TransInfo;
import com.brarovik.cup_lib.model.Constant;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.LEDInterface;

import app.AppLog;
import app.TerminalApp;
import app.card.util.ArraySearch;
import app.controller.TransController;
import app.emv.HandlerRegistry;
import app.emv.TransactionHandler;
import app.emv2.EmvFunction;
import app.emv2.LedController;
import app.emv2.MsrService;
import app.payment.db.TokmobQrTable;
import app.payment.db.TokmobSaleTable;
import app.payment.db.TransBase;
import app.settlement.ConfigStore;

import java.util.ArrayList;
import java.util.Locale;

public final class Business implements Constant {
    /**
     * Shared application state; getNextBusinessId, finish and start read and clear its pending
     * flags, error code and current transaction.
     */
    public static final TerminalApp context = TerminalApp.instance;
    /**
     * Configuration store whose intValues are read by index (3 in handleEvent, 69 in
     * getNextBusinessId).
     */
    public static final ConfigStore flow = context.setApiTransInfo;

    /**
     * 0 steps through sequence; 1 to 3 make nextAction run step 2810 directly; any other value
     * steps on while cursor is non-negative and finishes otherwise.
     */
    public int runMode;
    public int transType;
    /**
     * Step codes for transType, loaded lazily by process; cursor is the index of the step running
     * now, and jumpTo and nextAction move it.
     */
    public int[] sequence;
    public int cursor;

    /**
     * depth, phase, suspended and pending are reset by both start and finish; jumpTo reads
     * suspended through condition bit 4.
     */
    public int depth;
    public int phase;
    public boolean suspended;
    public int[] pending;
    /**
     * Handler that receives events; while it is null, handleEvent ignores everything.
     */
    public TransactionHandler currentAction;

    /**
     * Returns the business queued to run after the current one, or -1 if none.
     * When save is true the pending flag or queue entry is consumed.
     */
    public static int getNextBusinessId(boolean save) {
        // Stays -1 when a skip is requested or the last error was a user cancel, so a cancelled
        // transaction never chains into another business.
        int businessId = -1;
        if (context.skipNextBusiness || context.errorCode == EnumTransErrCode.UserCancelled.getCode()) {
            Log.e("Business", "skip next business");
        } else {
            // A stored 1 schedules both the parameter and TMK downloads and is cleared at once,
            // even on a peek with save false.
            if (flow.intValues[69] == 1) {
                context.paramDownloadPending = true;
                context.tmkDownloadPending = true;
                flow.set(69, 0);
            }
            // Priority order: close shift 22, close day 23, reversal 104, parameter download 69,
            // TMK download 61, then the first tokmob sale, then the first tokmob QR. For example,
            // with close day and parameter download both pending, 23 is returned and 69 waits for
            // a later call.
            if (context.closeShiftPending) {
                businessId = 22;
                if (save) {
                    context.closeShiftPending = false;
                }
            } else if (context.closeDayPending) {
                businessId = 23;
                if (save) {
                    context.closeDayPending = false;
                }
            } else if (context.reversalPending) {
                if (save) {
                    context.reversalPending = false;
                }
                businessId = 104;
            } else if (context.paramDownloadPending) {
                if (save) {
                    context.paramDownloadPending = false;
                }
                businessId = 69;
            } else if (context.tmkDownloadPending) {
                businessId = 61;
                if (save) {
                    context.tmkDownloadPending = false;
                }
            } else {
                // Both lists are loaded once and cached on context, so a peek and the later
                // consuming call see the same first entry; entries leave the cache only when save
                // is true.
                if (context.pendingTokmobSales == null) {
                    context.pendingTokmobSales = context.tokmobSaleRepo.findUncompleted();
                }
                ArrayList<TokmobSaleTable> saleTables = context.pendingTokmobSales;
                StringBuilder sb = new StringBuilder();
                sb.append("uncompleted tokmob sale count:");
                sb.append(saleTables.size());
                Log.i("MainApp", sb.toString());
                if (context.pendingTokmobQrs == null) {
                    context.pendingTokmobQrs = context.tokmobQrRepo.findUncompleted();
                }
                ArrayList<TokmobQrTable> qrTables = context.pendingTokmobQrs;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("uncompleted tokmob qr count:");
                sb2.append(qrTables.size());
                Log.i("MainApp", sb2.toString());
                // A first sale with redeemFlag 1 gives 35 and one with earnFlag 1 gives 33; with
                // save the flag moves to 2. If neither flag is 1 the id stays -1, but with save
                // the entry is still stored in gemsBalance and removed.
                if (saleTables != null && saleTables.size() > 0) {
                    TokmobSaleTable tbl = saleTables.get(0);
                    Log.i("MainApp", String.format("invoice:%s, redeem:%d, earn:%d", tbl.invoiceNum, tbl.redeemFlag, tbl.earnFlag));
                    if (tbl.redeemFlag == 1) {
                        Log.i("MainApp", "tokmob need redeem");
                        businessId = 35;
                        if (save) {
                            tbl.redeemFlag = 2;
                        }
                    } else if (tbl.earnFlag == 1) {
                        Log.i("MainApp", "tokmob need earn");
                        businessId = 33;
                        if (save) {
                            tbl.earnFlag = 2;
                        }
                    }
                    if (save) {
                        context.gemsBalance = tbl;
                        saleTables.remove(0);
                    }
                } else if (qrTables != null && qrTables.size() > 0) {
                    TokmobQrTable tbl2 = qrTables.get(0);
                    // saveTrans is set even on a peek, so it always holds the first uncompleted QR
                    // row.
                    context.saveTrans = tbl2;
                    Log.i("MainApp", String.format(Locale.ENGLISH, "cancel tokmob qr, invoice:%s, status:%s", tbl2.merchantRef, tbl2.transStatus));
                    if (save) {
                        qrTables.remove(0);
                    }
                    businessId = 42;
                }
                // With nothing to run, both caches are dropped so the next call reloads them from
                // the repositories.
                if (businessId == -1) {
                    context.pendingTokmobSales = null;
                    context.pendingTokmobQrs = null;
                }
            }
            Log.i("Business", "*********getNextBusinessID->theNext::" + businessId);
            // The CupApi state is toggled only when a business is both found and consumed.
            if (businessId != -1 && save) {
                CupApi.getInstance().tryToggleTransState(
                        null, 4, null, null);
            }
        }
        return businessId;
    }

    /**
     * Codes of 100 or more, or any event, get a registry handler; smaller codes reuse
     * currentAction and only report progress.
     */
    public final void directAction(int actionCode, boolean isEvent) {
        AppLog.logValue("directAction ", actionCode, "Business");
        TransactionHandler action = null;
        if (actionCode >= 100 || isEvent) {
            HandlerRegistry.HandlerEntry[] entries = HandlerRegistry.HANDLERS;
            search:
            for (int index = 0; index < 6; index++) {
                HandlerRegistry.HandlerEntry entry = entries[index];
                for (int code : entry.codes) {
                    if (code == actionCode) {
                        // Handlers are created lazily and reused afterwards.
                        if (entry.handler == null) {
                            try {
                                entry.handler = entry.handlerClass.newInstance();
                            } catch (Exception e) {
                                Log.e("c", "Failed to create Action: ".concat(entry.handlerClass.getName()));
                                e.printStackTrace();
                            }
                        }
                        action = entry.handler;
                        if (action != null) {
                            action.stepCode = actionCode;
                        }
                        break search;
                    }
                }
            }
            // Stored even when null, so a failed lookup leaves no handler and later events are
            // dropped.
            currentAction = action;
            if (action == null) {
                Log.e("Business", "Failed to getAction: " + actionCode);
                return;
            }
            action.stepCode = actionCode;
            Log.i(action.getClass().getSimpleName(), "onCreate()");
            action.screen = this;
            // onReset may change pendingCode: a positive value sends 106010 with that delay, 0
            // sends 106020, and leaving it at -1 sends nothing.
            action.pendingCode = -1;
            action.onReset();
            int delay = action.pendingCode;
            if (delay > 0) {
                TransController.sendToModule(106010, delay);
            } else if (delay == 0) {
                TransController.sendToModule(106020);
            }
        } else {
            if (currentAction == null) {
                // Created only once; later small codes reuse whatever handler is current,
                // including one from the registry.
                currentAction = new TransactionHandler();
            }
            action = currentAction;
            action.stepCode = actionCode;
            CupApi.getInstance().progress(actionCode);
        }
    }

    public final void handleEvent(Message msg, int eventId) {
        // 4 is the value when no callback gives a result; it reaches the final return, so the step
        // simply waits for the next event.
        int requestResult = 4;
        if (currentAction == null) {
            return;
        }
        if (msg != null) {
            Bundle data = (Bundle) msg.obj;
            int arg1 = msg.arg1;
            int arg2 = msg.arg2;
            switch (msg.what) {
                case 301010:
                    requestResult = currentAction.onOpenPinpadCompleted();
                    break;
                case 301020:
                    currentAction.onClosePinpadCompleted();
                    break;
                case 301030:
                    requestResult = currentAction.onInputPINCompleted(arg1);
                    break;
                case 301040:
                    currentAction.onCalculateMACCompleted();
                    break;
                case 301050:
                    Log.d("b", "encryptDataCompleted");
                    break;
                case 301060:
                    requestResult = currentAction.onUpdateMasterKeyCompleted(arg1);
                    break;
                case 301070:
                    requestResult = currentAction.onUpdateWorkingKeyCompleted(arg1);
                    break;
                case 401010:
                    // A non-zero arg1 skips the copy and goes straight to onMsrReadCompleted.
                    if (arg1 == 0) {
                        // Copy the swiped card data into the transaction unless an entry mode is already set.
                        Log.i("b", "setMSRTransInfo");
                        TerminalApp app = TransactionHandler.context;
                        TransBase trans = app.currentTrans;
                        boolean applied;
                        if (trans.entryMode != 0) {
                            Log.e("setMSRTransInfo", "entryMode:" + app.currentTrans.entryMode);
                            applied = false;
                        } else {
                            // A non-zero entry mode also stops later insert and tap events
                            // (109520, 109521) from reaching the handler.
                            trans.entryMode = -112;
                            trans.pan = MsrService.getInstance().cardNumber;
                            app.currentTrans.track1Data = MsrService.getInstance().track1Raw;
                            app.currentTrans.track2Data = MsrService.getInstance().track2Raw;
                            app.currentTrans.track3Data = MsrService.getInstance().track3Raw;
                            if (MsrService.getInstance().expiryDate != null) {
                                app.currentTrans.expiry = MsrService.getInstance().expiryDate;
                            }
                            if (MsrService.getInstance().serviceCode != null) {
                                app.currentTrans.serviceCode = MsrService.getInstance().serviceCode;
                            }
                            applied = true;
                        }
                        // When the entry mode was already set, onMsrReadCompleted is not called
                        // and the result stays 4.
                        if (!applied) {
                            break;
                        }
                    }
                    requestResult = currentAction.onMsrReadCompleted(arg1);
                    break;
                case 501010:
                    requestResult = currentAction.onEmvProcessCallback((byte) arg1, (byte) arg2);
                    break;
                case 501030:
                    Log.d("b", "readUPCardCompleted");
                    break;
                case 501040:
                    Log.d("b", "closeContactlessCardCompleted");
                    break;
                case 501050:
                    Log.d("b", "readKeyCardCompleted");
                    break;
                case 601010:
                    currentAction.onTimerOccurred();
                    // A timer event always ends as a user cancel, which leads to finish.
                    requestResult = 1;
                    break;
                case 701010:
                    currentAction.onConnectHostSuccess();
                    break;
                case 701020:
                    requestResult = currentAction.onReadHostDataCompleted();
                    break;
                case 701030:
                    requestResult = currentAction.onPack8583Error();
                    break;
                case 701040:
                    requestResult = currentAction.onUnpack8583Error();
                    break;
                case 701050:
                    requestResult = currentAction.onConnectHostError();
                    break;
                case 701060:
                    requestResult = currentAction.onReadHostDataError();
                    break;
                case 701070:
                    requestResult = currentAction.onCheckMACError();
                    break;
                case 701080:
                    currentAction.onHostConnecting();
                    break;
                case 701090:
                    currentAction.onHostReading();
                    break;
                case 801010:
                    currentAction.onIdle();
                    break;
                case 901010:
                    AppLog.logValue("printCompleted: ", arg1, "b");
                    break;
                case 1001001:
                    currentAction.onCardManualInputed();
                    break;
                case 1001002:
                    requestResult = currentAction.onCardManualInputting();
                    break;
                default:
                    break;
            }
        } else {
            // Event ids come from handleMessage (card reader states) or from postCompletion
            // (109510).
            TerminalApp app = TransactionHandler.context;
            switch (eventId) {
                case 109510:
                    currentAction.onCancel2();
                    requestResult = 1;
                    break;
                case 109520:
                    if (app.currentTrans.entryMode == 0) {
                        requestResult = currentAction.onCardInserted();
                    }
                    break;
                case 109521:
                    if (app.currentTrans.entryMode == 0) {
                        requestResult = currentAction.onCardTaped();
                    }
                    break;
                case 109522:
                    requestResult = currentAction.onCardPowerOnError();
                    break;
                case 109523:
                    Log.d("b", "cardRemoved");
                    break;
                case 109524:
                    requestResult = currentAction.onMoreCardsTaped();
                    break;
                case 109525:
                    currentAction.onContactlessAntishake();
                    break;
                default:
                    break;
            }
        }
        int requested;
        // 1 records UserCancelled and then falls through to finish; getNextBusinessId then returns
        // -1, so nothing chains.
        if (requestResult == 1) {
            context.setErrorCode2(EnumTransErrCode.UserCancelled.getCode());
        } else if (requestResult == 2) {
            // Goes back one step; at cursor 0 the target is -1, bit 1 fails the check, and
            // postCompletion raises the cancel event instead.
            jumpTo(cursor - 1, 1, 256);
            return;
        } else if (requestResult == 3) {
            nextAction();
            return;
        } else if (requestResult == 6) {
            // Restarts the controller with 1 or 2, chosen by config value 3.
            TransController.resetState(flow.intValues[3] == 1 ? 1 : 2);
            return;
        } else if (requestResult == 9) {
            context.currentTrans.fallbackData = null;
            // Jumps to the index ArraySearch gives for code 7, searching from cursor with step -1;
            // condition 3 sends an out-of-range index on to nextAction instead.
            jumpTo(ArraySearch.findSteppedIndex(7, -1, cursor, sequence), 3, 4096);
            return;
        } else if (requestResult == 16) {
            requested = ArraySearch.findSteppedIndex(13, -1, cursor, sequence);
            jumpTo(requested, 3, 4096);
            return;
        } else if (requestResult == 17) {
            jumpTo(ArraySearch.findSteppedIndex(11, -1, cursor, sequence), 3, 4096);
            return;
        } else if (requestResult != 5) {
            return;
        }
        Log.d("Business", "Business.error");
        finish();
    }

    public final void finish() {
        Log.d("Business", "Business.finish");
        // Same reset as start, so a new start begins from a clean state.
        runMode = 0;
        transType = -1;
        sequence = null;
        cursor = 0;
        currentAction = null;
        suspended = false;
        pending = null;
        depth = 0;
        phase = 0;
        TerminalApp app = TransController.context;
        Log.d("b", "Controller.reset, errorCode = " + app.errorCode);
        // The peek with false comes first so no flag is consumed unless the controller is actually
        // restarted with that id.
        TransactionHandler.resetAll();
        if (getNextBusinessId(false) != -1) {
            app.clearApiTransInfo();
            app.resetState();
            TransController.resetState(getNextBusinessId(true));
        } else {
            TransactionHandler.resetAll();
            // With no business queued, the modules are notified, CupApi is told the transaction is
            // over, and terminal parameters are applied again if a signature was pending.
            TransController.sendToModule(103020);
            TransController.sendToModule(107020);
            CupApi.getInstance().preTransFinish();
            if (app.signaturePending) {
                app.signaturePending = false;
                EmvFunction.setTerminalParams();
            }
        }
        context.ledController.clear();
        LedController ledController = context.ledController;
        // Posted under the same monitor that start uses when opening the LEDs.
        synchronized (ledController) {
            TransController.post(ledController.new ResetTask());
        }
    }

    public final void handleMessage(Message msg) {
        int event = msg.what;
        int arg1 = msg.arg1;
        // Card-state and swipe messages are offered to the CupApi interceptor first; a consumed
        // message reaches no handler.
        if ((event == 501020 || event == 401010) && CupApi.getInstance().progressInterceptor(
                1, null)) {
            Log.i("Business", "consume event:" + msg.what);
        } else {
            if (event == 501020) {
                int eventId = -1;
                switch (arg1) {
                    case 0:
                        // Card type 1 maps to 109520 and 2 to 109521; any other type leaves -1,
                        // which handleEvent's switch ignores, so the result stays 4.
                        int cardType = EMVKernelInterface.get_card_type();
                        if (cardType != 1) {
                            if (cardType == 2) {
                                eventId = 109521;
                            }
                        } else {
                            eventId = 109520;
                        }
                        break;
                    case 1:
                        eventId = 109523;
                        break;
                    case 9:
                        eventId = 109522;
                        break;
                    case 10:
                        eventId = 109524;
                        break;
                    case 11:
                        eventId = 109525;
                        break;
                    // An unlisted card-state code is dropped with no handler call.
                    default:
                        return;
                }
                handleEvent(null, eventId);
            } else {
                handleEvent(msg, -1);
            }
        }
    }

    public final void nextAction() {
        Log.d("Business", "nextAction, runMode:" + runMode);
        // For these entry modes step 13 may skip ahead to step 2810.
        if (runMode == 0 && sequence[cursor] == 13
                && (context.currentTrans.entryMode == 5 || context.currentTrans.entryMode == -104 || context.currentTrans.entryMode == 7)) {
            // Needs a found index above 0; otherwise the normal advance below runs. doAction here
            // skips jumpTo's range check.
            int pos = ArraySearch.findSteppedIndex(2810, 1, cursor, sequence);
            if (pos > 0) {
                cursor = pos;
                doAction(pos);
                return;
            }
        }
        switch (runMode) {
            case 0:
                // Past the last step the sequence ends: with length 4 and cursor 3, cursor becomes
                // 4, 4 >= 4 holds, and bit 32768 calls finish.
                jumpTo(++cursor, 2, 32768);
                break;
            case 1:
            case 2:
            case 3:
                directAction(2810, false);
                break;
            default:
                // A negative cursor ends the business at once instead of advancing.
                if (cursor >= 0) {
                    jumpTo(++cursor, 2, 32768);
                    break;
                } else {
                    finish();
                    break;
                }
        }
    }

    public final void start(int transType) {
        Log.d("Business", "start");
        boolean success = false;
        int errCode = 0;
        // LEDs are opened under the controller's monitor, the same one finish uses to post its
        // reset.
        synchronized (context.ledController) {
            LEDInterface.open();
            LedController.openState = 1;
        }
        context.ledController.clear();
        runMode = 0;
        this.transType = -1;
        sequence = null;
        cursor = 0;
        currentAction = null;
        suspended = false;
        pending = null;
        depth = 0;
        phase = 0;
        context.updateCalendar();
        suspended = false;
        this.transType = transType;
        context.setTransType(this.transType);
        context.currentTrans.transType = transType;
        context.currentTrans.copyFromAppState();
        // A type not allowed by config entry 0 fails with NotSupport.
        if (!flow.isSupported(0, this.transType)) {
            errCode = EnumTransErrCode.NotSupport.getCode();
        } else {
            TransInfo info = CupApi.getInstance().getTransInfo();
            if (info != null) {
                info.isDisableReceipt();
            }
            if (this.transType == 57) {
                // Settlement is refused while transaction details are still stored.
                if (context.daoSession.getTransDetailDao().count() > 0L) {
                    errCode = EnumTransErrCode.SettleFirst.getCode();
                }
            }
        }
        if (errCode != 0) {
            context.setErrorCode2(errCode);
        } else {
            success = true;
            // The 103010 notice is skipped when app flag 8 is set.
            if (!context.hasFlag(8)) {
                TransController.sendToModule(103010);
            }
            EMVKernelInterface.emv_set_fastest_qpboc_process(0);
        }
        if (success) {
            // A failed check records the error and goes through finish, which may still start a
            // queued business because the error is not a user cancel.
            process();
        } else {
            Log.d("Business", "Business.error");
            finish();
        }
    }

    public final void doAction(int step) {
        Log.d("Business", "doAction: " + sequence[step]);
        // cursor is set before dispatch so that nextAction and handleEvent work relative to this
        // step.
        cursor = step;
        int actionCode = sequence[step];
        // Codes 3850 and 3820 are never run; they pass straight on to the next step.
        if (actionCode == 3850 || actionCode == 3820) {
            nextAction();
        } else if (actionCode < 100) {
            CupApi.getInstance().progress(actionCode);
        } else {
            directAction(actionCode, false);
        }
    }

    // doAction and directAction under the names the card and host steps call them by.
    public final void runActionAt(int step) {
        doAction(step);
    }

    public final void goToStep(int actionCode, boolean isEvent) {
        directAction(actionCode, isEvent);
    }

    public final int getTransType() {
        return transType;
    }

    /**
     * Runs the step at pos unless the condition bits rule it out; in that case the
     * action bits choose between moving on, cancelling and finishing.
     */
    public final void jumpTo(int pos, int condition, int action) {
        // Any one enabled condition that holds (1: pos below the sequence, 2: pos past its end,
        // 4: not suspended) takes the fallback instead of running step pos.
        if ((condition & 255) != 0
                && ((condition & 1) != 0 && pos < 0
                || (condition & 2) != 0 && sequence.length <= pos
                || (condition & 4) != 0 && !suspended)) {
            // Each set action bit runs in this order (4096 next step, 256 cancel event, 32768
            // finish). For example, jumpTo(-1, 1, 256) meets bit 1 with pos below 0 and only
            // raises the cancel event. With condition 0, doAction runs with no range check.
            if ((action & 4096) != 0) {
                nextAction();
            }
            if ((action & 256) != 0) {
                postCompletion();
            }
            if ((action & 32768) != 0) {
                finish();
            }
            return;
        }
        doAction(pos);
    }

    /**
     * Raises the cancel event, so the handler's onCancel2 runs and the business ends with
     * UserCancelled.
     */
    public final void postCompletion() {
        handleEvent(null, 109510);
    }

    /** Runs the sequence already set (or the type's own) from its first step. */
    public final void start() {
        process();
    }

    /**
     * Does nothing for a negative transType or when ItemCodeTable has no codes for it; a sequence
     * set beforehand is kept and not reloaded.
     */
    public final void process() {
        Log.d("Business", "process");
        if (transType >= 0) {
            if (sequence == null) {
                sequence = ItemCodeTable.findCodes(this.transType);
            }
            if (sequence != null) {
                doAction(0);
            }
        }
    }
}
