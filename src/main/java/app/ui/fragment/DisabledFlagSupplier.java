/*
 * A shared no-argument Boolean function that returns false on every call, for callers that expect
 * a supplier for a flag that is off.
 */
package app.ui.fragment;

public final class DisabledFlagSupplier extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final DisabledFlagSupplier INSTANCE = new DisabledFlagSupplier();

    public DisabledFlagSupplier() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
