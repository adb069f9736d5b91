package emv;

import app.emv2.EmvFunction;

/**
 * Keeps the EMV kernel's terminal parameters in step with the transaction currency.
 */
public final class CurrencyManager {
    private CurrencyManager() {
    }

    /** Pushes the terminal parameters again after the transaction currency changed. */
    public static void refresh() {
        EmvFunction.setTerminalParams();
    }
}
