/*
 * Kotlin no-argument function object whose every invoke reads the current multi-ILS setting from
 * SetSingleParam, so the result is never cached.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MultiIlsFlag extends Lambda implements Function0 {
    public static final MultiIlsFlag INSTANCE = new MultiIlsFlag();

    public MultiIlsFlag() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SetSingleParam.isEnableMultiILS();
    }
}
