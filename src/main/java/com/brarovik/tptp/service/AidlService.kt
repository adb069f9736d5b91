/*
 * Exposes the payment operations to other apps through a bound AIDL interface and turns each
 * blocking call into a run of AidlActivity. Every binder method funnels into processTrans with a
 * fixed type code. That method parses the JSON request and answers the busy, format and POS-info
 * cases directly. Otherwise it starts the activity on the main thread, posts the request as a
 * sticky AidlEvent and blocks the binder thread on a shared semaphore. The screen side ends the
 * wait by calling exitAidl with its result, which becomes the JSON reply, and only one waiting
 * request is tracked, through the semaphore's queue.
 */
package com.brarovik.tptp.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.google.gson.Gson
import com.brarovik.cup_lib.api.EnumTransErrCode
import com.brarovik.tptp.aidl.CloudPay
import com.brarovik.tptp.aidl.CloudPayCallback
import com.brarovik.tptp.ui.AidlActivity
import com.brarovik.tptp.ui.MainActivity
import app.TerminalApp
import app.card.util.Currencies
import event.AidlEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import transaction.Transaction
import java.util.concurrent.Semaphore
import org.greenrobot.eventbus.EventBus

class AidlService : Service() {

    private val TAG = "AidlService"

    override fun onBind(intent: Intent?): IBinder? {
        Log.i(TAG, "onBind:$intent")
        val tm = Transaction.lazyInstance.holder
        // A new binding drops any callback left by an earlier client, so the client registers
        // again through addProcedureCallback.
        tm.aidlService = null
        aidlBound = true
        return mBinder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.i(TAG, "onUnbind:$intent")
        aidlBound = false
        return super.onUnbind(intent)
    }

    override fun onRebind(intent: Intent?) {
        Log.i(TAG, "onReBind:$intent")
        aidlBound = true
        super.onRebind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        val tm = Transaction.lazyInstance.holder
        tm.aidlService = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "onStartCommand: $intent flags:$flags startId:$startId")
        return super.onStartCommand(intent, flags, startId)
    }

    private val mBinder = object : CloudPay.CloudPayStub() {
        override fun payCash(params: String?): String? {
            Log.i(TAG, "payCash:$params")
            return processTrans(1, params)
        }

        override fun transact(params: String?): String? {
            Log.i(TAG, "transact:$params")
            // Passing -1 makes processTrans keep the transType given in the request JSON instead
            // of forcing one.
            return processTrans(-1, params)
        }

        override fun settle(params: String?): String? {
            Log.i(TAG, "settle:$params")
            return processTrans(59, params)
        }

        override fun refund(params: String?): String? {
            Log.i(TAG, "refund:$params")
            return processTrans(19, params)
        }

        override fun printLast(params: String?): String? {
            Log.i(TAG, "printLast:$params")
            return processTrans(147, params)
        }

        override fun getPOSInfo(params: String?): String? {
            Log.i(TAG, "getPOSInfo:$params")
            return processTrans(999, params)
        }

        override fun balanceQuery(params: String?): String? {
            Log.i(TAG, "balanceQuery:$params")
            return processTrans(7, params)
        }

        override fun addProcedureCallback(callback: CloudPayCallback?) {
            val tm = Transaction.lazyInstance.holder
            tm.aidlService = callback
        }

        override fun cancelRequest(refNo: String?): Boolean {
            Log.i(TAG, "cancelRequest:$refNo")
            val tm = Transaction.lazyInstance.holder
            synchronized(tm) {
                // Checked and cancelled under the holder's lock; with nothing running the answer
                // is false and cupApi is not called.
                return if (!tm.isExecuting) false else tm.cupApi.cancelCurrentAidlTrans(refNo)
            }
        }
    }

    private fun processTrans(tType : Int, reqParams:String?): String {

        try{
            val tm = Transaction.lazyInstance.holder
            // A request still waiting for its result also makes this one busy.
            if(tm.isExecuting || isAidlWorking()) {
                Log.w(TAG, "Last transaction not completed!")
                val resp = AidlPayResult(
                    EnumTransErrCode.Busy.code.toString(),
                    EnumTransErrCode.Busy.message
                )
                return Gson().toJson(resp)
            }

            // JSON that cannot be parsed throws here and is answered by the catch below with
            // AidlFormatErr.
            val aidlRequest  = Gson().fromJson(reqParams, AidlPayRequest::class.java)
            // For example, refund forces 19 whatever the JSON says; only transact, with -1, keeps
            // the request's own type.
            if(tType != -1) aidlRequest.transType = tType
            //special case, only return POS information.
            if(aidlRequest.transType == 999) {
                // This reply is built from terminal configuration alone: no activity is started
                // and the semaphore is not touched.
                val terCfg = TerminalApp.instance.configStore
                // A new result, so fields of the last transaction's reply are not sent again.
                aidlResp = AidlPayResult()
                aidlResp.respCode = EnumTransErrCode.NoError.code.toString()
                aidlResp.respDesc = EnumTransErrCode.NoError.message
                aidlResp.MID      = terCfg.values[1]
                aidlResp.TID      = terCfg.values[2]
                aidlResp.merchantName = terCfg.values[0]
                aidlResp.merchantAddr = terCfg.values[27]
                aidlResp.merchantPhone = terCfg.values[29]
                aidlResp.countryCode = terCfg.values[15].toInt()
                aidlResp.currencyCode = terCfg.values[16].toInt()
                val cur = Currencies.findByNumericCode(aidlResp.currencyCode)
                aidlResp.currencyExponent = cur.minorUnits
                return Gson().toJson(aidlResp)
            }

            //check amount
            if(!aidlRequest.transAmount.isNullOrEmpty()){
                // Non-numeric text throws here and ends as AidlFormatErr; numbers outside
                // 0..999999999 get AidlAmtFormatErr, so "1000000000" is rejected and "999999999"
                // passes.
                val amountTmp = aidlRequest.transAmount.toLong()
                if(amountTmp < 0 || amountTmp > 999999999){
                    val resp = AidlPayResult(
                        EnumTransErrCode.AidlAmtFormatErr.code.toString(),
                        EnumTransErrCode.AidlAmtFormatErr.message
                    )
                    return Gson().toJson(resp)
                }
            }

            Log.i(TAG, "AIDL REQUEST:$aidlRequest")
            aidlResp = AidlPayResult()
            // Drain leftover permits so the acquire below waits for this transaction
            while (aidlSemaphore.availablePermits() > 0) {
                aidlSemaphore.acquire()
            }
            // The activity is started on the main thread while this binder thread waits in acquire
            // below.
            GlobalScope.launch(Dispatchers.Main) {
                // If a screen is already showing, the busy result is stored and a permit released
                // at once, so the blocked caller returns Busy.
                if (MainActivity.isStarted || AidlActivity.visible) {
                    Log.w(TAG, "MainActivity has already started!")
                    aidlResp = AidlPayResult(
                        EnumTransErrCode.Busy.code.toString(),
                        EnumTransErrCode.Busy.message
                    )
                    aidlSemaphore.release()
                } else {
                    Log.i(TAG, "start AidlActivity")
                    val intent = Intent(this@AidlService, AidlActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)

                    // Posted as sticky so AidlActivity still receives the request if it subscribes
                    // after this post.
                    EventBus.getDefault().postSticky(AidlEvent(aidlRequest))
                }
            }
            // Blocks until exitAidl or the busy branch releases a permit; aidlResp then holds the
            // reply returned at the end.
            aidlSemaphore.acquire()
            Log.i(TAG, "AIDL RESPONSE:$aidlResp")

        }catch (e: Exception){
            Log.e(TAG, "parse json exception")
            e.printStackTrace()
            val resp = AidlPayResult(
                EnumTransErrCode.AidlFormatErr.code.toString(),
                EnumTransErrCode.AidlFormatErr.message
            )
            return Gson().toJson(resp)
        }
        return Gson().toJson(aidlResp)
    }


    companion object {
        /**
         * Starts with no permits; a binder thread waiting for its result sits in this semaphore's
         * queue, which isAidlWorking reads as busy.
         */
        private val aidlSemaphore = Semaphore(0)
        var aidlBound = false
        var aidlResp = AidlPayResult()

        fun isAidlWorking(): Boolean {
            Log.i("AidlService", "aidlSemaphore.queueLength:" + aidlSemaphore.queueLength)
            // queueLength counts threads blocked in acquire, so true means a processTrans call is
            // still waiting for its result.
            return aidlSemaphore.queueLength > 0
        }

        fun exitAidl(result: AidlPayResult) {
            // Only the first result after a drain is taken; further calls while a permit is still
            // unclaimed leave aidlResp unchanged.
            if (aidlSemaphore.availablePermits() == 0) {
                aidlResp = result
                aidlSemaphore.release()
            }
        }
    }
}
