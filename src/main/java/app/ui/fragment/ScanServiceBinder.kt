/*
 * Binds by action and package with BIND_AUTO_CREATE. When the service connects, the raw IBinder is
 * wrapped as IScanService and passed to the callback together with this connection, which the
 * callback can later unbind. A disconnect does nothing.
 */
package app.ui.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.cloudpos.scanserver.aidl.IScanService

/**
 * Binds the terminal's scan service app and hands its interface, with the connection to unbind
 * later, to the callback.
 */
class ScanServiceBinder {
    fun bindScanService(context: Context?, callback: app.card.util.ScanServiceBinder) {
        // setPackage makes the intent explicit, which bindService needs for services.
        val intent = Intent(SCAN_ACTION).setPackage(SCAN_PACKAGE)
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                callback.bindScanService(IScanService.Stub.asInterface(service), this)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
        // With a null context nothing is bound and the callback is never called.
        context?.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    companion object {
        const val SCAN_PACKAGE = "com.cloudpos.scanserver"
        const val SCAN_ACTION = "com.cloudpos.scanserver.aidl.IScanService"
        var instance: ScanServiceBinder? = null
    }
}
