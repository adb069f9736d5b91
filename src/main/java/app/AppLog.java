/*
 * Thin wrappers over android.util.Log plus two string helpers. Each log method ends in logValue,
 * which writes one info-level line under the caller's tag.
 */
package app;

import android.util.Log;

/**
 * Logging helpers.
 */
public final class AppLog {
    private AppLog() {
    }

    /**
     * The message and value are joined with no separator, so put any spacing in the message:
     * ("count=", 5) logs "count=5".
     */
    public static void logValue(String message, int value, String tag) {
        Log.i(tag, message + value);
    }

    // logValue under the names the callers use.
    public static void log(String message, int value, String tag) {
        logValue(message, value, tag);
    }

    public static void logInt(String message, int value, String tag) {
        logValue(message, value, tag);
    }

    /**
     * Returns a new builder holding text followed by label, which the caller can keep appending
     * to.
     */
    public static StringBuilder appendLabeled(String text, String label) {
        return new StringBuilder(text).append(label);
    }

    /** The device model name of a TerminalApp.wizarType. */
    public static String wizarTypeName(int type) {
        // Types 1 to 8 map to fixed names; any other value, such as 9, returns "unknown(9)"
        // instead of failing.
        switch (type) {
            case 1:
                return "W1";
            case 2:
                return "W1V2";
            case 3:
                return "Q1";
            case 4:
                return "Q1V2";
            case 5:
                return "Q2";
            case 6:
                return "PAD1";
            case 7:
                return "Q3";
            case 8:
                return "Q3F";
            default:
                return "unknown(" + type + ")";
        }
    }
}
