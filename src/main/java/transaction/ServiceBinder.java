/*
 * Binds to a service named by package, optional class and action, and returns its IBinder to a
 * coroutine, reusing earlier connections. bindService is a suspend function written out by hand.
 * It either returns a cached binder, or null at once, or returns the suspension marker. In the
 * last case ServiceBindCallback resumes the caller when the connection arrives.
 */
package transaction;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceBinder {
    public final Context context;
    public final ConcurrentHashMap<String, kotlin.Pair<IBinder, ServiceConnection>> connections;

    public ServiceBinder(Context context) {
        this.context = context;
        this.connections = new ConcurrentHashMap<>();
    }

    public final Object bindService(
            String servicePackage, String className,
            String action, kotlin.coroutines.Continuation<? super IBinder> continuation) {
        Intent intent = new Intent(action);
        intent.setPackage(servicePackage);

        if (className != null) {
            intent.setClassName(servicePackage, className);
        }

        // className is concatenated even when null, so package "p", no class and action "a" give
        // the key "pnulla".
        String key = servicePackage + className + action;

        // Reuse a binder already connected for the same package, class and action.
        if (connections.containsKey(key)) {
            kotlin.Pair<IBinder, ServiceConnection> connection = connections.get(key);
            // A cache hit returns the binder directly, without binding again or suspending.
            return connection != null ? connection.getFirst() : null;
        }

        kotlin.coroutines.SafeContinuation pending = new kotlin.coroutines.SafeContinuation<>(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation));

        ServiceBindCallback callback = new ServiceBindCallback(pending, this, key);
        boolean bindResult = context.bindService(intent, callback, Context.BIND_AUTO_CREATE);

        String message =
                "bind " + servicePackage + "/" + className + "/" + action + ": " + bindResult;
        if (bindResult) {
            Log.i("AidlTransaction", message);
        } else {
            Log.e("AidlTransaction", message);
        }

        if (!bindResult) {
            // On a failed bind the continuation is resumed before getOrThrow, so getOrThrow
            // returns null at once instead of suspending.
            pending.resumeWith(null);
        }

        Object result = pending.getOrThrow();
        // COROUTINE_SUSPENDED tells the caller to wait; the binder comes later through the
        // callback.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            kotlin.coroutines.jvm.internal.DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }
}
