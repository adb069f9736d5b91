package holder

import android.content.Context
import android.os.IBinder
import transaction.ServiceBinder
import transaction.bindService

/**
 * Keeps the application context and hands out the binder of the system service app
 * (wizarviewagentassistant) that switches mobile data between the SIM slots.
 */
object ContextHolder {
    var contextRef: Context? = null
        private set

    fun init(context: Context) {
        contextRef = context.applicationContext ?: context
    }

    /** null when the system service app is not there (or not bound). */
    suspend fun getSimBinder(): IBinder? {
        val context = contextRef ?: return null
        return ServiceBinder(context).bindService(
            "com.brarovik.wizarviewagentassistant",
            "com.brarovik.wizarviewagentassistant.SystemExtApiService", null
        )
    }
}
