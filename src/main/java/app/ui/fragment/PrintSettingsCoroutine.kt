/*
 * Runs print commands one after another on the fragment's transaction manager, reporting to the
 * given callback. The last two run only when their parameter checks return true.
 */
package app.ui.fragment

import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.SetSingleParam
import transaction.Transaction

class PrintSettingsCoroutine(
    private val fragment: PrintFragment,
    private val activity: Transaction.ResultCallback
) {
    suspend fun run() {
        // Each join waits for that command's job to finish before the next one starts, so the
        // printouts come out in this order.
        Transaction.startCommand(fragment.transManager, EnumCommand.PrintDetail, activity, 2).join()
        Transaction.startCommand(fragment.transManager, EnumCommand.PrintAmexDetail, activity, 2).join()

        if (SetSingleParam.getTokmobPurchaseSupport())
            Transaction.startCommand(fragment.transManager, EnumCommand.PrintTokmobGemsDetail, activity, 2).join()

        if (SetSingleParam.getTransSupported(38))
            Transaction.startCommand(fragment.transManager, EnumCommand.PrintTokmobQrDetail, activity, 2).join()
    }
}
