package app.ui.fragment;

public final class FalseCheck extends e8.j_2 implements d8.a_2 {
    public static final FalseCheck INSTANCE = new FalseCheck();

    public FalseCheck() {
        super(0);
    }

    @Override
    public final Object c() {
        // Always false, whatever the settings.
        return Boolean.FALSE;
    }
}
