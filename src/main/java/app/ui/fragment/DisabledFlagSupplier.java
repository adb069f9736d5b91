package app.ui.fragment;

public final class DisabledFlagSupplier extends e8.j_2 implements d8.a_2 {
    public static final DisabledFlagSupplier INSTANCE = new DisabledFlagSupplier();

    public DisabledFlagSupplier() {
        super(0);
    }

    /**
     * Always answers false, whatever the stored parameters hold.
     */
    @Override
    public final Object c() {
        return Boolean.FALSE;
    }
}
