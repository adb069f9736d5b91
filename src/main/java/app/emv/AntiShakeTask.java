/*
 * Waits 400 ms on the running thread, then tells the EMV kernel the anti-shake wait is over: 0
 * when terminal.cachedState is -1, otherwise 1.
 */
package app.emv;

import android.util.Log;

import com.brarovik.jni.EMVKernelInterface;

public final class AntiShakeTask implements Runnable {
    @Override
    public final void run() {
        try {
            Thread.sleep(400L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.i("RequestCard", "anti shake finish");
        EMVKernelInterface.emv_anti_shake_finish((TransactionHandler.terminal.cachedState == -1) ? 0 : 1);
    }
}
