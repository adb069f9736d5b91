package app.ui.fragment;

public final class DisabledFlagSupplierB extends e8.j_2 implements d8.a_2 {
    public static final DisabledFlagSupplierB INSTANCE = new DisabledFlagSupplierB();

    public DisabledFlagSupplierB() {
        super(0);
    }

    @Override
    public final Object c() {
        // Always answers false, whatever the stored parameters hold.
        return Boolean.FALSE;
    }
}
