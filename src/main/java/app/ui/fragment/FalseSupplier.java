package app.ui.fragment;

/**
 * Shared instance that returns Boolean.FALSE on every call.
 */
public final class FalseSupplier extends e8.j_2 implements d8.a_2 {
    public static final FalseSupplier INSTANCE = new FalseSupplier();

    public FalseSupplier() {
        super(0);
    }

    @Override
	public final Object c()
    {
      return Boolean.FALSE;
    }
}
