/*
 * Zero-argument Kotlin function object whose invoke returns Boolean.TRUE on every call, shared
 * through the single INSTANCE.
 */
package app.ui.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConstantTrueSupplier extends Lambda implements Function0 {
    public static final ConstantTrueSupplier INSTANCE = new ConstantTrueSupplier();

    public ConstantTrueSupplier() {
        // Arity 0 tells the Kotlin Lambda base class it takes no arguments.
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
