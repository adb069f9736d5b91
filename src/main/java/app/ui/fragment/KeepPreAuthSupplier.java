package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class KeepPreAuthSupplier extends e8.j_2 implements d8.a_2 {
    public static final KeepPreAuthSupplier INSTANCE = new KeepPreAuthSupplier();

    public KeepPreAuthSupplier() {
        super(0);
    }

    /**
     * Reads the parameter on every call, so a changed setting is seen at once.
     */
    @Override
    public final Object c() {
        return SetSingleParam.isEnableKeepPreAuth();
    }
}
