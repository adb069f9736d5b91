package app.ui.fragment;

/**
 * Shared instance that returns Boolean.FALSE on every call.
 */
public final class FalseFlagSupplier extends e8.j_2 implements d8.a_2 {
    
	public final static FalseFlagSupplier INSTANCE = new FalseFlagSupplier();

    public FalseFlagSupplier() {
        super(0);
    }

    @Override
	public final Object c()
    {
      return Boolean.FALSE;
    }
}
