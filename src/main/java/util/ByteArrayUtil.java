package util;

import android.content.Context;

/**
 * app.util.ByteArrayUtil's start-time job under the package the receiver and App import: arm the
 * auto close-batch alarm.
 */
public final class ByteArrayUtil {
    public static void scheduleAutoBatch(Context context) {
        app.util.ByteArrayUtil.scheduleAutoBatch(context);
    }

    public static void initialize(Context context) {
        app.util.ByteArrayUtil.scheduleAutoBatch(context);
    }
}
