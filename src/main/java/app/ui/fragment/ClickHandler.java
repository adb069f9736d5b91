/*
 * Click listener for CouponRefFragment whose action is fixed by the mode passed at construction.
 * Mode 0 launches CouponRefInputTask in the fragment's lifecycle scope on the main dispatcher, so
 * the coroutine is cancelled when that lifecycle is destroyed.
 */
package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwnerKt;

public final class ClickHandler implements View.OnClickListener {
    public final CouponRefFragment owner;
    public final int mode;

    public ClickHandler(CouponRefFragment couponRefFragment, int i5) {
        this.mode = i5;
        this.owner = couponRefFragment;
    }

    @Override
    public final void onClick(View view) {
        int i5 = this.mode;
        CouponRefFragment couponRefFragment = this.owner;
        switch (i5) {
            case 0:
                int i11 = CouponRefFragment.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(couponRefFragment, "this$0");
                LifecycleCoroutineScopeImpl scope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(couponRefFragment);
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, cont) -> new CouponRefInputTask(couponRefFragment, s).run(cont));
                return;
            default:
                int i12 = CouponRefFragment.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(couponRefFragment, "this$0");
                // Any mode other than 0, such as 1, lands here: with hasCoupon set, transManager
                // is finished; otherwise refreshCoupon runs instead.
                if (couponRefFragment.hasCoupon) {
                    couponRefFragment.transManager.finish();
                    return;
                } else {
                    couponRefFragment.refreshCoupon();
                    return;
                }
        }
    }
}
