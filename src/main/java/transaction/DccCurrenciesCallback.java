/*
 * Receives the reply to a Dcc currency request and stores the returned currencies on the
 * transaction's transInfo when the reply is approved. The waiting coroutine is then resumed with
 * that list, or with null.
 */
package transaction;

import java.util.List;

import kotlin.coroutines.Continuation;

import com.brarovik.cup_lib.api.CupApi;

import app.TerminalApp;
import app.payment.db.TransDetailInfo;

public final class DccCurrenciesCallback implements CupApi.SendRequestCallback {
    public final Continuation<List<? extends TransDetailInfo.DccCurrency>> continuation;
    public final Transaction transaction;

    public DccCurrenciesCallback(
            Transaction transaction,
            Continuation<List<? extends TransDetailInfo.DccCurrency>> continuation) {
        this.continuation = continuation;
        this.transaction = transaction;
    }

    @Override
    public final void onResult(int result, String desc, TransDetailInfo response) {
        List<? extends TransDetailInfo.DccCurrency> currencies = null;

        // A non-zero result, a missing response code and a reply rejected by isApproved all end in
        // null; response must be non-null when result is 0.
        if (result == 0 && response.responseCode != null) {
            if (TerminalApp.isApproved(response)) {
                transaction.transInfo.setDccCurrencies(response.dccCurrencies);
                // The list is read back from transInfo after it is set, so the continuation gets
                // what transInfo holds.
                currencies = transaction.transInfo.getDccCurrencies();
            }
        }

        continuation.resumeWith(currencies);
    }

}
