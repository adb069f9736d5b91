/*
 * Turns the outcome of a card-verify request into a message string and resumes a waiting
 * continuation with it. The same object also acts as a dialog button listener, which dismisses the
 * dialog and resumes with null instead.
 */
package transaction;

import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import kotlin.coroutines.Continuation;
import resp.RespCode;
import resp.RespCodeTable;
import app.payment.db.TransDetailInfo;

@SuppressWarnings("ClassCanBeRecord")
public final class CardVerifyCallback implements CupApi.SendRequestCallback, QMUIDialogAction.ActionListener {
    public final Continuation continuation;

    public CardVerifyCallback(Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onResult(int result, String desc, TransDetailInfo response) {
        Log.i("Transaction", "performCardVerify:" + result);
        String cardVerifyResult;

        // A non-zero result short-circuits before response is read; when result is 0, response
        // must not be null.
        if (result != 0 || response.responseCode == null) {
            cardVerifyResult = "failed to verify";
        } else {
            RespCode parsedTag = RespCodeTable.find(new String(response.responseCode));
            cardVerifyResult = parsedTag != null ? parsedTag.getMessage() : "unknown error";
        }

        continuation.resumeWith(cardVerifyResult);
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        // Null lets the waiting code tell a dialog click apart from a verify result, which arrives
        // as a string.
        continuation.resumeWith(null);
    }
}
