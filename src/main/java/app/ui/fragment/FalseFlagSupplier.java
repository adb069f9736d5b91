/*
 * Shared no-argument function whose every call returns Boolean.FALSE; INSTANCE saves creating new
 * copies.
 */
package app.ui.fragment;

public final class FalseFlagSupplier extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    
	public final static FalseFlagSupplier INSTANCE = new FalseFlagSupplier();

    public FalseFlagSupplier() {
        super(0);
    }

    @Override
	public final Boolean invoke()
    {
      return Boolean.FALSE;
    }
}
