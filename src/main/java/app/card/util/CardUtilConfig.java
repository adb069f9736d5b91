package app.card.util;

/**
 * Switch the terminal state turns on at start-up for the card helpers.
 */
public final class CardUtilConfig {
    public static boolean enabled;
}
