/*
 * Function object that returns true while SetSingleParam reports the terminal parameters as not
 * yet downloaded; SettingsFragment attaches INSTANCE to its download-parameters item.
 */
package app.ui.fragment;

import com.brarovik.cup_lib.api.SetSingleParam;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ParamNotDownloadedCheck extends Lambda implements Function0 {
    public static final ParamNotDownloadedCheck INSTANCE = new ParamNotDownloadedCheck();

    public ParamNotDownloadedCheck() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return !SetSingleParam.isTerminalParamDownload();
    }
}
