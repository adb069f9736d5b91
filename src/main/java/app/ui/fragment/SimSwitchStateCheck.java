package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class SimSwitchStateCheck extends e8.j_2 implements d8.a_2 {
    public static final SimSwitchStateCheck INSTANCE = new SimSwitchStateCheck();

    public SimSwitchStateCheck() {
        super(0);
    }

    @Override
    public final Object c() {
        // Reads the SIM-switch setting on every call; nothing is cached here.
        return Boolean.valueOf(SetSingleParam.isEnableSwitchSim());
    }
}
