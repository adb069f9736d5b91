package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class MultiUsdFeeCheck extends e8.j_2 implements d8.a_2 {
    public static final MultiUsdFeeCheck INSTANCE = new MultiUsdFeeCheck();

    public MultiUsdFeeCheck() {
        super(0);
    }

    @Override
    public final Object c() {
        // True only when multi-USD and fee support are both on; isSupportFee is not read when
        // multi-USD is off.
        return Boolean.valueOf(SetSingleParam.isEnableMultiUSD() && SetSingleParam.isSupportFee());
    }
}
