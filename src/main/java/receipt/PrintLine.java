package receipt;

/**
 * One buffered receipt item, as ReceiptPrinter collects them while buffering (a text item or a
 * line feed). CupApi.collectPrintDataSync hands the list to the screen that shows the receipt.
 */
public interface PrintLine {
}
