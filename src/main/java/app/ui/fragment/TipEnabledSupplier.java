/*
 * A shared no-argument function that returns, as a boxed Boolean, whether tips are enabled in
 * SetSingleParam at the time of the call.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class TipEnabledSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final TipEnabledSupplier INSTANCE = new TipEnabledSupplier();

    public TipEnabledSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SetSingleParam.isTipEnable();
    }
}
