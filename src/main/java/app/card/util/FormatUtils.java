package app.card.util;

import android.annotation.SuppressLint;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public final class FormatUtils {
    /**
     * Reads an Android system property through reflection, because android.os.SystemProperties is
     * not in the public SDK. Returns null if the class or method cannot be reached or the call
     * fails.
     */
    public static String getSystemProperty(String key) {
        Object no;
        try {
            no = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
        } catch (
                ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e
        ) {
            e.printStackTrace();
            no = null;
        }
        return no != null ? ((String) no) : null;
    }

    /**
     * Mask PAN and magnetic stripe data
     *
     * @param input source string
     * @return string with hidden characters replaced by '*'
     */
    public static String maskSensitive(String input) {
        // Keeps the first six characters and the four before '=' (or before the first '^' if there
        // is no '='), and masks the rest. Example: "4111111111111111" becomes "411111******1111".
        // Input of six characters or fewer is fully masked, apart from the characters that '=' or
        // '^' keep visible.
        if (input == null) return null;
        StringBuilder result = new StringBuilder();
        final int length = input.length();
        int step = 0;
        if (length > 6) {
            step = 6;
        }
        int maskIndex = -1;
        if (step > 0) {
            maskIndex = input.indexOf('=') - 4;
            if (maskIndex < 0) {
                maskIndex = input.indexOf('^') - 4;
                if (maskIndex < 0) {
                    // With neither separator, the last four characters stay visible.
                    maskIndex = length - 4;
                }
            }
        }
        // 'rest' counts how many more characters stay visible. It starts at six for the leading
        // part.
        for (
                int i = 0, rest = step;
                i < length;
                i++
        ) {
            char ch = input.charAt(i);
            if (ch == '=') {
                // The '=' itself and the four characters after it stay visible.
                rest = 5;
            } else if (ch == '^') {
                // Everything from the first '^' to the end stays visible. maskIndex moves to 0,
                // which the loop has already passed.
                rest = length - i;
                maskIndex = 0;
            } else if (i == maskIndex) {
                // This character and the next three stay visible.
                rest = 4;
            }
            if (--rest < 0) {
                ch = '*';
            }
            result.append(ch);
        }
        return result.toString();
    }

    /** maskSensitive under the name some screens use. */
    public static long toMinorUnits(int scale, String value) {
        return parseDecimalScaled(scale, value);
    }

    public static String maskPan(String input) {
        return maskSensitive(input);
    }

    private final static int FORMAT_FLAG_NUMBER_GROUPING_USED = 1 << 31;

    /**
     * Format a scaled long value as a decimal string
     *
     * @param flags lower four bits hold the number of fraction digits, the top bit enables digit grouping
     * @param value value that need to format
     * @return formatted string
     */
    public static String formatScaled(int flags, long value) {
        boolean usePeriod;
        int scaling;
        String floatingNum = null;

        usePeriod = (flags & FORMAT_FLAG_NUMBER_GROUPING_USED) != 0;
        // Only the lower four bits count. Values above seven are capped at seven fraction digits
        // below.
        scaling = flags & 15;

        String sign = "";
        if (value < 0) {
            value = -value;
            sign = "-";
        }

        if (scaling > 0) {
            int multiplier = (int) Math.pow(10, Math.min(7, scaling));
            // Adding the multiplier keeps leading zeros in the fraction. Its leading '1' is
            // dropped when the result is appended. Example: scaling 2 and value 1205 give s = 105,
            // so the result is "12.05".
            long s = value % multiplier + multiplier;
            floatingNum = String.format(Locale.ENGLISH, "%d", s);
            value = value / multiplier;
        }
        // Grouping uses ',' under Locale.ENGLISH, so 1234567 with scaling 2 gives "12,345.67".
        String formatted =
                String.format(
                        Locale.ENGLISH,
                        usePeriod ? "%s%,d" : "%s%d",
                        sign,
                        value);
        if (floatingNum != null) {
            formatted = formatted + "." + floatingNum.substring(1);
        }

        return formatted;
    }

    /**
     * Format a scaled long value as a decimal string
     *
     * @param flags    lower four bits hold the number of fraction digits
     * @param value    value that need to format
     * @param usePoint whether to use digit grouping
     * @return formatted string
     */
    public static String formatScaledGrouped(int flags, long value,
                                             boolean usePoint) {
        // Clears the grouping bit in flags and sets it from usePoint instead.
        return formatScaled(
                (usePoint ? FORMAT_FLAG_NUMBER_GROUPING_USED : 0)
                        | (flags & ~FORMAT_FLAG_NUMBER_GROUPING_USED),
                value);
    }

    /**
     * @param component 0 for the four characters after the separator, 1 for the digits
     *                  before the separator, 2 for the three characters starting five after it
     * @param dateStr   source track string ('=' or 'D' as separator)
     * @return requested field or empty string
     */
    public static String extractTrackField(int component, String dateStr) {
        // Returns "" if there is no '=' or 'D' separator, or no digit before it. Example:
        // ";4111111111111111=25121010000?" gives "2512" for 0, "4111111111111111" for 1 and "101"
        // for 2.
        if (dateStr == null)
            return "";
        final int noPosition = -1;
        int start = noPosition;
        int lastDigit = noPosition;
        int i;
        for (i = 0; i < dateStr.length(); ++i) {
            final char ch = dateStr.charAt(i);
            if (start == noPosition && '0' <= ch && ch <= '9')
                start = i;
            if (ch == '=' || ch == 'D')
                break;
        }
        if (i == dateStr.length())
            return "";
        lastDigit = i;
        if (start == noPosition)
            return "";

        String rc;
        // Throws StringIndexOutOfBoundsException if too few characters follow the separator.
        switch (component) {
            case 0:
                rc = dateStr.substring(lastDigit + 1, lastDigit + 5);
                break;
            case 1:
                rc = dateStr.substring(start, lastDigit);
                break;
            case 2:
                rc = dateStr.substring(lastDigit + 5, lastDigit + 8);
                break;
            default:
                rc = "";
                break;
        }
        return rc;
    }

    /**
     * Returns the decimal string times 10^scaling. Fraction digits beyond scaling are dropped.
     * Example: scaling 2 with "12.345" gives 1234, and "12" gives 1200.
     */
    public static long parseDecimalScaled(
            int scaling,
            String input) {
        long factor = 1;
        for (int i = 0; i < scaling; i++)
            factor *= 10;
        int decimalPoint = input.indexOf(".");
        // A point at index 0, as in ".5", falls through to Long.parseLong and throws
        // NumberFormatException.
        if (decimalPoint > 0) {
            long result = Long.parseLong(input.substring(0, decimalPoint)) * factor;
            String decimalStr = input.substring(decimalPoint + 1);
            long decimalDenominator = 0;
            for (int j = 0; j < decimalStr.length() && j < scaling; j++) {
                long mul = 1;
                for (int k = 0; k < scaling - j - 1; k++)
                    mul *= 10;
                decimalDenominator += mul * Long.parseLong("" + decimalStr.charAt(j));
            }
            result += input.startsWith("-") ? -decimalDenominator : decimalDenominator;
            return result;
        }
        return Long.parseLong(input) * factor;
    }

    /**
     * remove trailing 'F' padding characters from input
     *
     * @param input array of digits
     * @return array without trailing padding
     */
    public static byte[] trimTrailingPadding(byte[] input) {
        // Strips trailing ASCII 'F' bytes. Returns the same array if there are none, and an empty
        // array if every byte is 'F'.
        int index = input.length;
        while (--index >= 0 && input[index] == 'F') {
            // empty
        }
        index++;
        if (index == input.length)
            return input;
        byte[] result = new byte[index];
        System.arraycopy(input, 0, result, 0, index);
        return result;
    }
}
