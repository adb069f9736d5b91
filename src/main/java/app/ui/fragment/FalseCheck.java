/*
 * Zero-argument Kotlin function, shared through INSTANCE, whose invoke returns Boolean.FALSE on
 * every call.
 */
package app.ui.fragment;

public final class FalseCheck extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final FalseCheck INSTANCE = new FalseCheck();

    public FalseCheck() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
