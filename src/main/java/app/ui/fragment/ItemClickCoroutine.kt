/*
 * Handles a click on a settings row by its value type tag: types 0 and -1 call saveText, types 1
 * and 4 open a text dialog, type 3 opens a list dialog, and saved results update the row's detail
 * text. Every branch ends with refreshDynamicItems so rows depending on the change are updated.
 */
package app.ui.fragment

import android.util.Log
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.brarovik.tptp.ui.views.textinput.Regularly
import java.util.Arrays
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
suspend fun BaseSettingFragment.ItemClickCoroutine(
    valueType: Any?,
    view: QMUICommonListItemView,
    detailText: Ref.ObjectRef<CharSequence>,
    valueControl: Any?
) {
    // The tag must be a non-null Int or the cast throws; type 2 and unknown types fall to the last
    // branch.
    when (valueType as Int) {
        0, -1 -> {
            saveText(view.id, view.text.toString()) { view.detailText = it }
            refreshDynamicItems()
        }

        1, 4 -> {
            // Type 4 always opens the dialog with empty text
            if (valueType == 4) {
                detailText.element = ""
            }
            val title = view.text.toString()
            val display = detailText.element.toString()

            // valueControl must be a Regularly; a null result saves nothing and leaves the detail
            // text as it was.
            val newValue = showTextDialog(title, display, valueControl as Regularly) as String?

            val logged = if (valueType == 4) "***" else newValue
            Log.i("BaseSettingFragment", "textDialog:$logged,len:${newValue?.length}")

            if (newValue != null) {
                saveValue(view.id, newValue)
                var shown: String = newValue
                // e.g. a new password "secret" is saved as typed and shown as "******".
                if (valueType == 4) {
                    val length = newValue.length
                    val bytes = ByteArray(length)
                    Arrays.fill(bytes, 0, length, '*'.code.toByte())
                    shown = String(bytes)
                }
                view.detailText = shown
            }
            refreshDynamicItems()
        }

        3 -> {
            val title = view.text.toString()
            val message = view.detailText.toString()
            val options = (valueControl as Array<String>)

            // The result is the chosen index, saved as an Int and used to pick the option shown as
            // detail text.
            val result = showSelectDialog(title, message, options) as Int?

            Log.i("BaseSettingFragment", "selectDialog:$result")

            if (result != null) {
                saveValue(view.id, result)
                view.detailText = options[result]
            }
            refreshDynamicItems()
        }

        else -> {
            refreshDynamicItems()
        }
    }
}
