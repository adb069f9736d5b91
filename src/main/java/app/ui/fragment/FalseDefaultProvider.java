/*
 * Supplies a constant Boolean.FALSE as a zero-argument Kotlin function, with one shared INSTANCE
 * for callers that need a default.
 */
package app.ui.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FalseDefaultProvider extends Lambda implements Function0 {
    public static final FalseDefaultProvider INSTANCE = new FalseDefaultProvider();

    public FalseDefaultProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
