package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import app.card.util.Currencies;
import util.HexUtil;

/**
 * kind 0 switches to a fixed currency by numeric code and refreshes the amount. Any other value
 * starts the account number job.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final int kind;
    public final AmountInputFragment owner;

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                int n = AmountInputFragment.DEFAULT_MODE;
                e8.i_2.f("this$0", this.owner);
                this.owner.transCurrency = Currencies.findByNumericCode(376);
                this.owner.updateCurrencyUi();
                this.owner.formatAmountText();
                break;
            }
            default: {
                int n = AmountInputFragment.DEFAULT_MODE;
                e8.i_2.f("this$0", this.owner);
                LifecycleCoroutineScopeImpl scope = androidx.activity.n.A(this.owner);
                kotlinx.coroutines.scheduling.c_2 scheduler = m8.g0_2.a;
                // Tied to the fragment's lifecycle scope, so it is cancelled when that lifecycle
                // is destroyed.
                HexUtil.h(scope, kotlinx.coroutines.internal.k_2.a, new AccountNumberJob(this.owner, null), 2);
            }
        }
    }

    public DetailClickListener(AmountInputFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }
}
