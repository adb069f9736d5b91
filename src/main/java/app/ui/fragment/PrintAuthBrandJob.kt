/*
 * Starts the pre-auth report print command and waits for it. When SetSingleParam enables printing
 * by brand, the user first picks a card brand.
 */
package app.ui.fragment

import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.SetSingleParam
import transaction.Transaction

class PrintAuthBrandJob(
    private val fragment: PrintSettingsFragment,
    private val callback: Transaction.ResultCallback
) {
    suspend fun execute() {
        val brands = arrayOf("Visa", "MasterCard", "AMEX")
        if (SetSingleParam.isEnablePrintAuthByBrand()) {
            // A null selection ends the job without printing. Otherwise the index picks from
            // brands, so 1 stores "MasterCard" in transInfo.brandNameToPrint.
            val selection = fragment.selectOption(
                "Select Brand to print",
                "VISA",
                brands
            ) ?: return
            fragment.transManager.transInfo.brandNameToPrint = brands[selection]
        }
        val callDeferred = Transaction.startCommand(
            fragment.transManager,
            EnumCommand.PrintPreAuthReport,
            callback,
            2
        )
        // Suspends until the started command finishes.
        callDeferred.join()
    }
}
