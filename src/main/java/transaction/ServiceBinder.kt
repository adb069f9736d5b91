package transaction

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Binds to remote services and keeps one connection per package, class and action, so repeat calls
 * for the same target skip binding.
 */
class ServiceBinder(@JvmField val context: Context) {
    @JvmField
    val connections = ConcurrentHashMap<String, Pair<IBinder, ServiceConnection>>()

    suspend fun bindService(
            servicePackage: String, className: String?,
            action: String?): IBinder? {
        val intent = Intent(action)
        intent.setPackage(servicePackage)

        // With no class name the intent resolves by package and action alone.
        if (className != null) {
            intent.setClassName(servicePackage, className)
        }

        // String concatenation turns a null class name into "null": package "a.b", no class,
        // action "X" gives the key "a.bnullX".
        val key = servicePackage + className + action

        // Reuse a binder already connected for the same package, class and action.
        if (connections.containsKey(key)) {
            val connection = connections[key]
            return connection?.first
        }

        return suspendCoroutine { pending ->
            val callback = ServiceBindCallback(pending, this, key)
            val bindResult = context.bindService(intent, callback, Context.BIND_AUTO_CREATE)

            val message =
                "bind $servicePackage/$className/$action: $bindResult"
            if (bindResult) {
                Log.i("AidlTransaction", message)
            } else {
                Log.e("AidlTransaction", message)
            }

            // A failed bind brings no connection callback, so pending is resumed with null here
            // instead.
            if (!bindResult) {
                pending.resume(null)
            }
        }
    }
}
