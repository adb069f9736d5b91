package app.ui.fragment;

import functions.Function0;
import lambdas.LambdaBase;

/**
 * Shared predicate that always yields true. Use INSTANCE.
 */
public final class AlwaysTrue extends LambdaBase implements Function0 {
    public static final AlwaysTrue INSTANCE = new AlwaysTrue();

    public AlwaysTrue() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.TRUE;
    }
}
