/*
 * Supplies the current SetSingleParam.isEnablePrintAuthReport value as a zero-argument Kotlin
 * function, so the setting is read at each invoke rather than once when the shared INSTANCE is
 * created.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AuthReportEnabledCheck extends Lambda implements Function0 {
    public static final AuthReportEnabledCheck INSTANCE = new AuthReportEnabledCheck();

    public AuthReportEnabledCheck() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SetSingleParam.isEnablePrintAuthReport();
    }
}
