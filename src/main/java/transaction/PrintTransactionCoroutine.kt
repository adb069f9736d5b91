/*
 * Prints one or more receipt copies for a print command, reporting progress and the outcome to the
 * page held by viewRef and to the result callback. The flow runs in order: a busy check, working
 * out the copy count, resolving which invoice to print, then a loop that gathers print data and
 * prints on Dispatchers.IO while UI calls run on Dispatchers.Main. Out-of-paper codes open an
 * inner retry loop. Shared Transaction state such as transExecuting, transInfo and resultCallback
 * is read and written along the way, so calls that pass a callback must not overlap.
 */
package transaction

import android.util.Log
import com.brarovik.cup_lib.api.CupApi
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.EnumCommand.BatchTotals
import com.brarovik.cup_lib.api.EnumCommand.CLoseBatch
import com.brarovik.cup_lib.api.EnumCommand.PrintAny
import com.brarovik.cup_lib.api.EnumCommand.PrintCurrentTrans
import com.brarovik.cup_lib.api.EnumCommand.PrintLast
import com.brarovik.cup_lib.api.EnumTransErrCode
import com.brarovik.cup_lib.api.SetSingleParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import param.ParamKey
import java.util.Locale

/**
 * 打印交易凭证的协程实现版本。
 *
 * 1. 先确定联数并处理单号输入。
 * 2. 逐联收集打印数据并执行同步打印。
 * 3. 根据返回码决定“缺纸继续 / 失败 / 完成”。
 */
suspend fun Transaction.printTransaction(
    callback: Transaction.ResultCallback?,
    command: EnumCommand,
    invoiceNumber: String?
) {
    // A null callback leaves any earlier resultCallback in place.
    callback?.let { resultCallback = it }
    // Only callers that pass a callback are rejected while a transaction is running, so a call
    // without one goes ahead.
    if (transExecuting && callback != null) {
        val errCode = EnumTransErrCode.Busy
        // The code is zero-padded to two digits, so a code of 5 becomes "05".
        exitWithResult(String.format(Locale.ENGLISH, "%02d", errCode.code), errCode.message)
        return
    }
    Log.i("Transaction", "printTransaction:" + command.cmdCode)
    transExecuting = true
    // If loopTimes is 0 the loop is skipped, so printRet stays -1 and the callback gets
    // UnknownError with an empty message.
    var printRet = -1
    var execResult = ""
    var status = 0

    // 打印任意单号、最新交易和当前交易时按参数设置的联数打印，其余命令只打一联。
    val loopTimes = if (command == PrintAny || command == PrintLast || command == PrintCurrentTrans) {
        SetSingleParam.getPrintTimes()
    } else {
        1
    }

    if (command == PrintAny) {
        // 未传入单号时弹窗让用户输入。
        val inputInvoiceNumber = if (!invoiceNumber.isNullOrEmpty()) {
            invoiceNumber
        } else {
            viewRef?.get()?.refundDefaultAmount("Input Invoice Num:", "", ParamKey.InvoiceNum)
        }
        // Only a null answer counts as a cancel, so an empty string is still stored as the invoice
        // number.
        if (inputInvoiceNumber == null) {
            if (callback != null) {
                val errCode = EnumTransErrCode.UserCancelled
                exitWithResult(String.format(Locale.ENGLISH, "%02d", errCode.code), errCode.message)
            }
            transExecuting = false
            return
        }
        transInfo.setOldInvoiceNumber(inputInvoiceNumber)
        Log.i("Transaction", "Invoice Input:$inputInvoiceNumber")
    } else if (command == PrintCurrentTrans) {
        // Copies the current invoice and transaction id into the "old" fields, which are the ones
        // printing reads for a past transaction.
        transInfo.setOldInvoiceNumber(transInfo.invoiceNumber)
        transInfo.setOldTransactionId(transInfo.transId)
    }

    // 先在页面上显示打印中状态。
    viewRef?.get()?.startCommandDefault("printing..", 1, -1)

    var cycle = 0
    while (cycle < loopTimes) {
        Log.i("Transaction", "repeat idx:$cycle")
        if (cycle > 0) {
            // 多联打印时，从第二联起先询问用户是否打印顾客联。
            val hint = CupApi.getInstance().getNameByTransType(command.cmdCode) ?: ""
            // A false or null answer stops further copies, and null includes the case where no
            // view is left; the prompt waits 1500 ms with notifyOnResult and 5000 ms without it.
            val confirmShowSign = viewRef?.get()?.refundDefault(
                hint,
                "Do you want to print customer copy?",
                (if (notifyOnResult) 1500 else 5000).toLong()
            )
            if (confirmShowSign != true) break
        }
        val isCopy = cycle > 0
        withContext(Dispatchers.IO) {
            val printData = cupApi.collectPrintDataSync(command, transInfo, isCopy)
            // The Main block returns 0L after showing the data and null when there is no view, so
            // delay only runs when a view exists, and then with 0 ms.
            withContext(Dispatchers.Main) {
                val view = viewRef?.get()
                if (view != null) {
                    view.showList(printData)
                    0L
                } else {
                    null
                }
            }?.let { delay(it) }

            // printRet is written inside the IO block and read after it to pick a branch.
            printRet = cupApi.printTransSync(command, transInfo, isCopy)
            Log.i("Transaction", "printTransSync:$printRet")
            withContext(Dispatchers.Main) {
                viewRef?.get()?.dismissDialog()
            }
        }

        when {
            // ====== 打印成功 ======
            printRet >= 0 -> {
                execResult = "print complete"
                status = 2
            }

            // ====== 打印机打开失败 ======
            printRet == -1 -> {
                execResult = "printer open failed"
                status = 3
            }

            // ====== 打印机异常 ======
            printRet == -2 || printRet == -3 -> {
                execResult = "printer exception"
                status = 3
            }

            // ====== 缺纸异常，用户放纸后继续 ======
            printRet == -4 || printRet == -5 -> {
                // Uses currentCommand rather than command, so the skip depends on the running
                // batch command and not on this print command.
                val skipPaperCheck = notifyOnResult &&
                    (currentCommand == CLoseBatch || currentCommand == BatchTotals) &&
                    SetSingleParam.isEnableAidlBatchSkipPaperCheck()

                // When the check is skipped, an out-of-paper code goes straight to the failure
                // message below.
                if (!skipPaperCheck) {
                    // 用户放好纸后重新打印，直到不再缺纸或用户不再继续。
                    while (printRet == -4 || printRet == -5) {
                        val replaceCorrectPaper = viewRef?.get()?.refundDefault(
                            "Out of paper!!",
                            "Please put new paper and continue.",
                            -1
                        )
                        // If the user declines, printRet keeps the out-of-paper code and the
                        // result becomes "print failed, out of paper!".
                        if (replaceCorrectPaper != true) break

                        withContext(Dispatchers.IO) {
                            val printData = cupApi.collectPrintDataSync(command, transInfo, isCopy)
                            withContext(Dispatchers.Main) {
                                val view = viewRef?.get()
                                if (view != null) {
                                    view.showList(printData)
                                    0L
                                } else {
                                    null
                                }
                            }?.let { delay(it) }

                            printRet = cupApi.printTransSync(command, transInfo, isCopy)
                            withContext(Dispatchers.Main) {
                                viewRef?.get()?.dismissDialog()
                            }
                            Log.i("Transaction", "printTransSync after paper ready:$printRet")
                        }
                    }
                }

                if (printRet < 0) {
                    // A retry can end on another negative code, for example -2, which gives "print
                    // failed -2".
                    execResult = if (printRet == -4 || printRet == -5) {
                        "print failed, out of paper!"
                    } else {
                        "print failed $printRet"
                    }
                    status = 3
                } else {
                    execResult = "print complete"
                    status = 2
                }
            }

            // ====== 交易记录不存在 ======
            printRet == -10 -> {
                execResult = "transaction not exist"
                status = 4
            }
        }

        // A return of 1 counts as success (status 2) but still ends the run, so no further copies
        // are offered.
        if (printRet < 0 || printRet == 1) {
            // 任一联失败或返回码为 1 时结束多联打印。
            break
        }
        cycle++
    }
    // A failed current-transaction print only closes the page dialog and returns without sending a
    // result to the callback.
    if (printRet < 0 && command == PrintCurrentTrans) {
        viewRef?.get()?.startCommandDefault(dismiss = true)
        return
    }
    viewRef?.get()?.startCommandDefault(execResult, status, 1500)
    if (callback != null) {
        val errCode =
            if (printRet >= 0) EnumTransErrCode.NoError else EnumTransErrCode.UnknownError
        exitWithResult(
            String.format(Locale.ENGLISH, "%02d", errCode.code), execResult
        )
        transExecuting = false
    }
}
