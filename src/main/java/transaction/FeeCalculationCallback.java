package transaction;

import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;

import app.TerminalApp;
import app.card.util.Currencies;
import format.AmountFormatter;
import parser.ByteIntUtil;
import parser.ParsedTag;
import app.payment.db.TransDetailInfo;

public final class FeeCalculationCallback implements CupApi.SendRequestCallback {
    public final w7.d<String> continuation;
    public final Transaction transaction;

    public FeeCalculationCallback(
            Transaction transaction,
            w7.i_2 continuation) {
        this.continuation = continuation;
        this.transaction = transaction;
    }

    @Override
    public final void onResult(int result, String desc, TransDetailInfo response) {
        Log.i("Transaction", "performFeeCalculation:" + result);
        // This text is kept for a nonzero result or a missing field1.
        String feeCalculationResult = "failed to check";

        if (result == 0 && response.field1 != null) {
            if (TerminalApp.isApproved(response)) {
                transaction.transInfo.setFeeTransNumber(response.feeTransNumber);
                transaction.transInfo.setAcquireFee(response.acquireFee);
                transaction.transInfo.setIssuerFee(response.issuerFee);

                // An approved response with both fees zero yields an empty string.
                feeCalculationResult = "";

                if (response.acquireFee != 0) {
                    Currencies.CurrencyInfo currency =
                            Currencies.findByNumericCode(Integer.parseInt(response.field8));

                    feeCalculationResult = "Acquire Fee: "
                            + currency.alphaCode + ' '
                            + AmountFormatter.format(currency.minorUnits, transaction.transInfo.getAcquireFee());
                }

                if (response.issuerFee != 0) {
                    Currencies.CurrencyInfo currency =
                            Currencies.findByNumericCode(Integer.parseInt(response.field9));

                    // Appended after a newline, so with a zero acquire fee the text starts with
                    // "\nIssuer Fee: ".
                    feeCalculationResult = feeCalculationResult + "\nIssuer Fee: "
                            + currency.alphaCode + ' '
                            + AmountFormatter.format(currency.minorUnits, transaction.transInfo.getIssuerFee());
                }
            } else {
                // A non-approved response takes its message from the parsed field1.
                ParsedTag parsedTag = ByteIntUtil.parse(response.field1);
                feeCalculationResult = parsedTag.getMessage();
            }
        }

        continuation.resumeWith(feeCalculationResult);
    }
}
