package app.ui.fragment;

import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

/**
 * Mode 0 starts CouponRefInputTask; any other value takes the default branch.
 */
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
                e8.i_2.f("this$0", couponRefFragment);
                LifecycleCoroutineScopeImpl scope = androidx.activity.n.A(couponRefFragment);
                kotlinx.coroutines.scheduling.c_2 dispatcher = m8.g0_2.a;
                // The task is launched in the fragment's LifecycleCoroutineScopeImpl.
                i6.a_2.h(scope, kotlinx.coroutines.internal.k_2.a, new CouponRefInputTask(couponRefFragment, null), 2);
                return;
            default:
                int i12 = CouponRefFragment.DEFAULT_FLAG;
                e8.i_2.f("this$0", couponRefFragment);
                // With a coupon present the transaction is finished; otherwise the coupon is
                // refreshed.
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
