package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import app.card.util.Currencies;
import util.HexUtil;

/**
 * kind 0 switches to a fixed currency by numeric code and refreshes the amount. Any other value
 * starts the phone prefix job.
 */
public final class FlowClickListener implements View.OnClickListener {
  public final int kind;
  public final AmountInputFragment owner;

  @Override
  public final void onClick(View paramView) {
    switch (kind) {
      case 0: {
        int n = AmountInputFragment.DEFAULT_MODE;
        e8.i_2.f("this$0", owner);
        owner.transCurrency = Currencies.findByNumericCode(400);
        owner.updateCurrencyUi();
        owner.formatAmountText();
        break;
      }
      default: {
        int n = AmountInputFragment.DEFAULT_MODE;
        e8.i_2.f("this$0", owner);
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl = androidx.activity.n.A(owner);
        kotlinx.coroutines.scheduling.c_2 scheduler = m8.g0_2.a;
        // The lifecycle scope cancels this job when the fragment's lifecycle is destroyed.
        HexUtil.h(lifecycleCoroutineScopeImpl, kotlinx.coroutines.internal.k_2.a, new PhonePrefixJob(this.owner, null), 2);
      }
    }
  }

  public FlowClickListener(AmountInputFragment fragment, int i) {
    this.kind = i;
    this.owner = fragment;
  }
}
