/*
 * Performs one blocking scan through a bound scan service, unbinds it, and resumes the waiting
 * coroutine with the text.
 */
package app.ui.fragment

import android.content.ServiceConnection
import android.util.Log
import com.cloudpos.scanserver.aidl.IScanService
import com.cloudpos.scanserver.aidl.ScanParameter
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ScanBarcodeJob(
    private val service: Any?,
    private val parameter: ScanParameter,
    private val fragment: BaseFragment,
    private val connection: ServiceConnection,
    private val continuation: Continuation<String>
) {
    fun run() {
        val result = (service as IScanService).scanBarcode(parameter)
        // Unbinding happens before resuming, and is skipped when the fragment has no context.
        fragment.context?.unbindService(connection)
        Log.i("BaseFragment", "scanResult:" + result.text)
        continuation.resume(result.text)
    }
}
