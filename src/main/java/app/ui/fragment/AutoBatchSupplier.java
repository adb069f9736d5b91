package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class AutoBatchSupplier extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final AutoBatchSupplier INSTANCE = new AutoBatchSupplier();

    public AutoBatchSupplier() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        // Read fresh on each call, so a changed setting takes effect immediately.
        return SetSingleParam.isEnableAutoBatch();
    }
}
