/*
 * Kotlin no-argument function object whose every invoke reads the current multi-USD setting from
 * SetSingleParam, so the value is never cached.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MultiUsdFlag extends Lambda implements Function0 {
    public static final MultiUsdFlag INSTANCE = new MultiUsdFlag();

    public MultiUsdFlag() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SetSingleParam.isEnableMultiUSD();
    }
}
