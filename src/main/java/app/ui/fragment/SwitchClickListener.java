/*
 * A click handler for AmountInputFragment with three behaviours chosen by kind. Kind 0 forwards
 * the clicked view's id to handleClick, kind 1 switches the currency, and any other value launches
 * the account-scan coroutine.
 */
package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import app.card.util.Currencies;
import util.HexUtil;

public final class SwitchClickListener implements View.OnClickListener {
  public final int kind;
  public final AmountInputFragment owner;

  @Override
  public final void onClick(View paramView) {
    switch (kind) {
      case 0: {
        int n = AmountInputFragment.DEFAULT_MODE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        // The clicked view is dereferenced for its id, so this branch needs a non-null view.
        owner.handleClick(paramView.getId());
        break;
      }
      case 1: {
        int n = AmountInputFragment.DEFAULT_MODE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        // Looks up the currency with numeric code 840, then refreshes the currency display before
        // reformatting the amount.
        owner.transCurrency = Currencies.findByNumericCode(840);
        owner.updateCurrencyUi();
        owner.formatAmountText();
        break;
      }
      default: {
        int n = AmountInputFragment.DEFAULT_MODE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl = (LifecycleCoroutineScopeImpl) androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(owner);
        kotlinx.coroutines.CoroutineDispatcher scheduler = kotlinx.coroutines.Dispatchers.getDefault();
        // Launched on the main dispatcher within the fragment's lifecycle scope, so the scan runs
        // on the UI thread and stops with that lifecycle.
        kotlinx.coroutines.BuildersKt.launch(lifecycleCoroutineScopeImpl, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> TokmobAccountScanCoroutineKt.TokmobAccountScanCoroutine(this.owner, cont));
      }
    }
  }

  public SwitchClickListener(AmountInputFragment fragment, int i) {
    this.kind = i;
    this.owner = fragment;
  }
}
