package app.ui.fragment

import param.ParamKey

// The tip dialog (tipDialog), the prompts (promptForInput, requestRefund) and back navigation under
// the names some screens call them by.

fun BaseFragment.showLoading(msg: String = "", type: Int = 0, time: Long = 0L, hide: Boolean = false) =
    tipDialog(msg, type, time, hide)

fun BaseFragment.setLoading(msg: String = "", type: Int = 0, time: Long = 0L, dismiss: Boolean = false) =
    tipDialog(msg, type, time, dismiss)

fun BaseFragment.startCommand(msg: String?, type: Int, time: Long, noDialog: Boolean = false) =
    tipDialog(msg ?: "", type, time, noDialog)

fun BaseFragment.dismissLoadingDialog() = tipDialog("", 0, 0L, true)

/** A message that closes itself after time ms. */
fun BaseFragment.showLoadingDelayed(msg: String, time: Long) = tipDialog(msg, 0, time, false)

/** A failure message (closes after 1 s). */
fun BaseFragment.showLoadingError(msg: String) = tipDialog(msg, 3, 1000L, false)

/** The loading dialog with a new text. */
fun BaseFragment.updateLoadingDialogText(msg: String) = tipDialog(msg, 1, -1L, false)

/** A yes/no question; timeout in ms (-1: none). */
suspend fun BaseFragment.confirm(title: String, msg: String, timeout: Long) = requestRefund(title, msg, timeout)

suspend fun BaseFragment.sendRequest(title: String, msg: String, timeout: Long, positiveRes: Int, negativeRes: Int) =
    requestRefund(title, msg, timeout, positiveRes, negativeRes)

/** A text prompt checked against filter; null when cancelled. duration: timeout (-1: none). */
suspend fun BaseFragment.requestRefund(msg: String, text: String, filter: ParamKey, duration: Long): String? =
    promptForInput(msg, text, filter, duration)

fun BaseFragment.goBack() = popBackStack()

/** Ends the transaction with its result (Transaction.exitWithResult). */
fun BaseFragment.exitWithResult(code: String?, msg: String?) = transManager.exitWithResult(code, msg)

// Other names some files use for these screens and for the SD-card key store copier.
typealias ActReqCardQrFragment = ReqCardQrFragment
typealias ActConfirmTokmobAmtFragment = TokmobAmountFragment
typealias ActInputTextFragment = InputTextFragment
typealias KeyStoreConfirmListener = SdCardKeyCopier
