package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

/**
 * Reads the setting on every call, so a change applies without a new instance.
 */
public final class MultiJodEnabledProvider extends e8.j_2 implements d8.a_2 {
    public final static MultiJodEnabledProvider INSTANCE = new MultiJodEnabledProvider();

    public MultiJodEnabledProvider() {
        super(0);
    }

    @Override
	public final Object c()
    {
      return Boolean.valueOf(SetSingleParam.isEnableMultiJOD());
    }
}
