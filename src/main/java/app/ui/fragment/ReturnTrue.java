/*
 * Kotlin no-argument function object that always returns true, shared through INSTANCE.
 */
package app.ui.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReturnTrue extends Lambda implements Function0 {
    public static final ReturnTrue INSTANCE = new ReturnTrue();

    public ReturnTrue() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }

}
