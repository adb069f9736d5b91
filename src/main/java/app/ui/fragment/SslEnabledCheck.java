package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class SslEnabledCheck extends e8.j_2 implements d8.a_2 {
    public static final SslEnabledCheck INSTANCE = new SslEnabledCheck();

    public SslEnabledCheck() {
        super(0);
    }

    @Override
    public final Object c() {
        // Reads the SSL setting on every call; nothing is cached here.
        return Boolean.valueOf(SetSingleParam.isUseSSL());
    }
}
