package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class MultiIlsFeeCheck extends e8.j_2 implements d8.a_2 {
    public static final MultiIlsFeeCheck INSTANCE = new MultiIlsFeeCheck();

    public MultiIlsFeeCheck() {
        super(0);
    }

    @Override
    public final Object c() {
        // True only when multi-ILS and fee support are both on; isSupportFee is not read when
        // multi-ILS is off.
        return Boolean.valueOf(SetSingleParam.isEnableMultiILS() && SetSingleParam.isSupportFee());
    }
}
