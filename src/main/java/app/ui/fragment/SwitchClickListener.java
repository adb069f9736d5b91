package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import app.card.util.Currencies;
import util.HexUtil;

/**
 * One class serves several buttons, and kind picks the behaviour. 0 dispatches by view id, 1
 * switches to a fixed currency, and any other value starts the scan coroutine.
 */
public final class SwitchClickListener implements View.OnClickListener {
  public final int kind;
  public final AmountInputFragment owner;

  @Override
  public final void onClick(View paramView) {
    switch (kind) {
      case 0: {
        int n = AmountInputFragment.DEFAULT_MODE;
        e8.i_2.f("this$0", owner);
        owner.handleClick(paramView.getId());
        break;
      }
      case 1: {
        int n = AmountInputFragment.DEFAULT_MODE;
        e8.i_2.f("this$0", owner);
        // The currency is set first so the UI refresh and amount formatting that follow see it.
        owner.transCurrency = Currencies.findByNumericCode(840);
        owner.updateCurrencyUi();
        owner.formatAmountText();
        break;
      }
      default: {
        int n = AmountInputFragment.DEFAULT_MODE;
        e8.i_2.f("this$0", owner);
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl = androidx.activity.n.A(owner);
        kotlinx.coroutines.scheduling.c_2 scheduler = m8.g0_2.a;
        // The job is tied to the fragment's lifecycle scope, so it is cancelled when that
        // lifecycle is destroyed.
        HexUtil.h(lifecycleCoroutineScopeImpl, kotlinx.coroutines.internal.k_2.a, new TokmobAccountScanCoroutine(this.owner, null), 2);
      }
    }
  }

  public SwitchClickListener(AmountInputFragment fragment, int i) {
    this.kind = i;
    this.owner = fragment;
  }
}
