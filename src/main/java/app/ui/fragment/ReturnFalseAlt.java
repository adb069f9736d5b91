/*
 * Kotlin no-argument function object that always returns false, shared as INSTANCE.
 */
package app.ui.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReturnFalseAlt extends Lambda implements Function0 {
    public static final ReturnFalseAlt INSTANCE = new ReturnFalseAlt();

    public ReturnFalseAlt() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
