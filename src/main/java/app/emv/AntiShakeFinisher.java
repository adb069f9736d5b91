/*
 * Runnable that waits 400 ms, then ends the EMV kernel's contactless anti-shake wait, passing 0
 * when the cached state is -1 and 1 otherwise.
 */
package app.emv;

import android.util.Log;

import com.brarovik.jni.EMVKernelInterface;

public final class AntiShakeFinisher implements Runnable {

    @Override
    public final void run() {
        try {
            // The pause runs on whatever thread executes this Runnable; if it is interrupted, the
            // trace is printed and the kernel is still told to finish.
            Thread.sleep(400L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i("ProcessEMVCard", "anti shake finish");
        EMVKernelInterface.emv_anti_shake_finish(TransactionHandler.state.cachedState == -1 ? 0 : 1);
    }
}
