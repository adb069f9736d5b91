/*
 * Adds a status byte to MessageRouter; ReceiptPrinter sets it to 1 once the printer opens and back
 * to 0 at shutdown.
 */
package app.emv2;

public class PrinterBase extends MessageRouter {
    public byte status = 0;
}
