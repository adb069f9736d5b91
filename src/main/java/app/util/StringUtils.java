package app.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

import app.card.util.Currencies;

/**
 * Small text helpers for messages and receipts.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** "enc error:" and -3 give "enc error:-3". */
    public static String joinInt(String text, int value) {
        return text + value;
    }

    /**
     * prefix + currency letters + separator + the formatted amount, e.g. "-" + "USD" + " " +
     * "12.50".
     */
    public static String formatAmount(Currencies.CurrencyInfo currency, StringBuilder prefix, String separator,
                                      NumberFormat format, BigDecimal amount) {
        return prefix.append(currency.getAlphaCode()).append(separator).append(format.format(amount)).toString();
    }
}
