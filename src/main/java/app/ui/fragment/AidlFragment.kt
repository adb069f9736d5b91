/*
 * Takes a payment request from an AIDL caller, delivered as a sticky EventBus event, turns it into
 * a TransInfo and starts the matching terminal transaction or print command through Transaction.
 * The request is handled only once the fragment is resumed, after onResume has shown the loading
 * spinner and pointed transManager at this fragment. Returns and manual reversals first check the
 * original transaction in the local transaction table. Early refusals call AidlService.exitAidl
 * directly; other requests report back through ResultCallback, which copies the finished TransInfo
 * into an AidlPayResult.
 */
package app.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.TerminalApp
import app.card.util.FormatUtils
import ui.BaseActivity
import app.payment.db.TransBase
import com.qmuiteam.qmui.widget.QMUITopBar
import com.wang.avi.AVLoadingIndicatorView
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.cup_lib.api.TransInfo
import com.brarovik.cup_lib.db.TransDetailTableDao
import com.brarovik.tptp.R
import event.AidlEvent
import com.brarovik.tptp.service.AidlPayResult
import com.brarovik.tptp.service.AidlService
import transaction.Transaction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.greendao.query.QueryBuilder
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Screen shown while a request from another app is being processed; it has no controls of its own
 * beyond the top bar and a loading indicator.
 */
class AidlFragment : BaseFragment() {
    /**
     * One callback instance is shared by every transaction and command started from this fragment.
     */
    private val resultCallback = ResultCallback()

    // Hands the transaction outcome back to the AIDL caller
    class ResultCallback : Transaction.ResultCallback {
        // When mTransInfo is null, the caller still receives the message and status, but no
        // transaction fields.
        override fun onResult(msg: String?, status: String?, mTransInfo: TransInfo?) {
            val aidlPayResult = AidlPayResult(msg, status)
            if (mTransInfo != null) {
                aidlPayResult.setMID(mTransInfo.mid)
                aidlPayResult.setTID(mTransInfo.tid)
                aidlPayResult.setMerchantName(mTransInfo.merchantName)
                aidlPayResult.setMerchantAddr(mTransInfo.merchantAddr)
                aidlPayResult.setTransDate(mTransInfo.transYear + mTransInfo.transDate)
                aidlPayResult.setTransTime(mTransInfo.transTime)
                aidlPayResult.setIssuerName(mTransInfo.issuerName)
                aidlPayResult.setAcquirerName(mTransInfo.acquirerName)
                // Only a masked form of the card number leaves the terminal.
                aidlPayResult.setCardNum(FormatUtils.maskSensitive(mTransInfo.pan))
                aidlPayResult.setEntryMode(mTransInfo.entryMode)
                aidlPayResult.setTransType(mTransInfo.transType.toString())
                aidlPayResult.setExpiry(mTransInfo.getExpiryDate())
                aidlPayResult.setAuthCode(mTransInfo.authCode)
                aidlPayResult.setCardBrand(mTransInfo.cardScheme)
                aidlPayResult.setCardHolderName(mTransInfo.cardHolerName)
                aidlPayResult.setReferCode(mTransInfo.rrn)
                aidlPayResult.setTransId(mTransInfo.transId)
                aidlPayResult.setInvoiceNum(mTransInfo.invoiceNumber)
                aidlPayResult.setTransIndexCode(mTransInfo.aidlTrxIdx)
                aidlPayResult.callerName = mTransInfo.aidlCaller
                aidlPayResult.setShiftNum(mTransInfo.shiftNumber)
                aidlPayResult.setBatchNum(mTransInfo.batchNumber)
                aidlPayResult.setTraceNum(mTransInfo.trace)
                aidlPayResult.setPaymentType(mTransInfo.paymentType)
                aidlPayResult.setDccAmount(mTransInfo.dccAmount)
                aidlPayResult.setDccCurrency(mTransInfo.dccCurrency)
                aidlPayResult.setDccFee(mTransInfo.dccFee)
                aidlPayResult.setDccExchangeRate(mTransInfo.dccExchangeRate)
                aidlPayResult.setDccMarkUp(mTransInfo.dccMarkUp)
                aidlPayResult.setDccFooterText(mTransInfo.dccFooterText)
                // Amounts are sent only when positive, so a zero amount leaves the field unset.
                // For example, 1250 becomes "000000001250", padded to twelve digits.
                if (mTransInfo.transAmount > 0)
                    aidlPayResult.setTransAmount(String.format(Locale.ENGLISH, "%012d", mTransInfo.transAmount))
                if (mTransInfo.balance > 0) aidlPayResult.setBalanceAmount(mTransInfo.balance.toString())
                val currency = mTransInfo.currencyCode
                // The currency code is kept as a string in TransInfo and parsed to an int here; a
                // non-numeric code would throw NumberFormatException.
                if (currency != null) aidlPayResult.setCurrencyCode(currency.toInt())
                // The card sequence number is sent as at least two lowercase hex digits, so 10
                // becomes "0a".
                aidlPayResult.setCSN(String.format(Locale.ENGLISH, "%02x", mTransInfo.csn))
                aidlPayResult.setUNPRNUM(mTransInfo.unpredictableNumber)
                aidlPayResult.setARQC(mTransInfo.arqc)
                aidlPayResult.setTC(mTransInfo.tc)
                aidlPayResult.setTVR(mTransInfo.tvr)
                aidlPayResult.setAID(mTransInfo.aid)
                aidlPayResult.setTSI(mTransInfo.tsi)
                aidlPayResult.setATC(mTransInfo.atc)
                aidlPayResult.setAPPLAB(mTransInfo.appLabel)
                aidlPayResult.setAPPNAME(mTransInfo.appName)
                aidlPayResult.setAIP(mTransInfo.aip)
                aidlPayResult.setIAD(mTransInfo.iad)
                aidlPayResult.setOriTransId(mTransInfo.oldTransactionId)
            }
            // Called whether or not transaction details were present, so the caller is answered on
            // every invocation of this callback.
            AidlService.exitAidl(aidlPayResult)
        }
    }

    companion object {
        private const val TAG = "AidlFragment"
    }

    // Looks up the original transaction by the caller's index and copies its invoice, id and amount
    private fun findOriginalTrans(aidlIdx: String, mTransInfo: TransInfo): Boolean {
        // Reads from the app-wide greenDAO session held by TerminalApp.
        val mTransDetailTableDao: TransDetailTableDao = TerminalApp.instance.daoSession.transDetailTableDao
        val qb: QueryBuilder<TransBase> = mTransDetailTableDao.queryBuilder()
        // Matches the caller's transaction index together with transaction type 1 or 3.
        qb.where(
            TransDetailTableDao.Properties.AidlTransIdx.eq(aidlIdx),
            qb.or(
                TransDetailTableDao.Properties.TransType.eq(1),
                TransDetailTableDao.Properties.TransType.eq(3),
                TransDetailTableDao.Properties.TransType.eq(1)
            )
        )
        // unique() expects at most one matching row; if several rows match, greenDAO throws
        // instead of picking one.
        val transBase = qb.unique()
        if (transBase != null) {
            mTransInfo.oldInvoiceNumber = transBase.invoiceNumber
            mTransInfo.oldTransactionId = transBase.transactionId
            // Overwrites any amount set from the request, which lets the caller compare the stored
            // amount against the requested one.
            mTransInfo.transAmount = transBase.amount
            return true
        }
        return false
    }

    /**
     * Because the subscription is sticky, a request posted before this subscriber registers is
     * still delivered once it does. BACKGROUND mode keeps delivery off the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun onAidlTransStart(event: AidlEvent) {
        Log.i(TAG, "onAidlTransStart")
        val aidlRequest = event.request
        // The body waits until the fragment reaches RESUMED, which happens only after onResume has
        // returned and set transManager.viewRef. If the fragment drops below RESUMED, the body
        // suspends.
        lifecycleScope.launchWhenResumed {
            Log.i(TAG, "start aidl transaction")
            // Removing the sticky event stops it from being delivered again on a later
            // registration, which would start the same request twice.
            EventBus.getDefault().removeStickyEvent(event)
            val mTransInfo = TransInfo()
            var transAmount: Long? = null
            // Amount strings are parsed with toLong, so a non-numeric value throws. An empty or
            // null amount leaves transAmount null, and the refund checks later treat that as "no
            // amount to compare".
            if (aidlRequest.transAmount != null && aidlRequest.transAmount.isNotEmpty()) {
                transAmount = aidlRequest.transAmount.toLong()
                mTransInfo.transAmount = transAmount
            }
            if (aidlRequest.otherAmount != null && aidlRequest.otherAmount.isNotEmpty()) mTransInfo.otherAmount =
                aidlRequest.otherAmount.toLong()
            // A currency code of 0 means the caller gave none, so the terminal's configured
            // currency is used.
            mTransInfo.currencyCode =
                if (aidlRequest.currencyCode == 0) SetSingleParam.getCurrency() else aidlRequest.currencyCode.toString()
            mTransInfo.oldBatch = aidlRequest.oriBatch
            mTransInfo.oldTrace = aidlRequest.oriTrace
            mTransInfo.aidlCaller = aidlRequest.callerName
            mTransInfo.aidlTrxIdx = aidlRequest.transIndexCode
            // Each option flag is on only when the caller sends exactly 1; any other value turns
            // it off.
            mTransInfo.isDisableReceipt = aidlRequest.noPrintReceipt == 1
            mTransInfo.oldTransactionId = aidlRequest.oriTransId
            mTransInfo.isSkipConfirmProcedure = aidlRequest.noConfirmProcedure == 1
            mTransInfo.isDisableEmptySettleReport = aidlRequest.noEmptySettleReport == 1
            mTransInfo.isDisableCancelOperation = aidlRequest.noCancelOperation == 1
            mTransInfo.isAidlReturnAfterReceipt = aidlRequest.returnAfterReceipt == 1
            // Maps the caller's numeric transaction type to a terminal command. Codes not listed
            // fall into the else branch and are refused.
            when (aidlRequest.transType) {
                1 -> Transaction.startTransaction(
                    transManager, EnumCommand.Purchase, mTransInfo, resultCallback, true, 2
                )

                2 -> Transaction.startTransaction(
                    transManager, EnumCommand.Auth, mTransInfo, resultCallback, true, 2
                )

                3 -> Transaction.startTransaction(
                    transManager, EnumCommand.AuthComplete, mTransInfo, resultCallback, true, 2
                )

                5 -> Transaction.startTransaction(
                    transManager, EnumCommand.CashAdvance, mTransInfo, resultCallback, true, 2
                )

                7 -> Transaction.startTransaction(
                    transManager, EnumCommand.Balance, mTransInfo, resultCallback, true, 2
                )

                8 -> Transaction.startTransaction(
                    transManager, EnumCommand.PurchaseCashBack, mTransInfo, resultCallback, true, 2
                )

                // This code starts MerchandiseReturn.
                19 -> {
                    // The table lookup runs only when the caller gave no original transaction id.
                    // If the caller did give one, mTransInfo keeps the request's amount, so the
                    // amount check below always passes.
                    if (TextUtils.isEmpty(aidlRequest.oriTransId)) if (!findOriginalTrans(
                            aidlRequest.transIndexCode, mTransInfo
                        )
                    ) {
                        // The UI reset runs on the main thread because this coroutine may be
                        // running elsewhere and the activity's views must not be touched off the
                        // main thread.
                        withContext(Dispatchers.Main) { (activity as BaseActivity).resetTransUi() }
                        AidlService.exitAidl(AidlPayResult("FF", "Original Transaction Not Found"))
                        return@launchWhenResumed
                    }
                    // For example, a request for 1000 against an original of 1500 stops here with
                    // "Original Amount Mismatch". A request with no amount takes the stored 1500
                    // and proceeds.
                    if (transAmount != null && transAmount != mTransInfo.transAmount) {
                        withContext(Dispatchers.Main) { (activity as BaseActivity).resetTransUi() }
                        AidlService.exitAidl(AidlPayResult("FF", "Original Amount Mismatch"))
                        return@launchWhenResumed
                    }
                    Transaction.startTransaction(
                        transManager, EnumCommand.MerchandiseReturn, mTransInfo, resultCallback, true, 2
                    )
                }

                // Codes 21 and 59 both close the batch.
                21, 59 -> Transaction.startTransaction(
                    transManager, EnumCommand.CLoseBatch, mTransInfo, resultCallback, true, 2
                )

                69 -> Transaction.startTransaction(
                    transManager, EnumCommand.DownloadParam, mTransInfo, resultCallback, true, 2
                )

                // Manual reversal uses the same original-transaction lookup and amount check as
                // code 19.
                102 -> {
                    if (TextUtils.isEmpty(aidlRequest.oriTransId)) if (!findOriginalTrans(
                            aidlRequest.transIndexCode, mTransInfo
                        )
                    ) {
                        withContext(Dispatchers.Main) { (activity as BaseActivity).resetTransUi() }
                        AidlService.exitAidl(AidlPayResult("FF", "Original Transaction Not Found"))
                        return@launchWhenResumed
                    }
                    if (transAmount != null && transAmount != mTransInfo.transAmount) {
                        withContext(Dispatchers.Main) { (activity as BaseActivity).resetTransUi() }
                        AidlService.exitAidl(AidlPayResult("FF", "Original Amount Mismatch"))
                        return@launchWhenResumed
                    }
                    Transaction.startTransaction(
                        transManager, EnumCommand.ReversalManually, mTransInfo, resultCallback, true, 2
                    )
                }

                147 -> {
                    // Print commands take no TransInfo; only the result callback and the fixed
                    // argument are passed.
                    Transaction.startCommand(transManager, EnumCommand.PrintLast, resultCallback, 2)
                }

                152 -> {
                    Transaction.startCommand(transManager, EnumCommand.PrintAny, resultCallback, 2)
                }

                153 -> {
                    // The detail reports print one after another, each awaited before the next
                    // starts. The first report only logs its result, so only the later ones reach
                    // the caller through resultCallback.
                    Transaction.startCommand(transManager, EnumCommand.PrintDetail, object : Transaction.ResultCallback {
                        override fun onResult(msg: String?, status: String?, mTransInfo: TransInfo?) {
                            Log.i(TAG, "print detail:$msg")
                        }
                    }, 2).await()
                    Transaction.startCommand(transManager, EnumCommand.PrintAmexDetail, resultCallback, 2).await()
                    Transaction.startCommand(transManager, EnumCommand.PrintTokmobQrDetail, resultCallback, 2).await()
                }

                154 -> {
                    // The summary reports follow the same order. The last command is started
                    // without await, so the coroutine ends without waiting for it to finish.
                    Transaction.startCommand(transManager, EnumCommand.PrintSummary, object : Transaction.ResultCallback {
                        override fun onResult(msg: String?, status: String?, mTransInfo: TransInfo?) {
                            Log.i(TAG, "print total:$msg")
                        }
                    }, 2).await()
                    Transaction.startCommand(transManager, EnumCommand.PrintAmexSummary, resultCallback, 2).await()
                    Transaction.startCommand(transManager, EnumCommand.PrintTokmobQrReport, resultCallback, 2).await()
                    Transaction.startCommand(transManager, EnumCommand.PrintTokmobGemsReport, resultCallback, 2)
                }

                156 -> {
                    Transaction.startCommand(transManager, EnumCommand.PrintParam, resultCallback, 2)
                }

                else -> {
                    // Resets the transaction UI before replying with status "-1".
                    withContext(Dispatchers.Main) { (activity as BaseActivity).resetTransUi() }
                    AidlService.exitAidl(AidlPayResult("-1", "transType not supported"))
                }
            }
        }
    }

    override fun onResume() {
        Log.i(TAG, "onResume")
        super.onResume()
        // The spinner runs while the fragment is in the foreground and is hidden again in onStop.
        requireView().findViewById<AVLoadingIndicatorView>(R.id.aidl_loading).show()
        // A weak reference lets transManager reach this fragment without keeping it alive after it
        // is destroyed.
        transManager.viewRef = WeakReference(this)
    }

    override fun setupViews() {
        val topbar = requireView().findViewById<QMUITopBar>(R.id.topbar)
        // The title comes from the app name resource, read through the top bar's own context.
        topbar.setTitle(topbar.context.getString(R.string.app_name))
        Log.i(TAG, "initView")
    }

    override fun onAttach(context: Context) {
        Log.i(TAG, "onAttach")
        super.onAttach(context)
    }

    override fun getLayoutResId(): Int {
        // Layout must contain the topbar and aidl_loading views that setupViews, onResume and
        // onStop look up.
        return R.layout.aidl
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.i(TAG, "onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        Log.i(TAG, "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Log.i(TAG, "onDestroyView")
        super.onDestroyView()
    }

    override fun onDetach() {
        Log.i(TAG, "onDetach")
        super.onDetach()
    }

    override fun onPause() {
        Log.i(TAG, "onPause")
        super.onPause()
    }

    override fun onStop() {
        Log.i(TAG, "onStop")
        // The spinner is hidden before super.onStop, while requireView still returns the view.
        requireView().findViewById<AVLoadingIndicatorView>(R.id.aidl_loading).hide()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPrepareData() {
    }
}
