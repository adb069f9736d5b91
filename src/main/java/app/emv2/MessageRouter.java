/*
 * Base for components that register with the shared TransController and drop a message while a
 * conflicting code is still queued on its handler. Static fields capture the app instance, its
 * config store and the controller when the class loads. A subclass supplies rows of message codes
 * through getExclusivePairs. shouldDiscard finds the row holding the message's what, then asks the
 * message's target handler whether any code in that row is still pending.
 */
package app.emv2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.TerminalApp;
import app.settlement.ConfigStore;
import app.card.util.ArraySearch;
import app.controller.TransController;

import com.brarovik.cup_lib.model.Constant;

public class MessageRouter implements Constant, Runnable {
    /**
     * Read once at class load, so TerminalApp.instance must already be set before this class is
     * first used.
     */
    public static final TerminalApp settings = TerminalApp.instance;
    public static final ConfigStore config = settings.setApiTransInfo;
    // settings, by the name PrinterService reads it.
    public static final TerminalApp app = settings;
    public static final TransController outbox;

    static {
        // outbox takes TransController.instance only after initialize has run.
        TransController.initialize();
        outbox = TransController.instance;
    }

    public static void sendOutbox(int i) {
        TransController.sendToModule(i);
    }

    /**
     * Returns the first code, in argument order, that handler still has queued, or -1; e.g. codes
     * 5 and 7 with only 7 queued give 7.
     */
    public static int seekMessages(Handler handler, int... iArr) {
        for (int i : iArr) {
            if (handler.hasMessages(i)) {
                return i;
            }
        }
        return -1;
    }

    public int seekPending(Message message) {
        return seekPending(message, getExclusivePairs());
    }

    /**
     * Only the first row containing message.what is checked; if none of its codes is queued the
     * result is -1 without trying later rows.
     */
    public int seekPending(Message message, int[][] iArr) {
        int i = message.what;
        for (int[] iArr2 : iArr) {
            if (ArraySearch.findSteppedIndex(i, 1, 0, iArr2) >= 0) {
                return seekMessages(message.getTarget(), iArr2);
            }
        }
        return -1;
    }

    /**
     * Only objects that also implement Handler.Callback are registered for type i; others just log
     * the dropped type.
     */
    public void addOutboxHandler(int i) {
        if (this instanceof Handler.Callback) {
            TransController transController = outbox;
            transController.getClass();
            TransController.addHandler((Handler.Callback) this, i);
            return;
        }
        Log.i("addOutboxHandler", "msgType discarded: " + i);
    }

    /**
     * Row table read by seekPending(Message); a subclass overrides it to define which codes block
     * each other.
     */
    public int[][] getExclusivePairs() {
        return null;
    }

    /**
     * True when a code from the message's row is still queued. For example, message 5 blocked by a
     * queued 7 logs "message discarded: 5 for: 7", while a queued 5 logs just "message discarded:
     * 5".
     */
    public boolean shouldDiscard(Message message) {
        int i;
        i = seekPending(message);
        boolean z2 = i != -1;
        if (!z2) {
            return z2;
        }
        String simpleName = getClass().getSimpleName();
        StringBuilder sb = new StringBuilder("message discarded: ");
        sb.append(message.what);
        sb.append(i == message.what ? "" : " for: " + i);
        Log.i(simpleName, sb.toString());
        return true;
    }

    @Override
    public void run() {
    }
}
