/*
 * Zero-argument predicate, shared through INSTANCE, that is true only when SetSingleParam reports
 * both multi-ILS enabled and fee support; isSupportFee is skipped when the first is false.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class MultiIlsFeeCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final MultiIlsFeeCheck INSTANCE = new MultiIlsFeeCheck();

    public MultiIlsFeeCheck() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(SetSingleParam.isEnableMultiILS() && SetSingleParam.isSupportFee());
    }
}
