/*
 * Kotlin Function0 whose invoke returns Boolean.TRUE on every call; callers share the one INSTANCE
 * rather than constructing it.
 */
package app.ui.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConstantTrueSupplierAlt extends Lambda implements Function0 {
    public static final ConstantTrueSupplierAlt INSTANCE = new ConstantTrueSupplierAlt();

    public ConstantTrueSupplierAlt() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
