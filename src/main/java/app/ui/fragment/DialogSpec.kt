package app.ui.fragment

import android.app.Dialog
import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/** A custom-layout dialog (QMUIDialog.CustomDialogBuilder) described by its layout, buttons and title. */
class DialogSpec {
    class Builder(context: Context) {
        private val builder = QMUIDialog.CustomDialogBuilder(context)
        var layoutResId: Int = 0
        /** Whether a tap outside the dialog closes it. */
        var cancel_on_touch_outside = true

        /** A button; prop is a QMUIDialogAction property (0 positive, 1 neutral, 2 negative). */
        fun addButton(text: String, prop: Int, listener: QMUIDialogAction.ActionListener) {
            builder.addAction(0, text, prop, listener)
        }

        fun title(title: String) {
            builder.setTitle(title)
        }

        /** The dialog (as a plain Dialog: callers look its views up and show it). */
        fun build(): Dialog {
            builder.setLayout(layoutResId)
            builder.setCanceledOnTouchOutside(cancel_on_touch_outside)
            return builder.create()
        }
    }
}
