/*
 * A click handler for AmountInputFragment whose action depends on kind. Kind 0 switches the
 * transaction currency and redraws the amount, and any other kind launches an AccountNumberJob on
 * the fragment's lifecycle scope.
 */
package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwnerKt;

import app.card.util.Currencies;
import util.HexUtil;

public final class DetailClickListener implements View.OnClickListener {
    public final int kind;
    public final AmountInputFragment owner;

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                int n = AmountInputFragment.DEFAULT_MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.owner, "this$0");
                // Looks up the currency with numeric code 376 and stores it on the fragment. The
                // currency display is then refreshed before the amount text is reformatted.
                this.owner.transCurrency = Currencies.findByNumericCode(376);
                this.owner.updateCurrencyUi();
                this.owner.formatAmountText();
                break;
            }
            default: {
                int n = AmountInputFragment.DEFAULT_MODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.owner, "this$0");
                LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(this.owner);
                kotlinx.coroutines.CoroutineDispatcher scheduler = kotlinx.coroutines.Dispatchers.getDefault();
                // Runs on the main dispatcher inside the fragment's lifecycle scope, so the job
                // runs on the UI thread and is cancelled when that lifecycle is destroyed.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> new AccountNumberJob(this.owner).execute(s, cont));
            }
        }
    }

    public DetailClickListener(AmountInputFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }
}
