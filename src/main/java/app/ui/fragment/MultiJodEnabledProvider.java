/*
 * Reads SetSingleParam.isEnableMultiJOD on each invoke and returns it boxed, so a changed setting
 * is seen on the next call.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class MultiJodEnabledProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final static MultiJodEnabledProvider INSTANCE = new MultiJodEnabledProvider();

    public MultiJodEnabledProvider() {
        super(0);
    }

    @Override
	public final Object invoke()
    {
      return Boolean.valueOf(SetSingleParam.isEnableMultiJOD());
    }
}
