package app.ui.fragment

import com.brarovik.tptp.R
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout

// Scans a transaction id and replaces the input field's text with it.
class ScanTextFillCoroutine(val fragment: ActInputTextFragment) {
    suspend fun invokeSuspend() {
        // Null means nothing was scanned, and the field is left as it was.
        val scaned = fragment.scanBarcode(R.string.scan_trans_id)
        if (scaned != null) {
            // Throws if the layout has no EditText.
            fragment.requireView().findViewById<WizarTextInputLayout>(R.id.act_input_tvlayout).editText!!.text.let {
                it.clear()
                it.insert(0,scaned)
            }
        }
    }
}
