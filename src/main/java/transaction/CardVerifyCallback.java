package transaction;

import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;

import dialog.ActionDialog;
import dialog.DialogHost;
import parser.ByteIntUtil;
import parser.ParsedTag;
import app.payment.db.TransDetailInfo;

@SuppressWarnings("ClassCanBeRecord")
public final class CardVerifyCallback implements CupApi.SendRequestCallback, ActionDialog.DialogActionListener {
    public final w7.d continuation;

    public CardVerifyCallback(w7.i_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onResult(int result, String desc, TransDetailInfo response) {
        Log.i("Transaction", "performCardVerify:" + result);
        String cardVerifyResult;

        // The short-circuit means response is only dereferenced when result is 0.
        if (result != 0 || response.field1 == null) {
            cardVerifyResult = "failed to verify";
        } else {
            ParsedTag parsedTag = ByteIntUtil.parse(response.field1);
            // A field1 that does not parse reports "unknown error" instead of throwing.
            cardVerifyResult = parsedTag != null ? parsedTag.getMessage() : "unknown error";
        }

        continuation.resumeWith(cardVerifyResult);
    }

    @Override
    public void onAction(DialogHost dialog) {
        dialog.dismiss();
        // Dismissing the dialog resumes with null, setting a cancel apart from any result text.
        continuation.resumeWith(null);
    }
}
