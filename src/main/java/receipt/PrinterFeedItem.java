package receipt;

/**
 * A line feed in the buffered receipt.
 */
public final class PrinterFeedItem implements PrintLine {
}
