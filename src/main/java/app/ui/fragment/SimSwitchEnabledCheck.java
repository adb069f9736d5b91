/*
 * Zero-argument predicate shared through INSTANCE that returns SetSingleParam.isEnableSwitchSim()
 * boxed as a Boolean, read anew on each invoke.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class SimSwitchEnabledCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final SimSwitchEnabledCheck INSTANCE = new SimSwitchEnabledCheck();

    public SimSwitchEnabledCheck() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(SetSingleParam.isEnableSwitchSim());
    }
}
