/*
 * Binds a system extension service and, through its SimService interface, blocks or allows user
 * editing of the time and the time zone. If binding gives no binder, it returns without changing
 * anything.
 */
package transaction

import android.content.Context
import sim.SimService

class SetFixedTimeZoneJob(private val context: Context, private val fixed: Boolean) {
    suspend fun run() {
        val serviceBinder = ServiceBinder(context)
        val binder = serviceBinder.bindService("com.brarovik.wizarviewagentassistant", "com.brarovik.wizarviewagentassistant.SystemExtApiService", null)
        val service = SimService.Stub.asInterface(binder ?: return)
        // Both settings are disabled while the time zone is fixed
        service.setTimeZoneEditable(!fixed)
        service.setTimeEditable(!fixed)
    }
}
