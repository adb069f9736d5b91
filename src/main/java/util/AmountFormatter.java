package util;

import app.card.util.FormatUtils;

/**
 * Amount text and minor units: format is FormatUtils.formatScaled (low four bits of flags = fraction
 * digits, top bit = digit grouping) and parse is FormatUtils.parseDecimalScaled.
 */
public final class AmountFormatter {
    public static String format(int flags, long value) {
        return FormatUtils.formatScaled(flags, value);
    }

    public static long parse(int scale, String text) {
        return FormatUtils.parseDecimalScaled(scale, text);
    }
}
