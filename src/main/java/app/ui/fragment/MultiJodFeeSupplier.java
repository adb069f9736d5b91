/*
 * A shared function that is true only when multi-JOD and fee support are both enabled.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class MultiJodFeeSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
  public static final MultiJodFeeSupplier INSTANCE = new MultiJodFeeSupplier();

  public MultiJodFeeSupplier() {
    super(0);
  }

  @Override
  public final Object invoke() {
    // The && short-circuits, so isSupportFee is not queried when multi-JOD is off.
    return SetSingleParam.isEnableMultiJOD() && SetSingleParam.isSupportFee();
  }
}
