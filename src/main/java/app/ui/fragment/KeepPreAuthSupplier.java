/*
 * A shared no-argument function that returns, as a boxed Boolean, whether keeping
 * pre-authorizations is enabled in SetSingleParam.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class KeepPreAuthSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final KeepPreAuthSupplier INSTANCE = new KeepPreAuthSupplier();

    public KeepPreAuthSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SetSingleParam.isEnableKeepPreAuth();
    }
}
