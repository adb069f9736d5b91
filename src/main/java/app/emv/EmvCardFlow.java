/*
 * Drives an EMV card transaction by reacting to callbacks from the native EMV kernel and to card,
 * pinpad and reset events. onEmvProcessCallback stores the kernel's callback type and code on
 * state.currentTrans and passes control to handleOutcome. That method handles callback type 0 as
 * errors or restarts, type 1 as an in-progress kernel step through handleKernelStep, and type 2 as
 * the final offline, online, refund or decline result. When a step needs the screen, the code
 * either starts a rule sequence with enableTagSet, which sets screen.pending, screen.depth and
 * runMode 2, or jumps straight to a screen action. onReset then walks the remaining steps and
 * resumes the kernel once they are done. Most paths that hand control to a screen action or to the
 * kernel return 4, and paths that record an error code return 5.
 */
package app.emv;

import android.text.TextUtils;
import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.tptp.R;

import java.util.Arrays;

import app.TerminalApp;
import app.business.RuleTable;
import app.card.util.CardIssuerLookup;
import app.controller.TransController;
import app.emv2.EmvFunction;
import app.emv2.LedController;
import app.payment.db.TransDetailInfo;
import app.util.ByteArrayUtil;
import resp.RespCode;
import resp.RespCodeTable;
import util.HexUtil;

public final class EmvCardFlow extends TransactionHandler {
    /**
     * Set by onClosePinpadCompleted and cleared on pinpad open and on reset; while it is true,
     * onEmvProcessCallback sends every callback except type 1 code 5 to module 103010 instead of
     * handling it.
     */
    public boolean pinpadClosed;
    /**
     * Set when a contactless read is restarted for callback codes 10 or 21, so that the next
     * onCancel2 returns without reaching the parent handler.
     */
    public boolean skipNextCallback = false;
    /**
     * Makes sure state.readIndicator.start() runs only once for contactless entry modes 7 and -104
     * until onReset clears the flag.
     */
    public boolean kernelStarted;

    /**
     * Branches first on the simple flow (flag 64 not set and card data already present), then on
     * the stored callbackType; an unrecognised callbackType leaves the default result of 4.
     */
    public final int handleOutcome() {
        int result = 4;
        // Track 2 data, or PAN together with the expiry date, allows the simple flow
        if (!state.hasFlag(64) && (EMVKernelInterface.emv_is_tag_present(87) >= 0
                || EMVKernelInterface.emv_is_tag_present(24356) >= 0 && EMVKernelInterface.emv_is_tag_present(90) >= 0)) {
            EmvFunction.readAppData();
            byte entryMode = state.currentTrans.entryMode;
            // The same guard as in handleKernelStep, so the read indicator starts at most once
            // whichever path reaches it first.
            if ((entryMode == 7 || entryMode == -104) && !kernelStarted) {
                kernelStarted = true;
                state.readIndicator.start();
            }
            screen.runMode = 0;
            TransDetailInfo trans = state.currentTrans;
            // The stored callback is cleared so that later re-entry through onReset or pinpad
            // events does not act on a stale type and code.
            trans.callbackType = -1;
            trans.callbackCode = -1;
            int transType = trans.transType;
            // Only transaction types 101, 100 and 19 go straight to action 14 in the simple flow;
            // every other type returns 3.
            if (transType != 101 && transType != 100 && transType != 19) {
                return 3;
            }
            Log.i("ProcessEMVCard", "Merchandise Return direct online in simple flow");
            screen.directAction(14, false);
            return 4;
        }
        byte type = state.currentTrans.callbackType;
        if (type == 0) {
            screen.runMode = 0;
            // With flag 32 set, a transaction that went online and came back with a nonzero
            // onlineResult saves a type-6 reversal and a failed record and returns 5, before any
            // code-specific handling.
            if (state.hasFlag(32)) {
                TransDetailInfo trans = state.currentTrans;
                if (trans.wentOnline && trans.onlineResult != 0) {
                    EmvFunction.storeCardData();
                    state.saveReversal((byte) 6);
                    state.setErrorCode2(EnumTransErrCode.GenAcError.getCode());
                    state.currentTrans.failedReason = EnumTransErrCode.TransDeclined.getMessage();
                    state.saveFailedTrans();
                    return 5;
                }
            }
            TransDetailInfo trans = state.currentTrans;
            EnumTransErrCode error = null;
            // Each case only chooses an error enum, which the shared check below applies; codes
            // that are not listed fall to the default, which records TransDeclined and reads the
            // card details so that the failed record has them.
            switch (trans.callbackCode) {
                case 1:
                case 39:
                    // the card has to be presented again
                    state.cardDetected = false;
                    trans.awaitingCard = true;
                    trans.kernelInitialized = false;
                    trans.callbackType = -1;
                    trans.callbackCode = -1;
                    TransactionHandler.playBeep();
                    // The card must be presented again, so the kernel state is reset and result 16
                    // is returned instead of an error.
                    TransactionHandler.abortTransaction();
                    result = 16;
                    break;
                case 2:
                    error = EnumTransErrCode.CardBlocked;
                    break;
                case 3:
                case 4:
                    error = EnumTransErrCode.ReadIcError;
                    break;
                case 5:
                    error = EnumTransErrCode.ExpiryCard;
                    break;
                case 9:
                    error = EnumTransErrCode.GenAcError;
                    break;
                case 10:
                case 21:
                    // On contactless entry the reader is closed and reopened with anti-shake, and
                    // entry mode returns to 0 for the re-tap. No error is set, so result stays 4.
                    // Other entry modes treat the same codes as SmartCardCMDError.
                    if (trans.entryMode == 7) {
                        screen.runMode = 1;
                        EMVKernelInterface.close_reader(2);
                        EMVKernelInterface.emv_set_anti_shake(1);
                        EMVKernelInterface.open_reader(2);
                        state.currentTrans.entryMode = 0;
                        CupApi.getInstance().progressAction(TerminalApp.appContext.getString(R.string.re_tap_card));
                        skipNextCallback = true;
                    } else {
                        error = EnumTransErrCode.SmartCardCMDError;
                    }
                    break;
                case 11:
                    error = EnumTransErrCode.NotAccepted;
                    break;
                case 12:
                    error = EnumTransErrCode.PinTimeout;
                    break;
                case 15:
                    error = EnumTransErrCode.UserCancelled;
                    break;
                case 18:
                    error = EnumTransErrCode.TryOtherCard;
                    break;
                case 19:
                    error = EnumTransErrCode.DataMissing;
                    break;
                case 20:
                    error = EnumTransErrCode.AppBlocked;
                    break;
                case 22: {
                    // The flow switches to the contact interface: entry mode becomes 5, the kernel
                    // is re-initialised and the contact reader is opened. If opening fails
                    // (negative return), SmartCardCMDError is recorded; otherwise the kernel
                    // continues.
                    CupApi.getInstance().progressAction(TerminalApp.getString(R.string.trans_processing));
                    TransactionHandler.notifyOnlineStep(false);
                    TransDetailInfo current = state.currentTrans;
                    current.awaitingCard = false;
                    current.entryMode = 5;
                    EmvFunction.initTransaction();
                    if (EMVKernelInterface.open_reader_ex(1, 1) < 0) {
                        error = EnumTransErrCode.SmartCardCMDError;
                    } else {
                        screen.runMode = 1;
                        EMVKernelInterface.emv_process_next();
                    }
                    break;
                }
                case 36:
                    // The contactless reader stays closed for 1500 ms while the prompt is shown,
                    // then reopens with anti-shake. No error is set, so result stays 4 and the
                    // transaction waits for the next tap.
                    screen.runMode = 1;
                    trans.awaitingCard = false;
                    CupApi.getInstance().progressAction("Please refer to your device for more instruction then tap it again");
                    EMVKernelInterface.close_reader(2);
                    try {
                        Thread.sleep(1500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    EMVKernelInterface.emv_set_anti_shake(1);
                    EMVKernelInterface.open_reader(2);
                    state.currentTrans.entryMode = 0;
                    break;
                case 38:
                    error = EnumTransErrCode.TryOtherInterface;
                    break;
                default:
                    // setErrorCode2 must run before the failed-record check below, which reads
                    // state.errorCode for the reason text.
                    state.setErrorCode2(EnumTransErrCode.TransDeclined.getCode());
                    if (TextUtils.isEmpty(state.currentTrans.pan)) {
                        EmvFunction.readAppData();
                    }
                    EmvFunction.readCardInfo();
                    result = 5;
                    break;
            }
            // A single place applies the chosen error, so every mapped code returns 5 with its
            // enum code stored.
            if (error != null) {
                state.setErrorCode2(error.getCode());
                result = 5;
            }
            // A failed record is saved only for transactions that went online and only when flag 2
            // is not set; the reason comes from whatever error code the switch stored.
            if (state.currentTrans.wentOnline && !state.hasFlag(2)) {
                state.currentTrans.failedReason = EnumTransErrCode.getMessage(state.errorCode);
                state.saveFailedTrans();
            }
        } else if (type == 1) {
            result = handleKernelStep();
        } else if (type == 2) {
            // Type 2 is the final outcome. Application data and card info are read first so that
            // every saved record has them, and result defaults to 3.
            screen.runMode = 0;
            EmvFunction.readAppData();
            EmvFunction.readCardInfo();
            TransDetailInfo trans = state.currentTrans;
            result = 3;
            switch (trans.callbackCode) {
                case 1:
                    // Offline approval: for contactless the LED controller is set to state 2 with
                    // a 1500 ms pause, under its lock. A pending reversal is deleted when flag 32
                    // is set, and the approved transaction goes into the batch totals unless flag
                    // 2 is set.
                    if (trans.entryMode == 7) {
                        LedController ledController = state.ledController;
                        synchronized (ledController) {
                            ledController.setLedState(2, (byte) 1);
                            ledController.pauseMillis = 1500;
                        }
                    }
                    state.setErrorCode2(0);
                    Log.i("MainApp", "offline success");
                    if (state.hasFlag(32)) {
                        Log.d("MainApp", "delete reversal");
                        state.deleteReversal();
                    }
                    state.currentTrans.transStatus = 1;
                    if (!state.hasFlag(2)) {
                        state.saveTrans();
                        Log.d("MainApp", "save batch");
                        TptpBatchInfo.calcTrans(state.currentTrans);
                        ByteArrayUtil.refreshBatch();
                    }
                    break;
                case 2: {
                    int transType = state.transType;
                    // For transaction types 10084, 10085, 10082 and 10083 the first byte of the
                    // hex-decoded extraData must equal 32. Otherwise the callback code is
                    // rewritten to 4 and the case ends with result 3 and nothing saved.
                    if (transType == 10084 || transType == 10085 || transType == 10082 || transType == 10083) {
                        byte[] extra = HexUtil.hexToBytes(trans.extraData);
                        if (extra == null || extra[0] != 32) {
                            state.currentTrans.callbackCode = 4;
                            break;
                        }
                    }
                    // When redeemGems reports true the result becomes 4 and online success is not
                    // saved here.
                    if (TransactionHandler.redeemGems()) {
                        result = 4;
                    } else {
                        state.saveOnlineSuccess();
                    }
                    break;
                }
                case 3:
                    // For types other than 101, 100 and 19 the decline gets a fixed two-byte
                    // response code. A zero error code becomes TransDeclined, and ConnectFailed
                    // drops the pending reversal.
                    if (trans.transType != 101 && trans.transType != 100 && trans.transType != 19) {
                        trans.responseCode = new byte[]{48, 53};
                        int errorCode = state.errorCode;
                        if (errorCode == 0) {
                            state.setErrorCode2(EnumTransErrCode.TransDeclined.getCode());
                        } else if (errorCode == EnumTransErrCode.ConnectFailed.getCode()) {
                            state.deleteReversal();
                        }
                        if (TextUtils.isEmpty(state.currentTrans.pan)) {
                            EmvFunction.readAppData();
                        }
                    } else {
                        if (TextUtils.isEmpty(trans.pan)) {
                            EmvFunction.readAppData();
                        }
                        // Refund-type declines ask for PIN once when parameter (1,122) is set.
                        // runMode 3 makes onReset call handleOutcome again, which now sees
                        // pinRequested and skips this step.
                        if (!state.currentTrans.pinRequested && flow.isParamSet(1, 122)) {
                            state.currentTrans.pinRequested = true;
                            screen.runMode = 3;
                            screen.directAction(7, false);
                            return 4;
                        }
                        screen.runMode = 0;
                        TransDetailInfo current = state.currentTrans;
                        current.callbackType = -1;
                        current.callbackCode = -1;
                        // A refund-type decline that never went online continues through action 14
                        // instead of ending here.
                        if (!current.wentOnline) {
                            Log.i("ProcessEMVCard", "refund decline, next procedure");
                            screen.directAction(14, false);
                            return 4;
                        }
                    }
                    break;
                case 4:
                    // With flag 32 set, a transaction that went online with onlineResult 1 and no
                    // connection failure is turned into a decline with a fixed response code, and
                    // a reversal carrying the card's ICC data is saved.
                    if (state.hasFlag(32)) {
                        TransDetailInfo current = state.currentTrans;
                        if (current.wentOnline && current.onlineResult == 1
                                && state.errorCode != EnumTransErrCode.ConnectFailed.getCode()) {
                            state.currentTrans.responseCode = new byte[]{48, 53};
                            state.setErrorCode2(EnumTransErrCode.TransDeclined.getCode());
                            int reversalType;
                            if (state.currentTrans.onlineResult == 1) {
                                byte[] iccData = new byte[512];
                                int[] tags = EmvFunction.reversalTags;
                                TerminalApp app = EmvFunction.terminalApp;
                                // For callback code 4 the reversal tag list is copied to 33
                                // entries and its last two slots are set to tags 149 and 40720.
                                // The data read is capped at 512 bytes.
                                if (app.currentTrans.callbackCode == 4) {
                                    tags = Arrays.copyOf(tags, 33);
                                    tags[tags.length - 2] = 149;
                                    tags[tags.length - 1] = 40720;
                                }
                                int length = EMVKernelInterface.emv_get_tag_list_data(tags, tags.length, iccData, 512);
                                app.currentTrans.setIccData(length, iccData);
                                reversalType = 6;
                            } else {
                                EmvFunction.storeCardData();
                                reversalType = -104;
                            }
                            state.saveReversal((byte) reversalType);
                        }
                    }
                    // The failure reason is chosen in order: response "001" maps to TransDeclined;
                    // otherwise the RespCodeTable entry for the response code, else TransDeclined
                    // when no error code is set, else the message for the stored error code.
                    if (Arrays.equals(state.currentTrans.responseCode, "001".getBytes())) {
                        state.currentTrans.failedReason = EnumTransErrCode.TransDeclined.getMessage();
                    } else {
                        RespCode translatedByIssuer = RespCodeTable.find(state.currentTrans.responseCode);
                        if (translatedByIssuer != null) {
                            state.currentTrans.failedReason = translatedByIssuer.getMessage();
                        } else if (state.errorCode == 0) {
                            state.currentTrans.failedReason = EnumTransErrCode.TransDeclined.getMessage();
                        } else {
                            state.currentTrans.failedReason = EnumTransErrCode.getMessage(state.errorCode);
                        }
                        // For card organisation AMEX, a match on hostText1 (with newlines removed)
                        // overrides the reason above; no match leaves it unchanged.
                        if ("AMEX".equals(CupApi.getInstance().getCardOrg())) {
                            String hexResponseField55 = state.currentTrans.hostText1;
                            if (!TextUtils.isEmpty(hexResponseField55)) {
                                RespCode fromField55 = RespCodeTable.findByHostText(hexResponseField55.replace("\n", ""));
                                if (fromField55 != null) {
                                    state.currentTrans.failedReason = fromField55.getMessage();
                                }
                            }
                        }
                    }
                    if (!state.hasFlag(2)) {
                        state.saveFailedTrans();
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override // app.emv.TransactionHandler
    public final void onCancel2() {
        // Consumes exactly one cancel after a contactless re-tap reset, then clears the flag so
        // later cancels reach the parent.
        if (skipNextCallback) {
            skipNextCallback = false;
            return;
        }
        super.onCancel2();
    }

    @Override // app.emv.TransactionHandler
    public final void onReset() {
        // Pinpad and read-indicator guards are cleared first because each reset starts a fresh
        // screen-driven step.
        pinpadClosed = false;
        kernelStarted = false;
        if (state.currentTrans.matchesFlag(false)) {
            screen.nextAction();
            return;
        }
        Log.i("ProcessEMVCard", "getRunMode:" + screen.runMode);
        // runMode 2 means a rule sequence from enableTagSet is in progress, with screen.depth
        // pointing at the step that has just finished.
        if (screen.runMode == 2) {
            // stepping through a rule sequence
            int[] pending = screen.pending;
            boolean hasMore = pending != null && screen.depth + 1 < pending.length;
            if (!hasMore) {
                TransDetailInfo trans = state.currentTrans;
                // When the last step has run and there is a cashback or other amount, the kernel
                // does not simply resume. Contact entry re-initialises and continues the kernel;
                // contactless entry aborts, asks for the card again and jumps to the first action
                // 13 in screen.sequence, doing nothing if there is none. Either way depth is not
                // advanced.
                if (trans.cashbackAmount > 0L || trans.otherAmount > 0L) {
                    byte entryMode = trans.entryMode;
                    if (entryMode == 5) {
                        CupApi.getInstance().progressAction(TerminalApp.getString(R.string.trans_processing));
                        EmvFunction.initTransaction();
                        EmvFunction.setTerminalParams();
                        state.signaturePending = true;
                        screen.runMode = 1;
                        EMVKernelInterface.emv_process_next();
                    } else if (entryMode == 7) {
                        CupApi.getInstance().tryToggleTransState(null, 0, null, null);
                        TransactionHandler.abortTransaction();
                        TransDetailInfo current = state.currentTrans;
                        current.entryMode = 0;
                        current.callbackType = -1;
                        current.callbackCode = -1;
                        current.kernelInitialized = false;
                        EmvFunction.setTerminalParams();
                        state.signaturePending = true;
                        CupApi.getInstance().getTransInfo().setRePresentCard(true);
                        screen.runMode = 0;
                        Log.i("Business", "jumpToAction:13");
                        int target = -1;
                        if (screen.sequence != null) {
                            for (int i = 0; i < screen.sequence.length; i++) {
                                if (screen.sequence[i] == 13) {
                                    target = i;
                                    break;
                                }
                            }
                        }
                        if (target >= 0) {
                            screen.runActionAt(target);
                        }
                    }
                    return;
                }
            }
            // Example: pending of length 3 at depth 0 moves to depth 1 and runs pending[1]; at
            // depth 2, depth becomes 3, no step is left, and handleKernelStep resumes the kernel
            // with the stored callback code.
            screen.depth++;
            boolean next = screen.depth < pending.length;
            if (next) {
                screen.directAction(pending[screen.depth], false);
            }
            if (!next) {
                screen.runMode = 1;
                handleKernelStep();
            }
        } else if (screen.runMode == 3) {
            screen.runMode = 1;
            handleOutcome();
        } else {
            // Any other run mode simply resumes the kernel, initialising it first if an earlier
            // path cleared kernelInitialized.
            screen.runMode = 1;
            if (!state.currentTrans.kernelInitialized) {
                EmvFunction.initTransaction();
            }
            byte entryMode = state.currentTrans.entryMode;
            // For contactless entry, slot 1 of the LED states is set under the controller's lock
            // before the kernel continues.
            if (entryMode == 7 || entryMode == -104) {
                LedController ledController = state.ledController;
                synchronized (ledController) {
                    ledController.ledStates[1] = 1;
                }
            }
            CupApi.getInstance().progressAction(TerminalApp.getString(R.string.trans_processing));
            EMVKernelInterface.emv_process_next();
        }
    }

    @Override // app.emv.TransactionHandler
    public final int onMoreCardsTaped() {
        // More than one card in the field: the transaction is aborted and set back to waiting for
        // a card, with MoreCard recorded and result 5.
        state.currentTrans.entryMode = 0;
        TransactionHandler.abortTransaction();
        state.currentTrans.awaitingCard = true;
        state.setErrorCode2(EnumTransErrCode.MoreCard.getCode());
        return 5;
    }

    @Override // app.emv.TransactionHandler
    public final int onCardTaped() {
        Log.i("ProcessEMVCard", "cardTaped");
        state.ledController.showContactless();
        state.currentTrans.awaitingCard = false;
        state.currentTrans.entryMode = 7;
        EmvFunction.initTransaction();
        EMVKernelInterface.emv_process_next();
        return 4;
    }

    @Override // app.emv.TransactionHandler
    public final int onCardInserted() {
        Log.i("ProcessEMVCard", "cardInserted");
        // Anti-shake is finished before entry mode 5 is set and the kernel starts, so the
        // contactless side stops before the contact flow runs.
        CupApi.getInstance().progressAction(TerminalApp.getString(R.string.trans_processing));
        TransactionHandler.notifyReadStep(true);
        EMVKernelInterface.emv_anti_shake_finish(1);
        TransactionHandler.notifyOnlineStep(true);
        state.ledController.showContact();
        state.currentTrans.awaitingCard = false;
        state.currentTrans.entryMode = 5;
        EmvFunction.initTransaction();
        EMVKernelInterface.emv_process_next();
        return 4;
    }

    @Override // app.emv.TransactionHandler
    public final int onOpenPinpadCompleted() {
        Log.d("ProcessEMVCard", "openPinpadCompleted");
        // Re-runs handleOutcome on the callback that was stored when the pinpad was opened.
        pinpadClosed = false;
        return handleOutcome();
    }

    @Override // app.emv.TransactionHandler
    public final void onClosePinpadCompleted() {
        Log.d("ProcessEMVCard", "closePinpadCompleted");
        // The kernel only continues here when the stored callback code is 5; other codes wait for
        // a later event.
        pinpadClosed = true;
        if (state.currentTrans.callbackCode == 5) {
            EMVKernelInterface.emv_process_next();
        }
    }

    @Override // app.emv.TransactionHandler
    public final void onContactlessAntishake() {
        // The anti-shake work is posted to TransController instead of being done on the calling
        // thread.
        TransController.post(new AntiShakeFinisher());
    }

    @Override // app.emv.TransactionHandler
    public final int onEmvProcessCallback(byte type, byte result) {
        Log.i("ProcessEMVCard", "emvProcessCallBack:" + ((int) type) + ", " + ((int) result));
        // The type and code must be stored before dispatch, because handleOutcome,
        // handleKernelStep, onReset and the pinpad handlers all read them from the current
        // transaction.
        state.currentTrans.callbackType = type;
        state.currentTrans.callbackCode = result;
        int outcome;
        // While the pinpad is closed, only type 1 code 5 is handled locally; every other callback
        // is forwarded to module 103010 and returns 4.
        if (pinpadClosed && (type != 1 || result != 5)) {
            TransController.sendToModule(103010);
            outcome = 4;
        } else {
            outcome = handleOutcome();
        }
        return outcome;
    }

    /**
     * Cases that break fall through to emv_process_next at the end, while cases that return leave
     * the kernel waiting for a screen action or a later reset; code 12 only shows the processing
     * message before continuing.
     */
    public final int handleKernelStep() {
        byte event = state.currentTrans.callbackCode;
        byte entryMode = state.currentTrans.entryMode;
        // The read indicator for contactless entry starts on events 6 or 8, once per reset.
        if ((entryMode == 7 || entryMode == -104) && (event == 6 || event == 8) && !kernelStarted) {
            kernelStarted = true;
            state.readIndicator.start();
        }
        if (event != 12) {
            switch (event) {
                case 1:
                    // If exactly one candidate application is found, index 0 is chosen
                    // automatically; any other count, including 0 or a negative return, goes to
                    // selection action 21.
                    state.emvAppCount = EMVKernelInterface.emv_get_candidate_list(state.emvAppData, state.emvAppData.length);
                    if (state.emvAppCount != 1) {
                        screen.directAction(21, false);
                        return 4;
                    } else {
                        EMVKernelInterface.emv_set_candidate_list_result(0);
                        break;
                    }
                case 2:
                    byte[] temp = new byte[32];
                    // The tag is read into a 32-byte buffer and hex-encoded as the AID, or an
                    // empty string if nothing is returned. When params[48] is 1 and the kernel id
                    // is 4 or the AID's issuer is AMEX, one tag value is overwritten and
                    // force-online is set to 0.
                    int len = EMVKernelInterface.emv_get_tag_data(40710, temp, temp.length);
                    String aid = len > 0 ? ByteArrayUtil.toHexString(len, temp) : "";
                    if (flow.params[48] == 1 && (EMVKernelInterface.emv_get_kernel_id() == 4 || "AMEX".equals(CardIssuerLookup.getIssuerByAid(aid)))) {
                        EMVKernelInterface.emv_set_tag_data(40757, new byte[]{34}, 1);
                        EMVKernelInterface.emv_set_force_online(0);
                    }
                    break;
                case 3:
                    // The transaction type follows the kernel type: 10080 with kernel type 1
                    // becomes 1, and 1 with kernel type 3 becomes 10080, both on state and on the
                    // current transaction.
                    state.currentTrans.kernelType = (byte) EMVKernelInterface.emv_get_kernel_type();
                    if (state.transType == 10080 && state.currentTrans.kernelType == 1) {
                        state.setTransType(1);
                        state.currentTrans.transType = 1;
                    } else if (state.transType == 1 && state.currentTrans.kernelType == 3) {
                        state.setTransType(10080);
                        state.currentTrans.transType = 10080;
                    }
                    EmvFunction.readAppData();
                    break;
                case 4:
                    break;
                case 5:
                    EmvFunction.readAppData();
                    EmvFunction.readCardInfo();
                    // For types 10082, 10084 and 10085 the kernel just continues. Other types
                    // first run the card-read rule sequence; if it has already run or has no
                    // steps, bit 1 is set in stateFlags and module 103020 is notified, and the
                    // flow waits.
                    if (state.currentTrans.transType == 10082 || state.currentTrans.transType == 10084 || state.currentTrans.transType == 10085) {
                        break;
                    } else {
                        if (enableTagSet(2)) {
                            return 4;
                        }
                        state.currentTrans.stateFlags |= 1;
                        CupApi.getInstance().progress(22);
                        TransController.sendToModule(103020);
                        return 4;
                    }
                case 6:
                    // Once PIN has been requested, this event only continues the kernel, which
                    // keeps the re-entry after the PIN screen from asking again.
                    if (state.currentTrans.pinRequested) {
                        break;
                    } else {
                        EmvFunction.readAppData();
                        EmvFunction.readCardInfo();
                        // For this one AID, types outside 10084, 10085, 10082, 10083 and 10081 are
                        // refused: types 1 and 10080 with InsufficientBalance, others with
                        // NotSupport, returning 5.
                        if (state.currentTrans.aid.equals("A000000333010106")) {
                            int transType = state.currentTrans.transType;
                            if (transType != 10084 && transType != 10085 && transType != 10082 && transType != 10083 && transType != 10081) {
                                if (transType == 1 || transType == 10080) {
                                    state.setErrorCode2(EnumTransErrCode.InsufficientBalance.getCode());
                                } else {
                                    state.setErrorCode2(EnumTransErrCode.NotSupport.getCode());
                                }
                                screen.runMode = 0;
                                return 5;
                            }
                        }
                        if (state.transType == 10080) {
                            state.setTransType(1);
                            state.currentTrans.transType = 1;
                        }
                        if (enableTagSet(2)) {
                            return 4;
                        }
                        int transType = state.transType;
                        // Example: type 1, contactless, an AID containing neither listed value,
                        // and an amount of 5000 with params[29] at 10000 gives no PIN; an amount
                        // of 10000 is not below the limit, so action 7 asks for PIN.
                        if (transType != 10082 && transType != 10083 && transType != 10084 && transType != 10085) {
                            boolean needsPin;
                            // contactless amounts below the configured limit on these AIDs skip PIN entry
                            if ((transType == 1 || transType == 2 || transType == 5 || transType == 8)
                                    && state.currentTrans.entryMode == 7
                                    && !state.currentTrans.aid.contains("A000000333010102")
                                    && !state.currentTrans.aid.contains("A000000333010103")
                                    && state.currentTrans.transAmount < state.config.params[29]) {
                                needsPin = false;
                            } else {
                                needsPin = true;
                            }
                            if (needsPin) {
                                state.currentTrans.pinRequested = true;
                                screen.directAction(7, false);
                                return 4;
                            }
                        }
                        // Reached when PIN is skipped, including by the four types above, and
                        // tells the kernel to continue as if online PIN had been entered.
                        EMVKernelInterface.emv_set_online_pin_entered(1);
                        break;
                    }
                case 7:
                    // Action 31 handles this event, and the kernel waits until it returns through
                    // onReset.
                    screen.directAction(31, false);
                    return 4;
                case 8:
                    EmvFunction.readAppData();
                    EmvFunction.readCardInfo();
                    int kernelId = EMVKernelInterface.emv_get_kernel_id();
                    int processType = EMVKernelInterface.emv_get_process_type();
                    // Pseudo track data is built only for kernel ids 4 or 6 with process type 3,
                    // using one 128-byte buffer for both tracks. The leading sentinel ('%' for
                    // track 1, ';' for track 2) and a trailing '?' are removed, so ";ABC?" is
                    // stored as "ABC".
                    if ((kernelId == 4 || kernelId == 6) && processType == 3) {
                        byte[] trackBuffer = new byte[128];
                        int track1Length = EMVKernelInterface.emv_generate_pseudo_track1(trackBuffer, trackBuffer.length);
                        if (track1Length > 0) {
                            String track = new String(Arrays.copyOf(trackBuffer, track1Length));
                            if (track.charAt(0) == '%') {
                                track = track.substring(1);
                            }
                            if (track.charAt(track.length() - 1) == '?') {
                                track = track.substring(0, track.length() - 1);
                            }
                            state.currentTrans.track1Data = track;
                        }
                        int track2Length = EMVKernelInterface.emv_generate_pseudo_track2(trackBuffer, trackBuffer.length);
                        if (track2Length > 0) {
                            String track = new String(Arrays.copyOf(trackBuffer, track2Length));
                            if (track.charAt(0) == ';') {
                                track = track.substring(1);
                            }
                            if (track.charAt(track.length() - 1) == '?') {
                                track = track.substring(0, track.length() - 1);
                            }
                            state.currentTrans.track2Data = track;
                        }
                    }
                    // Type 10080 becomes 1 before the AID check, so the check below sees type 1
                    // and reports InsufficientBalance for this AID.
                    if (state.transType == 10080) {
                        state.setTransType(1);
                        state.currentTrans.transType = 1;
                    }
                    if (state.currentTrans.aid.equals("A000000333010106")) {
                        int transType = state.currentTrans.transType;
                        if (transType != 10084 && transType != 10085 && transType != 10082 && transType != 10083 && transType != 10081) {
                            if (transType == 1 || transType == 10080) {
                                state.setErrorCode2(EnumTransErrCode.InsufficientBalance.getCode());
                            } else {
                                state.setErrorCode2(EnumTransErrCode.NotSupport.getCode());
                            }
                            screen.runMode = 0;
                            return 5;
                        }
                    }
                    if (enableTagSet(2)) {
                        return 4;
                    }
                    // PIN is asked for when parameter (1,122) is set and none has been taken yet,
                    // or when the host answered "065" and no retry has been made. The response
                    // code is cleared so that the next pass through this case does not trigger the
                    // retry again.
                    if (!state.currentTrans.pinRequested && flow.isParamSet(1, 122) || (Arrays.equals(state.currentTrans.responseCode, "065".getBytes()) && !state.pinRetryDone)) {
                        state.currentTrans.responseCode = null;
                        state.currentTrans.pinRequested = true;
                        screen.runMode = 3;
                        screen.directAction(7, false);
                        return 4;
                    } else if (enableTagSet(4)) {
                        return 4;
                    } else {
                        if (!state.hasFlag(64)) {
                            screen.runMode = 0;
                        }
                        state.currentTrans.wentOnline = true;
                        screen.directAction(14, false);
                        return 4;
                    }
                case 9:
                    // One byte of tag 40802 and 40 bytes of tag 40801 are copied onto the
                    // transaction, the latter as hex, before action 30 takes over.
                    byte[] cardDEK = new byte[1];
                    byte[] dekInfo = new byte[40];
                    EMVKernelInterface.emv_get_tag_data(40802, cardDEK, cardDEK.length);
                    EMVKernelInterface.emv_get_tag_data(40801, dekInfo, dekInfo.length);
                    state.currentTrans.cardDek = cardDEK[0];
                    state.currentTrans.dekInfo = HexUtil.bytesToHex(dekInfo);
                    screen.directAction(30, false);
                    return 4;
                default:
                    // Unknown events return straight after continuing, so the trailing continue
                    // call does not run twice.
                    EMVKernelInterface.emv_process_next();
                    return 4;
            }
        } else {
            CupApi.getInstance().progressAction(TerminalApp.getString(R.string.trans_processing));
        }
        EMVKernelInterface.emv_process_next();
        return 4;
    }

    /**
     * Starts the rule sequence for one phase bit at most once, using the screen.phase mask. Bit 1
     * uses the default steps. Bits 2 and 4 use the card-read or pre-online entry for
     * screen.transType, or the default steps when no entry matches. It returns true only when a
     * first step was sent to the screen; an empty list sets runMode 1 and returns false so that
     * the caller continues the kernel.
     */
    public final boolean enableTagSet(int tagBit) {
        if ((screen.phase & tagBit) != 0) {
            return false;
        }
        screen.phase |= tagBit;
        screen.runMode = 2;
        int transType = screen.transType;
        int[] steps = RuleTable.defaultSteps;
        if (tagBit != 1) {
            RuleTable.Entry[] entries;
            if (tagBit == 2) {
                entries = RuleTable.cardReadSteps;
            } else if (tagBit == 4) {
                entries = RuleTable.preOnlineSteps;
            } else {
                entries = null;
            }
            for (RuleTable.Entry entry : entries) {
                if (entry.transType == transType) {
                    steps = entry.steps;
                    break;
                }
            }
        }
        // onReset reads pending and depth to run the next step, so both must be set before the
        // first action is sent.
        screen.pending = steps;
        screen.depth = 0;
        boolean next = screen.depth < steps.length;
        if (next) {
            screen.directAction(steps[screen.depth], false);
        }
        if (!next) {
            screen.runMode = 1;
        }
        return next;
    }
}
