package app.ui.fragment;

import d8.Function0;
import e8.Lambda;

/**
 * Shared stateless supplier that always returns Boolean.FALSE.
 */
public final class ReturnFalse extends Lambda implements Function0 {
    public static final ReturnFalse INSTANCE = new ReturnFalse();

    public ReturnFalse() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }

}
