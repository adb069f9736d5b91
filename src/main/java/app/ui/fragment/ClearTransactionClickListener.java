package app.ui.fragment;

import android.view.View;

import transaction.Transaction;

/**
 * Both kind values behave the same. Cancel any pending receipt job, drop the reference, then exit.
 */
public final class ClearTransactionClickListener implements View.OnClickListener {
    public final int kind;
    public final ShowResultFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                int defaultIndex = ShowResultFragment.defaultIndex;
                e8.i_2.f("this$0", this.owner);
                Transaction transaction1 = this.owner.transManager;
                m8.v0_2 job = transaction1.receiptJob;
                if (job != null) {
                    job.d(null);
                }

                // Nulled even when no job existed, so the transaction holds no receipt job when
                // autoExit runs.
                transaction1.receiptJob = null;
                this.owner.autoExit();
                break;
            }
            default: {
                int defaultIndex = ShowResultFragment.defaultIndex;
                e8.i_2.f("this$0", owner);
                Transaction transaction = owner.transManager;
                m8.v0_2 job = transaction.receiptJob;
                if (job != null) {
                    job.d(null);
                }

                transaction.receiptJob = null;
                owner.autoExit();
            }
        }
    }

    public ClearTransactionClickListener(ShowResultFragment showResultFragment, int i) {
        this.kind = i;
        this.owner = showResultFragment;
    }
}
