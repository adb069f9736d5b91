/*
 * Routes integer-coded messages to module handlers that all share one background looper, and hands
 * messages for the controller group to the current Business state. init creates the singleton and
 * the handler list, then registers the controller for group 1000 and services for groups 6000,
 * 4000, 5000, 3000, 7000 and 9000. sendToModule works out a group from each message code and posts
 * a separate Message to every matching handler. The controller's handleMessage passes each message
 * through CupApi.tryToggleTransState to dispatchMessage, which forwards it only while a
 * transaction type is set. init must run before addHandler or sendToModule, because it creates the
 * handler list.
 */
package app.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.model.Constant;
import com.brarovik.jni.EMVKernelInterface;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ModuleHandler;
import app.TerminalApp;
import app.business.Business;
import app.business.ItemCodeTable;
import app.card.util.ArraySearch;
import app.emv2.EmvCardService;
import app.emv2.EmvFunction;
import app.emv2.MsrService;
import app.emv2.PinpadService;
import app.emv2.PollingHandler;
import app.emv2.PrinterService;
import app.emv2.RequestSender;

public final class TransController implements Constant, Handler.Callback {
    public static TransController instance;
    public static final TerminalApp terminalApp = TerminalApp.instance;
    public static final TerminalApp context = terminalApp;
    //各个模块的handler
    public static ArrayList handlers;
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static Business currentState;

    /**
     * 添加一个消息总线
     *
     * @param which 消息总线的分类
     */
    public static void addHandler(Handler.Callback callback, int which) {
        // Only the first call creates the HandlerThread, so every handler registered later shares
        // that one looper and thread. The thread's name comes from the first caller's id: an index
        // found in moduleIds picks the matching moduleNames entry, and a negative index gives
        // "other".
        if (looper == null) {
            int index = ArraySearch.findSteppedIndex(which, 1, 0, moduleIds);
            String threadName;
            if (index >= 0) {
                threadName = moduleNames[index];
            } else {
                threadName = "other";
            }

            HandlerThread handler = new HandlerThread(threadName);
            handler.start();
            looper = handler.getLooper();
        }

        Looper current = looper;
        synchronized (TransController.class) {
            handlers.add(new ModuleHandler(current, callback, which));
        }
    }

    /**
     * 发送给所有人或者发送给Controller，入参为 TrsMsg ID
     */
    public static final void sendToModule(int groupId) {
        sendToModule(groupId, -1, -1, null);
    }

    /**
     * 发送给所有人或者发送给Controller，入参为 TrsMsg ID / Result
     */
    public static final void sendToModule(int groupId, int code) {
        sendToModule(groupId, code, -1, null);
    }

    /**
     * The four arguments become the Message's what, arg1, arg2 and obj. The group drops everything
     * above four digits and the last two digits: code 801010 gives 1010, then 10, then 1000, which
     * is the controller group.
     */
    public static final synchronized void sendToModule(int code, int code2, int transId, Bundle bundle) {
        if (!handlers.isEmpty()) {
            // handlers registered for the message's module group, or for every message
            int group = (code % 10000) / 100 * 100;
            for (ModuleHandler handler : (ArrayList<ModuleHandler>) handlers) {
                if (handler.moduleId != group && handler.moduleId != 1000000) {
                    continue;
                }

                // Each handler gets its own obtained Message, because one Message can be queued to
                // only one target.
                Message message = Message.obtain(handler, code, code2, transId, bundle);
                message.sendToTarget();
            }
        }
    }

    /**
     * Runs work on a cached thread pool instead of the shared looper, so a long task does not
     * block message delivery.
     */
    public static void post(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Parallel to moduleNames: an index into this array also indexes the thread name. Both arrays
     * hold 11 entries.
     */
    public static final int[] moduleIds = new int[]{1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 9500, 9600};
    public static final String[] moduleNames = new String[]{"Ctlr", "UI", "Ppd", "MSR", "Emv", "Tmr", "DC", "Clk", "Prtr", "Bsns", "Idle"};
    public static Looper looper = null;

    /**
     * Pending flags are cleared before the parameters are re-applied. A transType of -1 or lower
     * only refreshes parameters; zero or higher also replaces currentState with an empty entry and
     * starts it with that type.
     */
    public static void resetState(int transType) {
        TerminalApp controller = terminalApp;
        if (controller.signaturePending) {
            controller.signaturePending = false;
            EmvFunction.setTerminalParams();
        }

        if (controller.aidParamsPending) {
            controller.aidParamsPending = false;
            // The kernel's AID parameters are cleared before addAidParams loads them again.
            EMVKernelInterface.emv_aidparam_clear();
            EmvFunction.addAidParams();
        }

        if (transType > -1) {
            currentState = ItemCodeTable.getEmptyEntry();
            currentState.start(transType);
        }

    }

    // sendToModule and init under the names PinpadService, PollTask and MessageRouter call.
    public static final void dispatch(int code, int code2, int transId, Bundle bundle) {
        sendToModule(code, code2, transId, bundle);
    }

    public static final void sendEvent(int groupId) {
        sendToModule(groupId);
    }

    public static void initialize() {
        init();
    }

    /**
     * When CupApi reports state -1, the message is only logged and dropped. Otherwise it reaches
     * currentState only when that state is non-null and its transaction type is zero or higher.
     */
    public static void dispatchMessage(final TransController tc, Message message) {
        if (CupApi.getInstance().getCurTransState() != -1) {
            Business business;
            business = currentState;
            boolean active = false;
            if (business != null && -1 < business.getTransType()) {
                active = true;
            }

            if (active) {
                business = currentState;
                if (business == null) {
                    ItemCodeTable.emptyEntry.handleMessage(message);
                } else {
                    business.handleMessage(message);
                }
            }
        } else {
            Log.w("b", "transaction already stopped, msg:" + message);
        }

    }


    @Override
    public final boolean handleMessage(final Message msg) {
        // Every message except what 801010 is logged. Returning true tells the Handler the message
        // was consumed.
        if (801010 != msg.what)
            Log.d("b", "Controller Received message: " + msg);
        // dispatchMessage is the third-argument callback of tryToggleTransState, so that library
        // call decides whether and when the message is dispatched.
        CupApi.getInstance().tryToggleTransState(null, null, () -> {
            dispatchMessage(this, msg);
        }, null);
        return true;
    }

    /**
     * The instance check makes repeated calls do nothing. The controller is registered first, so
     * the shared looper thread takes the name chosen for id 1000.
     */
    public static void init() {
        if (instance == null) {
            instance = new TransController();
            handlers = new ArrayList();
            addHandler(instance, 1000);
            (new PollingHandler()).addOutboxHandler(6000);
            MsrService.getInstance().addOutboxHandler(4000);
            (new EmvCardService()).addOutboxHandler(5000);
            (new PinpadService()).addOutboxHandler(3000);
            RequestSender.getInstance().addOutboxHandler(7000);
            PrinterService.getInstance().addOutboxHandler(9000);

        }

    }
}
