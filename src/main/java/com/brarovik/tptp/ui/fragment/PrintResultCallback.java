/*
 * Logs the status of a print result under the QueryTransFragment tag and ignores the message and
 * the transaction info.
 */
package com.brarovik.tptp.ui.fragment;

import android.util.Log;

import com.brarovik.cup_lib.api.TransInfo;

import transaction.Transaction;

public final class PrintResultCallback implements Transaction.ResultCallback {
    @Override
    public final void onResult(String status, String message, TransInfo transInfo) {
        Log.i("QueryTransFragment", "print result:".concat(status));
    }
}
