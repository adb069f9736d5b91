/*
 * ServiceConnection that completes one pending bind started by ServiceBinder.bindService. It
 * records the binder in that ServiceBinder's connections map under the given key and resumes the
 * waiting coroutine with it.
 */
package transaction;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.JobKt;

public final class ServiceBindCallback implements ServiceConnection {
    public final Continuation<IBinder> continuation;
    public final ServiceBinder serviceBinder;
    public final String key;
    private boolean resumed;

    public ServiceBindCallback(Continuation<IBinder> continuation, ServiceBinder serviceBinder, String key) {
        this.continuation = continuation;
        this.serviceBinder = serviceBinder;
        this.key = key;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i("AidlTransaction", "onServiceConnected: " + componentName);

        if (iBinder != null) {
            // A null binder is not cached, so the next bindService call with this key binds again
            // instead of returning a cached null.
            serviceBinder.connections.put(key, new Pair<>(iBinder, this));
        }

        Continuation<IBinder> continuation = this.continuation;
        // Android can call onServiceConnected again after a reconnect; resumed stops a second
        // resume, and a continuation whose job is no longer active is not resumed.
        if (!resumed && JobKt.isActive(continuation.getContext())) {
            resumed = true;
            continuation.resumeWith(iBinder);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.i("AidlTransaction", "onServiceDisconnected: " + componentName);
    }
}
