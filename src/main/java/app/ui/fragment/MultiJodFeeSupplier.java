package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class MultiJodFeeSupplier extends e8.j_2 implements d8.a_2 {
  public static final MultiJodFeeSupplier INSTANCE = new MultiJodFeeSupplier();

  public MultiJodFeeSupplier() {
    super(0);
  }

  @Override
  public final Object c() {
    // True only when both settings are on. The fee check is skipped when multi JOD is off.
    return SetSingleParam.isEnableMultiJOD() && SetSingleParam.isSupportFee();
  }
}
