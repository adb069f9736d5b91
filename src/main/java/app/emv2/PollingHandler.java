/*
 * Starts a daemon Timer in the constructor that runs PollTask at once and then every 1000 ms, one
 * timer per instance, and reports every message as handled.
 */
package app.emv2;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;

public final class PollingHandler extends PrinterBase implements Handler.Callback {

    public PollingHandler() {
        final Timer timer = new Timer(true);
        timer.schedule(new PollTask(), 0, 1000);
    }

    @Override
    public final boolean handleMessage(Message message) {
        Log.d("n", "Received message: " + message);
        final int code = message.what;
        return true;
    }
}
