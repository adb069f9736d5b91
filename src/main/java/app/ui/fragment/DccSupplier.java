/*
 * A shared no-argument function that checks SetSingleParam on each call and reports whether DCC is
 * enabled.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class DccSupplier extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final DccSupplier INSTANCE = new DccSupplier();

    public DccSupplier() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return SetSingleParam.isDccEnable();
    }
}
