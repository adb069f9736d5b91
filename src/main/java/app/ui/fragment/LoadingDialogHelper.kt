package app.ui.fragment

import param.ParamKey

/**
 * A screen's tip dialog and text prompt under the helper names some callers use: show/dismiss/
 * toggle are BaseFragment.tipDialog, fetchValue is promptForInput. mask is a caller's
 * default-argument mask and changes nothing.
 */
object LoadingDialogHelper {
    @JvmStatic
    @JvmOverloads
    fun show(fragment: BaseFragment, msg: String, type: Int, time: Long, noDialog: Boolean = false, mask: Int = 0) =
        fragment.tipDialog(msg, type, time, noDialog)

    @JvmStatic
    fun dismiss(fragment: BaseFragment) = fragment.tipDialog("", 0, 0L, true)

    /** Closes the tip dialog shown while a host request ran. */
    @JvmStatic
    fun toggle(fragment: BaseFragment, cancellable: Boolean = false) = dismiss(fragment)

    suspend fun fetchValue(fragment: BaseFragment, hint: String, text: String, key: ParamKey) =
        fragment.promptForInput(hint, text, key, 0L)
}

/** A message in the tip dialog (BaseFragment.tipDialog) under the name some callers use. */
object MessageDialog {
    @JvmStatic
    fun show(fragment: BaseFragment, msg: String, type: Int, time: Long, noDialog: Boolean) =
        fragment.tipDialog(msg, type, time, noDialog)
}

/** Closes the tip dialog (showLoading(dismiss = true)). */
fun BaseFragment.showLoading(dismiss: Boolean) = tipDialog("", 0, 0L, dismiss)
