package fragments

/** A screen's tip dialog (BaseFragment.tipDialog) in the static form some screens call; mask is unused. */
class TipDialog {
    companion object {
        @JvmStatic
        fun show(fragment: app.ui.fragment.BaseFragment, msg: String, type: Int, time: Long, noDialog: Boolean, mask: Int) =
            fragment.tipDialog(msg, type, time, noDialog)
    }
}
