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
}
