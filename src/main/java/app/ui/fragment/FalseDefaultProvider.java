package app.ui.fragment;

import functions.Function0;
import runtime.LambdaBase;

/**
 * Always returns Boolean.FALSE. It holds no state, so the shared INSTANCE is enough.
 */
public final class FalseDefaultProvider extends LambdaBase implements Function0 {
    public static final FalseDefaultProvider INSTANCE = new FalseDefaultProvider();

    public FalseDefaultProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
