/*
 * Handles a login reply. When there is a response and the waiting coroutine is still active, it
 * passes the response to transaction.cupApi.setupTokmobRespMsg. It then resumes that coroutine
 * with a success flag and the description.
 */
package transaction;

import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.JobKt;

import app.payment.db.TransDetailInfo;

public final class TokmobLoginCallback implements CupApi.SendRequestCallback {
    public final Continuation<Pair<Boolean, String>> continuation;
    public final Transaction transaction;

    public TokmobLoginCallback(
            Transaction transaction,
            Continuation<Pair<Boolean, String>> continuation) {
        this.continuation = continuation;
        this.transaction = transaction;
    }

    @Override
    public final void onResult(int result, String desc, TransDetailInfo response) {
        Continuation<Pair<Boolean, String>> cont = continuation;

        if (response != null && JobKt.isActive(cont.getContext())) {
            transaction.cupApi.setupTokmobRespMsg(response);
        }

        Log.i("Transaction", "TokmobLogin:" + result + '-' + desc);
        // The pair is sent even when response is null or the job is inactive; result 0 with desc
        // "OK" gives (true, "OK").
        cont.resumeWith(new Pair<>(result == 0, desc));
    }
}
