package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class FeeSupportSupplier extends e8.j_2 implements d8.a_2 {
    public static final FeeSupportSupplier INSTANCE = new FeeSupportSupplier();

    public FeeSupportSupplier() {
        super(0);
    }

    @Override
    public final Object c() {
        // Read fresh on each call, so a changed setting takes effect immediately.
        return SetSingleParam.isSupportFee();
    }
}
