/*
 * Bridges the redeem request callback to a suspended caller, resuming its continuation once per
 * onResult call. On success with a redeem response, it stores the customer id on transInfo. It
 * then resumes with the mapped items and with the status and message joined by a newline.
 */
package transaction

import android.util.Log
import com.brarovik.cup_lib.api.CupApi
import kotlin.coroutines.Continuation
import app.model2.TokmobRedeemItem
import app.payment.db.TransDetailInfo

class TokmobRedeemCallback(
    private val continuation: Continuation<Pair<List<TokmobRedeemItem>?, String>>,
    private val transaction: Transaction
) : CupApi.SendRequestCallback {
    override fun onResult(ret: Int, message: String?, detailInfo: TransDetailInfo?) {
        Log.i("Transaction", "TokmobGetRedeem:$ret $message")
        if (ret == 0) {
            val resp = detailInfo?.redeemResponse
            if (resp != null) {
                val list = mutableListOf<TokmobRedeemItem>()
                transaction.transInfo.redeemCustomerId = resp.customerID
                for (item in resp.redeemRequestList) {
                    list.add(TokmobRedeemItem(item.sourceMerchantName, item.redeemedValue, item.customerRequestID))
                }
                continuation.resumeWith(Result.success(Pair(list, "${resp.status}\n${resp.message}")))
                return
            }
        }
        // Reached for a nonzero ret or a missing response. The list is null, and a null message
        // becomes an empty string.
        continuation.resumeWith(Result.success(Pair(null, message ?: "")))
    }
}
