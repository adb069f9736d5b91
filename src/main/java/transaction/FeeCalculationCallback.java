/*
 * Handles the reply to a fee-calculation request. On approval it copies the fee fields into the
 * transaction's transInfo and builds a readable fee summary. Otherwise it picks a message for the
 * response code. Either way it resumes the waiting coroutine with the resulting string.
 */
package transaction;

import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;

import app.TerminalApp;
import app.card.util.Currencies;
import app.card.util.FormatUtils;
import kotlin.coroutines.Continuation;
import resp.RespCode;
import resp.RespCodeTable;
import app.payment.db.TransDetailInfo;

public final class FeeCalculationCallback implements CupApi.SendRequestCallback {
    public final Continuation<String> continuation;
    public final Transaction transaction;

    public FeeCalculationCallback(
            Transaction transaction,
            Continuation<String> continuation) {
        this.continuation = continuation;
        this.transaction = transaction;
    }

    @Override
    public final void onResult(int result, String desc, TransDetailInfo response) {
        Log.i("Transaction", "performFeeCalculation:" + result);
        // This text stays when result is non-zero, when the response code is missing, or when a
        // rejected code is not in RespCodeTable.
        String feeCalculationResult = "failed to check";

        if (result == 0 && response.responseCode != null) {
            if (TerminalApp.isApproved(response)) {
                transaction.transInfo.setFeeTransNumber(response.feeTranNumber);
                transaction.transInfo.setAcquireFee(response.acquireFee);
                transaction.transInfo.setIssuerFee(response.issuerFee);
                transaction.transInfo.setIssuerFeeCurrency(response.issuerFeeCurrency);

                // An approved reply whose two fees are both 0 resumes with this empty string.
                feeCalculationResult = "";

                if (response.acquireFee != 0) {
                    Currencies.CurrencyInfo currency =
                            Currencies.findByNumericCode(Integer.parseInt(response.currencyCode));

                    feeCalculationResult = "Acquire Fee: "
                            + currency.alphaCode + ' '
                            + FormatUtils.formatScaled(currency.minorUnits, transaction.transInfo.getAcquireFee());
                }

                if (response.issuerFee != 0) {
                    Currencies.CurrencyInfo currency =
                            Currencies.findByNumericCode(Integer.parseInt(response.issuerFeeCurrency));

                    // With only an issuer fee, the text starts with a newline: acquireFee 0 leaves
                    // "", so the result becomes "\nIssuer Fee: " followed by the currency code and
                    // the amount.
                    feeCalculationResult = feeCalculationResult + "\nIssuer Fee: "
                            + currency.alphaCode + ' '
                            + FormatUtils.formatScaled(currency.minorUnits, transaction.transInfo.getIssuerFee());
                }
            } else {
                RespCode parsedTag = RespCodeTable.find(new String(response.responseCode));
                if (parsedTag != null) {
                    feeCalculationResult = parsedTag.getMessage();
                }
            }
        }

        continuation.resumeWith(feeCalculationResult);
    }
}
