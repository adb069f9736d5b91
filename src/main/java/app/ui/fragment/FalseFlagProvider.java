/*
 * Supplies Boolean.FALSE every time it is invoked, packaged as a zero-argument Kotlin function
 * with a single shared INSTANCE.
 */
package app.ui.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FalseFlagProvider extends Lambda implements Function0 {
    public static final FalseFlagProvider INSTANCE = new FalseFlagProvider();

    public FalseFlagProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
