/*
 * Handles a click on the result screen. It cancels the owning transaction's pending receipt job,
 * clears that reference, then calls autoExit on ShowResultFragment. The kind 0 branch and the
 * default branch run the same steps.
 */
package app.ui.fragment;

import android.view.View;

import transaction.Transaction;

public final class ClearTransactionClickListener implements View.OnClickListener {
    public final int kind;
    public final ShowResultFragment owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                int defaultIndex = ShowResultFragment.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Transaction transaction1 = this.owner.transManager;
                kotlinx.coroutines.Job job = transaction1.receiptJob;
                // receiptJob is null when no receipt work is pending, and then the cancel is
                // skipped. The field is reset to null in both cases.
                if (job != null) {
                    job.cancel(null);
                }

                transaction1.receiptJob = null;
                // autoExit is called only after the receipt job has been cancelled and cleared.
                this.owner.autoExit();
                break;
            }
            default: {
                int defaultIndex = ShowResultFragment.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                Transaction transaction = owner.transManager;
                kotlinx.coroutines.Job job = transaction.receiptJob;
                if (job != null) {
                    job.cancel(null);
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
