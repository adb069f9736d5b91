/*
 * Receives the result of the redeem started by TransactionHandler.redeemGems. It passes the result
 * code to tryToggleTransState in a new TransactionTask with value 1 and the same CupApi; the
 * message and detail are not used.
 */
package app.emv;

import app.payment.db.TransDetailInfo;
import app.task.TransactionTask;

import com.brarovik.cup_lib.api.CupApi;

public final class RedeemCallback implements CupApi.SendRequestCallback {

    public final CupApi cupApi;
    public RedeemCallback(CupApi cupApi) {
        this.cupApi = cupApi;

    }

    @Override
    public final void onResult(int resultCode, String message, TransDetailInfo detail) {
        CupApi cupApi = this.cupApi;
        cupApi.tryToggleTransState(null, null, new TransactionTask(resultCode, 1, cupApi), null);
    }
}
