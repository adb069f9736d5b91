package app.ui.fragment

import android.content.Context
import param.ParamKey
import receipt.PrintLine

import java.util.ArrayList

/**
 * Contract between the transaction flow and its screen. The suspending methods return their
 * result when the user has answered.
 */
interface TransactionHost {
    fun prompt(msg: String, long: Boolean)

    fun finish()

    fun tipDialog(msg: String = "", type: Int = 0, time: Long = 1000L, noDialog: Boolean = false)

    fun showError(msg: String)

    fun setProgress(current: Int)

    fun showReceipt(list: ArrayList<PrintLine>)

    suspend fun promptForInput(msg: String, defaultText: String, paramId: ParamKey, time: Long = 0L): String?

    fun dismissDialog()

    fun getAppContext(): Context

    suspend fun chooseItem(title: String, selected: String, items: Array<String>): Int

    suspend fun confirmAction(): Boolean

    /**
     * A zero res id uses the cancel or confirm string.
     */
    suspend fun requestRefund(message: String, customer: String?, amount: Long, positiveRes: Int = 0, negativeRes: Int = 0): Boolean

    // The names the transaction flow (transaction/*) calls these by.
    fun startCommandDefault(msg: String = "", status: Int = 0, timeout: Long = 1000L, dismiss: Boolean = false) =
        tipDialog(msg, status, timeout, dismiss)

    fun showList(list: ArrayList<PrintLine>) = showReceipt(list)

    suspend fun refundDefault(title: String, msg: String, timeout: Long) = requestRefund(title, msg, timeout)

    suspend fun showConfirmDialog(title: String, msg: String, timeout: Long) = requestRefund(title, msg, timeout)

    suspend fun refundDefaultAmount(title: String, defaultText: String, paramId: ParamKey) =
        promptForInput(title, defaultText, paramId)

    suspend fun confirmSuperPass() = confirmAction()

    /** chooseItem with null for a cancel. */
    suspend fun selectOption(title: String, selected: String, items: Array<String>): Int? =
        chooseItem(title, selected, items).takeIf { it >= 0 }

    /** startCommandDefault in the static form Java screens call (mask: a default-argument mask, unused). */
    object Defaults {
        @JvmStatic
        fun startCommandDefault(host: TransactionHost, msg: String, status: Int, timeout: Long, dismiss: Boolean, mask: Int) =
            host.tipDialog(
                msg, if (mask and 2 != 0) 0 else status, if (mask and 4 != 0) 1000L else timeout,
                if (mask and 8 != 0) false else dismiss
            )
    }
}
