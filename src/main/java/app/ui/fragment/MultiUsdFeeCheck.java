/*
 * Zero-argument predicate, shared through INSTANCE, that is true only when SetSingleParam reports
 * both multi-USD enabled and fee support; isSupportFee is skipped when the first is false.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class MultiUsdFeeCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final MultiUsdFeeCheck INSTANCE = new MultiUsdFeeCheck();

    public MultiUsdFeeCheck() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(SetSingleParam.isEnableMultiUSD() && SetSingleParam.isSupportFee());
    }
}
