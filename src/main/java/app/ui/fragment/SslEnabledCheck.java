/*
 * Shared zero-argument predicate returning SetSingleParam.isUseSSL() as a boxed Boolean, read
 * again whenever invoke is called.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

public final class SslEnabledCheck extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final SslEnabledCheck INSTANCE = new SslEnabledCheck();

    public SslEnabledCheck() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(SetSingleParam.isUseSSL());
    }
}
