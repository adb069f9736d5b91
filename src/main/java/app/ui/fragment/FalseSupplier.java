/*
 * No-argument function returning Boolean.FALSE on each call, used through the single shared
 * INSTANCE.
 */
package app.ui.fragment;

public final class FalseSupplier extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final FalseSupplier INSTANCE = new FalseSupplier();

    public FalseSupplier() {
        super(0);
    }

    @Override
	public final Boolean invoke()
    {
      return Boolean.FALSE;
    }
}
