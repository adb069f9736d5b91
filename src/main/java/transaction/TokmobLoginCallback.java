package transaction;

import android.util.Log;

import com.brarovik.cup_lib.api.CupApi;

import app.payment.db.TransDetailInfo;

public final class TokmobLoginCallback implements CupApi.SendRequestCallback {
    public final w7.d<t7.c_2<Boolean, String>> continuation;
    public final Transaction transaction;

    public TokmobLoginCallback(
            Transaction transaction,
            w7.i_2 continuation) {
        this.continuation = continuation;
        this.transaction = transaction;
    }

    @Override
    public final void onResult(int result, String desc, TransDetailInfo response) {
        w7.d<t7.c_2<Boolean, String>> cont = continuation;

        // The response is handed to cupApi only when this check on the caller's context passes.
        if (androidx.activity.n.C(cont.getContext())) {
            transaction.cupApi.setupTokmobRespMsg(response);
        }

        Log.i("Transaction", "TokmobLogin:" + result + '-' + desc);
        // Any nonzero result counts as failure; desc is passed back in both cases.
        cont.resumeWith(new t7.c_2<>(result == 0, desc));
    }
}
