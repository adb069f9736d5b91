/*
 * Binds to another app's service by package and class name and sends it one JSON request over the
 * ICloudPay interface. The binding is then dropped in a finally block, so it is released even when
 * execute throws. If binding returns no binder, nothing is sent and a failure message is shown
 * instead.
 */
package app.ui.fragment

import android.util.Log
import app.aidl.ICloudPay
import com.google.gson.Gson
import com.brarovik.tptp.service.AidlPayRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import transaction.ServiceBinder
import transaction.bindService

class AidlConnectTask(private val fragment: HomeFragment) {
    suspend fun run() {
        val connector = ServiceBinder(fragment.requireContext())
        val packageName = "com.brarovik.abrbegift"
        val action = null
        val className = "com.brarovik.egift.pay"
        val binder = connector.bindService(packageName, action, className)
        if (binder != null) {
            val request = AidlPayRequest().apply {
                transType = 31
            }
            val service = ICloudPay.Stub.asInterface(binder)
            try {
                // The AidlPayRequest is turned into a JSON string with Gson. The value execute
                // returns is not read.
                service.execute(Gson().toJson(request))
            } finally {
                // disconnect
                val serviceIdentifier = "$packageName$action$className"
                // The connection is looked up by package, action and class joined into one string.
                // With a null action, that part becomes the text "null".
                val serviceConnection = connector.connections[serviceIdentifier]
                if (serviceConnection != null) {
                    Log.i("AidlTransaction", "disconnect: $packageName $action $className")
                    val connection = serviceConnection.second
                    connector.context.unbindService(connection)
                    // Removing the entry after unbinding keeps a later lookup from finding a
                    // connection that is already unbound.
                    connector.connections.remove(serviceIdentifier)
                }
            }
        } else {
            // The failure message is shown from the main dispatcher, since run itself may be on
            // another one.
            withContext(Dispatchers.Main) {
                fragment.showLoading("connect e-gift failed!", 3, 2000L)
            }
        }
    }
}
