package app.ui.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Always returns Boolean.FALSE. It holds no state, so the shared INSTANCE is enough.
 */
public final class FalseDefaultProvider extends Lambda<Boolean> implements Function0<Boolean> {
    public static final FalseDefaultProvider INSTANCE = new FalseDefaultProvider();

    public FalseDefaultProvider() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
