package transaction

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import app.TerminalApp
import app.controller.TransController
import app.model2.QrStatus
import app.model2.TokmobRedeemItem
import app.payment.db.TransDetailInfo
import app.ui.fragment.FragmentRoutes
import app.ui.fragment.TransactionHost
import com.brarovik.cup_lib.api.CupApi
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.EnumTransErrCode
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.cup_lib.api.SimpleTransInfo
import com.brarovik.cup_lib.api.TransInfo
import com.brarovik.cup_lib.preference.TptpBatchInfo
import com.brarovik.cup_lib.tokmob.bean.TokmobGetQrResponse
import com.brarovik.cup_lib.tokmob.bean.TokmobQrSelectResp
import com.brarovik.tptp.aidl.CloudPayCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The screen side of a transaction. It starts commands on CupApi, answers each step through the
 * screen held in viewRef, and reports the result to the caller's ResultCallback. One instance
 * serves the whole app.
 */
class Transaction private constructor() : CupApi.TradeListener {
    @JvmField
    val cupApi: CupApi = CupApi.getInstance()
    @JvmField
    var viewRef: WeakReference<out TransactionHost>? = null
    @JvmField
    var transInfo: TransInfo = TransInfo()
    /** The same TransInfo as transInfo, under the name some screens read. */
    @JvmField
    var curTransInfo: TransInfo = transInfo
    lateinit var currentCommand: EnumCommand
    @JvmField
    var progressCode = -1
    @JvmField
    var progressMessage: String? = null
    /** 1 when the last transaction succeeded, 0 when it failed. */
    @JvmField
    var statusCode = 0
    @Volatile
    @JvmField
    var transExecuting = false
    @Volatile
    @JvmField
    var cardPending = false
    @Volatile
    @JvmField
    var actionPending = false
    /** Set for transactions started by the AIDL service, whose caller follows every step. */
    @JvmField
    var notifyOnResult = false
    @JvmField
    var aidlService: CloudPayCallback? = null
    @JvmField
    var resultCallback: ResultCallback? = null
    /** HomeFragment keeps its card-detect job here. */
    @JvmField
    var printJob: Job? = null
    @JvmField
    var receiptJob: Job? = null
    /** 1 while a card or QR payment is still open, 38 once the QR payment has been paid. */
    @JvmField
    var saleFlagState = 0

    private var resultCode: String? = null
    private var returnToHome = false
    private var screenOpened = false
    private var queryLatch: CountDownLatch? = null
    private var queryResult: List<SimpleTransInfo> = emptyList()
    /** A message (a step's extra text) is shown and not yet acknowledged. */
    @Volatile
    private var messageShown = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private val controllerHandler by lazy { Handler(TransController.looper) }

    init {
        cupApi.setTradeListener(this)
    }

    interface ResultCallback {
        fun onResult(responseCode: String?, responseMsg: String?, transInfo: TransInfo?)
    }

    fun getCupApi(): CupApi = cupApi

    fun getViewRef(): WeakReference<out TransactionHost>? = viewRef

    fun getProgressMessage(): String? = progressMessage

    fun isReturnToHome() = returnToHome

    /**
     * Starts a transaction with its screens. A transaction already running is not disturbed: the
     * caller gets Busy and the calling screen is closed.
     */
    @JvmOverloads
    fun startTransaction(
        action: EnumCommand,
        transInfo: TransInfo? = null,
        callback: ResultCallback? = null,
        aidl: Boolean = false
    ) {
        start(action, transInfo, callback, aidl, false)
    }

    private fun start(action: EnumCommand, info: TransInfo?, callback: ResultCallback?, aidl: Boolean, home: Boolean) {
        synchronized(this) {
            if (transExecuting) {
                Log.w("Transaction", "startTransaction $action while busy")
                val errCode = EnumTransErrCode.Busy
                callback?.onResult(String.format(Locale.ENGLISH, "%02d", errCode.code), errCode.message, null)
                if (aidl) GlobalScope.launch(Dispatchers.Main, block = suspendBlock(StartTransactionCoroutine(this, null)))
                return
            }
            transExecuting = true
            currentCommand = action
            transInfo = info ?: TransInfo()
            // the terminal's currency unless the caller gave one (the card screen shows the amount in it)
            if (transInfo.currencyCode == null) transInfo.currencyCode = SetSingleParam.getCurrency()
            curTransInfo = transInfo
            resultCallback = callback
            notifyOnResult = aidl
            returnToHome = home
            progressCode = -1
            progressMessage = null
            statusCode = 0
            resultCode = null
            actionPending = false
            screenOpened = false
            messageShown = false
            saleFlagState = 0
            receiptJob = null
        }
        Log.i("Transaction", "startTransaction:$action")
        GlobalScope.launch(Dispatchers.Main) {
            startCommandCoroutine(this@Transaction, action)
        }
    }

    /**
     * Runs a command that needs no menu: a print, or a host command such as close batch. The
     * result completes when the command has ended.
     */
    @JvmOverloads
    fun startCommand(
        command: EnumCommand,
        transInfo: TransInfo? = null,
        callback: ResultCallback? = null,
        scope: CoroutineScope = GlobalScope
    ): Deferred<Unit> {
        if (isPrintCommand(command)) {
            return print(command, transInfo, callback, null, scope)
        }
        val done = CompletableDeferred<Unit>()
        start(command, transInfo, object : ResultCallback {
            override fun onResult(responseCode: String?, responseMsg: String?, transInfo: TransInfo?) {
                callback?.onResult(responseCode, responseMsg, transInfo)
                done.complete(Unit)
            }
        }, false, true)
        return done
    }

    /** Prints the transaction with the given invoice number (a prompt asks when it is empty). */
    fun sendCommand(command: EnumCommand, invoiceNumber: String?, callback: ResultCallback?) {
        print(command, null, callback, invoiceNumber, GlobalScope)
    }

    private fun print(command: EnumCommand, info: TransInfo?, callback: ResultCallback?,
                      invoiceNumber: String?, scope: CoroutineScope): Deferred<Unit> {
        val running = transExecuting
        if (info != null && !running) {
            transInfo = info
            curTransInfo = info
        }
        return scope.async(Dispatchers.Main) {
            printTransaction(callback, command, invoiceNumber)
            // A print of its own, outside a transaction, leaves the terminal idle again, and the
            // brand chosen for it (a report by brand) does not carry over to the next print.
            if (!running) {
                transExecuting = false
                transInfo.brandNameToPrint = null
            }
        }
    }

    private fun isPrintCommand(command: EnumCommand) = command.name.startsWith("Print")

    /**
     * Hands the current step's answer (or the step itself) to CupApi. The steps run on the
     * controller thread, as the business runs them on card and host events, after what the main
     * thread has queued: the screen a step opened has then replaced the one before it (the home
     * screen's pause closes the card reader). A message's acknowledgement goes at once, since the
     * controller thread may be waiting for it.
     */
    fun dispatchCommand(command: EnumCommand) {
        val info = transInfo
        if (messageShown) {
            messageShown = false
            GlobalScope.launch(Dispatchers.IO) { cupApi.execTransaction(command, info) }
        } else {
            mainHandler.post { controllerHandler.post { cupApi.execTransaction(command, info) } }
        }
    }

    /** The screen has the step's answer in transInfo: go on with the transaction. */
    fun continueNextAction() {
        actionPending = false
        dispatchCommand(currentCommand)
    }

    /** continueNextAction under the names some screens use. */
    fun proceed() = continueNextAction()

    fun finish() = continueNextAction()

    /**
     * Cancels the running transaction (back, cancel button or timeout). When CupApi has nothing
     * left to cancel, the result is reported and the screen closed here.
     */
    fun endTransaction() {
        Log.i("Transaction", "endTransaction")
        if (!cupApi.endTrans() && cupApi.curTransState == CupApi.TRANS_STATE_STOPPED) {
            val errCode = EnumTransErrCode.UserCancelled
            val opened = screenOpened
            exitWithResult(String.format(Locale.ENGLISH, "%02d", errCode.code), errCode.message)
            if (!opened) finishView()
        }
    }

    /**
     * Reports the result to the caller once and ends the transaction. Null arguments report the
     * result the transaction ended with.
     */
    fun exitWithResult(code: String?, msg: String?) {
        val callback: ResultCallback?
        val opened: Boolean
        synchronized(this) {
            callback = resultCallback
            resultCallback = null
            opened = screenOpened
            screenOpened = false
            actionPending = false
            transExecuting = false
        }
        Log.i("Transaction", "exitWithResult:${code ?: resultCode}, ${msg ?: progressMessage}")
        callback?.onResult(code ?: resultCode, msg ?: progressMessage, transInfo)
        if (opened) finishView()
    }

    private fun finishView() {
        GlobalScope.launch(Dispatchers.Main, block = suspendBlock(EndTransactionCoroutine(this, null)))
    }

    fun setDccData(dcc: TransDetailInfo.DccCurrency?) {
        transInfo.setDccCurrencySelected(dcc)
    }

    /** All stored transactions, newest first. Blocks until CupApi has read them. */
    fun getTransInfoList(): List<SimpleTransInfo> {
        val latch = CountDownLatch(1)
        synchronized(this) {
            queryLatch = latch
            queryResult = emptyList()
        }
        cupApi.execTransaction(EnumCommand.QueryAllTrans, TransInfo())
        latch.await()
        return queryResult
    }

    // ---- CupApi.TradeListener ----

    override fun onProgress(command: EnumCommand, actionId: Int, message: String?, transInfo: TransInfo?, finished: Boolean) {
        Log.i("Transaction", "onProgress:$command $actionId $message finished:$finished")
        progressMessage = message
        if (transInfo != null) {
            this.transInfo = transInfo
            curTransInfo = transInfo
            // the screens show the card read so far (a chip card's number is on the record first)
            if (transInfo.pan.isNullOrEmpty()) transInfo.pan = TerminalApp.instance.currentTrans.pan
        }
        if (finished) messageShown = true
        screenOpened = true
        GlobalScope.launch(Dispatchers.Main) {
            OnProgressJob(actionId, this@Transaction, finished, command).run()
        }
    }

    override fun onTransSucceed(command: EnumCommand, transInfo: TransInfo?) {
        Log.i("Transaction", "onTransSucceed:$command")
        if (isQuery(command, transInfo?.transList)) return
        if (transInfo != null) {
            this.transInfo = transInfo
            curTransInfo = transInfo
        }
        statusCode = 1
        // the app's own response code ("000" or another approval code), as CupApi.isRespSuccess reads it
        resultCode = this.transInfo.respCode
        progressMessage = EnumTransErrCode.NoError.message
        if (!this.transInfo.isDisableReceipt()) {
            receiptJob = GlobalScope.launch(Dispatchers.Main) {
                printTransaction(null, EnumCommand.PrintCurrentTrans, null)
                closeBooks()
            }
        } else TptpBatchInfo.applyClosed()
        showResult()
    }

    /**
     * After the report of an approved close (TptpBatchInfo.markClosed): a closed batch's settlement
     * prints as the print menu's summary does, as a close batch (PrinterService then keeps its
     * close-batch history for "reprint previous batch" and marks its records batched), for the
     * brand chosen at the close or for every kind of record; then the next batch, shift or day
     * starts.
     */
    private suspend fun closeBooks() {
        if (TptpBatchInfo.closing and 1 != 0) {
            val type = transInfo.transType
            val brand = transInfo.brandNameToPrint
            val summary = if (SetSingleParam.isUseAuditSettleFormat()) EnumCommand.PrintAuditSettleHistory else EnumCommand.PrintSummary
            val reports = when (brand) {
                null, "ALL" -> listOfNotNull(summary, EnumCommand.PrintAmexSummary,
                    EnumCommand.PrintTokmobGemsReport.takeIf { SetSingleParam.getTokmobPurchaseSupport() },
                    EnumCommand.PrintTokmobQrReport.takeIf { SetSingleParam.getTransSupported(38) })
                "QR" -> listOf(EnumCommand.PrintTokmobQrReport)
                "GEMS" -> listOf(EnumCommand.PrintTokmobGemsReport)
                "AMEX" -> listOf(EnumCommand.PrintAmexSummary)
                else -> listOf(summary)
            }
            transInfo.transType = EnumCommand.CLoseBatch.cmdCode
            transInfo.brandNameToPrint = if (brand == "ALL") null else brand
            transInfo.isCloseBatchReport = true
            for (report in reports) startCommand(report).await()
            transInfo.isCloseBatchReport = false
            transInfo.brandNameToPrint = null // the brand chosen for the close is not kept for later prints
            transInfo.transType = type
        }
        TptpBatchInfo.applyClosed()
    }

    override fun onTransFailed(command: EnumCommand, errorCode: Int, message: String?) {
        Log.i("Transaction", "onTransFailed:$command $errorCode $message")
        if (isQuery(command, null)) return
        // a close approved before a later one of the same run failed still ends its period
        TptpBatchInfo.applyClosed()
        statusCode = 0
        resultCode = String.format(Locale.ENGLISH, "%02d", errorCode)
        progressMessage = message
        if (!screenOpened) {
            // A failure (or cancel) before any screen opened closes without a result screen.
            val opened = screenOpened
            exitWithResult(resultCode, message)
            if (!opened) GlobalScope.launch(Dispatchers.Main) {
                viewRef?.get()?.tipDialog(message ?: "", 3, 2000L, false)
            }
            return
        }
        // A declined host answer (a response code) can still print its receipt on request.
        if (errorCode >= 0 && SetSingleParam.isPrintDeclinedTrans()) {
            receiptJob = GlobalScope.launch(start = CoroutineStart.LAZY) {
                GenerateLazyFailedReceiptJob(this@Transaction).run()
            }
        }
        showResult()
    }

    private fun isQuery(command: EnumCommand, list: List<SimpleTransInfo>?): Boolean {
        if (command != EnumCommand.QueryAllTrans && command != EnumCommand.QueryAllFailedTrans) return false
        synchronized(this) {
            queryResult = list ?: emptyList()
            queryLatch?.countDown()
            queryLatch = null
        }
        return true
    }

    private fun showResult() {
        GlobalScope.launch(Dispatchers.Main) {
            viewRef?.get()?.let {
                it.tipDialog("", 0, 0L, true)
                it.setProgress(FragmentRoutes.RESULT)
            }
            if (cardPending) tipRemoveCardCoroutine(this@Transaction)
        }
    }

    override fun onTipDialog(message: String?, showType: Int, delay: Long) {
        GlobalScope.launch(Dispatchers.Main) {
            viewRef?.get()?.tipDialog(message ?: "", showType, delay, false)
        }
    }

    override fun onPromptToast(message: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            viewRef?.get()?.prompt(message ?: "", false)
        }
    }

    /** Card events go to the business as they come. */
    override fun onIntercept(flag: Int, obj: Any?): Boolean = false

    override fun onHideDialog() {
        GlobalScope.launch(Dispatchers.Main) {
            viewRef?.get()?.tipDialog("", 0, 0L, true)
        }
    }

    // ---- Tokmob and QR requests ----

    private suspend fun request(contextId: Long?, command: EnumCommand, isQr: Boolean): Triple<Int, String?, TransDetailInfo?> {
        // A token older than an hour is renewed first (the QR service has its own token).
        if (!cupApi.checkTokmobTokenAvailable(isQr)) {
            val login = suspendCoroutine<Pair<Boolean, String>> { cont ->
                if (isQr) cupApi.performTokmobRequestBackground(null, EnumCommand.TokmobLogin, true, TokmobLoginCallback(this, cont))
                else cupApi.performSingleRequest(EnumCommand.TokmobLogin, TokmobLoginCallback(this, cont))
            }
            if (!login.first) return Triple(-1, login.second, null)
        }
        return suspendCoroutine { cont ->
            cupApi.performTokmobRequestBackground(contextId, command, isQr) { ret, msg, detail ->
                Log.i("Transaction", "$command:$ret $msg")
                cont.resume(Triple(ret, msg, detail))
            }
        }
    }

    suspend fun performTokmobGetCoupon(): Pair<Bitmap?, String?> {
        val (ret, msg, detail) = request(null, EnumCommand.TokmobGetCoupon, false)
        val resp = detail?.couponResponse
        if (ret != 0 || resp == null) return Pair(null, msg)
        // The coupon's id is what the redeem step (43) sends back, as the gems customer id is for a redeem.
        transInfo.redeemCustomerId = resp.customerCouponID
        val image = resp.couponImage?.let {
            try {
                val bytes = Base64.decode(it, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        return Pair(image, resp.message)
    }

    /** The customer's redeem list (redeem info, 34), after a login when the token is over an hour old. */
    suspend fun performTokmobGetRedeem(): Pair<List<TokmobRedeemItem>?, String> {
        if (!cupApi.checkTokmobTokenAvailable(false)) {
            val login = suspendCoroutine<Pair<Boolean, String>> { cont ->
                cupApi.performSingleRequest(EnumCommand.TokmobLogin, TokmobLoginCallback(this, cont))
            }
            if (!login.first) return Pair(null, login.second)
        }
        return suspendCoroutine { cont ->
            cupApi.performSingleRequest(EnumCommand.TokmobRedeemInfo, TokmobRedeemCallback(cont, this))
        }
    }

    suspend fun performQrGet(transId: Long?): Pair<Boolean, TokmobGetQrResponse?> {
        val (ret, _, detail) = request(transId, EnumCommand.TokmobQrGet, true)
        val resp = detail?.qrResponse
        if (ret == 0 && resp != null) transInfo.setTokmobGetQrResponse(resp)
        return Pair(ret == 0 && resp != null, resp)
    }

    suspend fun performQrSelect(transId: Long?): Pair<Boolean, TokmobQrSelectResp?> {
        val (ret, _, detail) = request(transId, EnumCommand.TokmobQrSelect, true)
        val resp = detail?.qrSelectResponse
        if (ret == 0 && resp != null) transInfo.setTokmobQrSelectResp(resp)
        return Pair(ret == 0 && resp != null, resp)
    }

    suspend fun performQrCancel(transId: Long?) {
        request(transId, EnumCommand.TokmobQrCancel, true)
    }

    /**
     * Polls the QR payment's status every two seconds while it is still open ("Waiting" or
     * "Verified"); the screen's own timeout (minutes) stops it.
     */
    fun autoCheckQrStatus(transId: Long?): Flow<QrStatus> = flow {
        while (true) {
            emit(QrStatus(null, null, true))
            val (ret, _, detail) = request(transId, EnumCommand.TokmobQrStatusCheck, true)
            val resp = detail?.qrStatusResponse
            if (ret == 0 && resp != null) {
                transInfo.setTokmobQrStatusResp(resp)
                val status = resp.data?.transactionStatus ?: resp.status
                emit(QrStatus(status, resp.data?.timeIssued, false))
                if (status != "Waiting" && status != "Verified") break
            } else {
                emit(QrStatus(null, null, false))
            }
            delay(2000)
        }
    }

    suspend fun continueCardOrQrTrans(transId: Long?) = ContinueCardOrQrTransJob(this, transId).run()

    suspend fun continueCardOrQrTransWithRetry(transId: Long?) = ContinueCardOrQrTransRetryJob(this, transId).run()

    companion object {
        @JvmField
        val lazyInstance: Lazy<Transaction> = lazy { Transaction() }

        @JvmStatic
        fun getInstance(): Transaction = lazyInstance.value

        @JvmStatic
        fun endTransaction(transaction: Transaction) = transaction.endTransaction()

        /** endTransaction under the name one screen uses. */
        @JvmStatic
        fun cancel(transaction: Transaction) = transaction.endTransaction()

        @JvmStatic
        @JvmOverloads
        fun startTransaction(
            transaction: Transaction,
            action: EnumCommand,
            transInfo: TransInfo? = null,
            callback: ResultCallback? = null,
            aidl: Boolean = false
        ) = transaction.startTransaction(action, transInfo, callback, aidl)

        @JvmStatic
        @JvmOverloads
        fun startCommand(
            transaction: Transaction,
            command: EnumCommand,
            callback: ResultCallback? = null,
            scope: CoroutineScope = GlobalScope
        ): Deferred<Unit> = transaction.startCommand(command, null, callback, scope)

        // The forms some callers use with a trailing default-argument mask (it changes nothing).
        @JvmStatic
        fun startTransaction(
            transaction: Transaction, action: EnumCommand, transInfo: TransInfo?,
            callback: ResultCallback?, aidl: Boolean, mask: Int
        ) = transaction.startTransaction(action, transInfo, callback, aidl)

        @JvmStatic
        fun startCommand(transaction: Transaction, command: EnumCommand, callback: ResultCallback?, mask: Int): Deferred<Unit> =
            transaction.startCommand(command, null, callback)

        /** The Java coroutine bodies are suspend lambdas; this types one as a launch block. */
        @Suppress("UNCHECKED_CAST")
        private fun suspendBlock(body: Any): suspend CoroutineScope.() -> Unit =
            body as suspend CoroutineScope.() -> Unit
    }
}
