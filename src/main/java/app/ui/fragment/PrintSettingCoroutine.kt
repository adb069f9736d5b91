/*
 * Runs the summary and Amex summary print commands, then the Tokmob gems and QR reports only when
 * the SetSingleParam checks enable them, awaiting each command so the reports print strictly one
 * after another.
 */
package app.ui.fragment

import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.SetSingleParam
import kotlinx.coroutines.CoroutineScope
import transaction.Transaction

suspend fun PrintSettingsFragment.printSettingCoroutine(coroutineScope: CoroutineScope) {
    Transaction.startCommand(transManager, EnumCommand.PrintSummary, scope = coroutineScope).await()
    Transaction.startCommand(transManager, EnumCommand.PrintAmexSummary, scope = coroutineScope).await()
    if(SetSingleParam.getTokmobPurchaseSupport()) {
        Transaction.startCommand(transManager, EnumCommand.PrintTokmobGemsReport, scope = coroutineScope).await()
    }

    if(SetSingleParam.getTransSupported(38)) {
        Transaction.startCommand(transManager, EnumCommand.PrintTokmobQrReport, scope = coroutineScope).await()
    }
}
