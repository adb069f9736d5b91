package app;

import android.os.Handler;
import android.os.Looper;

/**
 * The message handler of one module thread (controller, PIN pad, MSR, EMV, timer, comms,
 * printer), tagged with the module's id.
 */
public final class ModuleHandler extends Handler {
    public final int moduleId;

    public ModuleHandler(Looper looper, Handler.Callback callback, int moduleId) {
        super(looper, callback);
        this.moduleId = moduleId;
    }
}
