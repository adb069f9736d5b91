package app.ui.fragment;

import functions.Function0;
import lambdas.LambdaBase;

/**
 * Shared predicate that always yields false. Use INSTANCE.
 */
public final class AlwaysFalse extends LambdaBase implements Function0 {
    public static final AlwaysFalse INSTANCE = new AlwaysFalse();

    public AlwaysFalse() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
