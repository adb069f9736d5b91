/*
 * A shared no-argument function whose every invocation returns Boolean.FALSE, for places that need
 * a flag supplier that is always off.
 */
package app.ui.fragment;

public final class DisabledFlagSupplierB extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final DisabledFlagSupplierB INSTANCE = new DisabledFlagSupplierB();

    public DisabledFlagSupplierB() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
