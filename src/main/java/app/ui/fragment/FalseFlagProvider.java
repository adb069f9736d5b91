package app.ui.fragment;

import functions.Function0;
import runtime.LambdaBase;

/**
 * Always returns Boolean.FALSE. It keeps no state, so use INSTANCE.
 */
public final class FalseFlagProvider extends LambdaBase implements Function0 {
    public static final FalseFlagProvider INSTANCE = new FalseFlagProvider();

    public FalseFlagProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
