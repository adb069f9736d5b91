/*
 * Dispatches a command for a transaction, first checking the network through a SIM switch when
 * both switch-SIM settings are on and the command needs online processing. UI prompts run on the
 * main thread via the view's weak reference, so a missing view just skips them.
 */
package transaction

import app.business.TransactionTable
import payment.switchsim.AutoSwitchSim
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.SetSingleParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun startCommandCoroutine(transaction: Transaction, command: EnumCommand) {
    if(SetSingleParam.isEnableSwitchSim() && SetSingleParam.isEnableSwitchSimInTrans()) {
        val cupApiInterface = transaction.getCupApi()
        if(cupApiInterface.checkTransNeedOnline(command.cmdCode)){
            val start = System.currentTimeMillis()
            withContext(Dispatchers.Main) {
                transaction.getViewRef()?.get()?.startCommandDefault(
                    "checking network..", 1, -1L)
            }
            // The switch runs on the caller's dispatcher while the prompt stays on screen.
            val ok = AutoSwitchSim.autoSwitchSim()
            // keep the "checking network" prompt visible for at least 500 ms
            val elapse = System.currentTimeMillis() - start
            if(elapse < 500){
                // For example, a switch that took 120 ms waits 380 ms more.
                delay(500 - elapse)
            }
            withContext(Dispatchers.Main) {
                transaction.getViewRef()?.get()?.startCommandDefault(dismiss = true)
            }
            if (!ok) {
                withContext(Dispatchers.Main) {
                    transaction.getViewRef()?.get()?.prompt("network unavailable", false)
                }
                transaction.exitWithResult("FF", "network unavailable")
                // Returning here means the command is never dispatched.
                return
            }
        }
    }

    if (!transaction.isReturnToHome()) {
        withContext(Dispatchers.Main) {
            transaction.getViewRef()?.get()?.startCommandDefault(TransactionTable.findByCode(command.cmdCode)?.name + "..", 1, -1L)
        }
    }
    transaction.dispatchCommand(command)
}
