package display;

import android.content.res.Resources;

/**
 * The screen's density, in dots per inch.
 */
public final class DensityUtil {
    public static int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
}
