package app.task;

import android.util.Log;

import app.TerminalApp;
import app.controller.TransController;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumTransErrCode;

/**
 * Resumes a card sale that waited for its Gems redeem (TransactionHandler.redeemGems): a redeem
 * result of 0 finishes the approval (onlineSuccess), any other result records
 * RedeemFailedAfterTrans and leaves the saved reversal to undo the sale. The Business then goes on.
 */
public final class TransactionTask implements Runnable {
    public final int resultCode;
    public final int source;
    public final CupApi cupApi;

    public TransactionTask(int resultCode, int source, CupApi cupApi) {
        this.resultCode = resultCode;
        this.source = source;
        this.cupApi = cupApi;
    }

    @Override
    public final void run() {
        Log.i("TransactionTask", "redeem result:" + resultCode + ", source:" + source);
        cupApi.hideTipDialog();
        TerminalApp app = TerminalApp.instance;
        if (resultCode == 0) {
            app.gemsBalance.redeemFlag = 2; // redeemed: the sale saved next is not redeemed again as a pending one
            app.onlineSuccess();
        } else {
            app.setErrorCode(EnumTransErrCode.RedeemFailedAfterTrans.getCode());
        }
        TransController.currentState.nextAction();
    }
}
