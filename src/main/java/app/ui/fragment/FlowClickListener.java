/*
 * A click handler for AmountInputFragment. Kind 0 sets the transaction currency and redraws the
 * amount, and any other kind launches a PhonePrefixJob on the fragment's lifecycle scope.
 */
package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwnerKt;

import app.card.util.Currencies;
import util.HexUtil;

public final class FlowClickListener implements View.OnClickListener {
  public final int kind;
  public final AmountInputFragment owner;

  @Override
  public final void onClick(View paramView) {
    switch (kind) {
      case 0: {
        int n = AmountInputFragment.DEFAULT_MODE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        // Looks up the currency with numeric code 400 and stores it, then refreshes the currency
        // display before reformatting the amount text.
        owner.transCurrency = Currencies.findByNumericCode(400);
        owner.updateCurrencyUi();
        owner.formatAmountText();
        break;
      }
      default: {
        int n = AmountInputFragment.DEFAULT_MODE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(owner);
        kotlinx.coroutines.CoroutineDispatcher scheduler = kotlinx.coroutines.Dispatchers.getDefault();
        // Launched on the main dispatcher in the lifecycle scope, so the job runs on the UI thread
        // and is cancelled with the fragment's lifecycle.
        kotlinx.coroutines.BuildersKt.launch(lifecycleCoroutineScopeImpl, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> new PhonePrefixJob(this.owner).execute(s, cont));
      }
    }
  }

  public FlowClickListener(AmountInputFragment fragment, int i) {
    this.kind = i;
    this.owner = fragment;
  }
}
