package receipt;

/**
 * A buffered text line: left text, optional right text (null for a single text), bold, size (1
 * small, 2 normal, 3 enlarged) and justify (1 left, 2 centre, 3 right), as ReceiptPrinter sets
 * them.
 */
public final class PrinterTextItem implements PrintLine {
    public final String left;
    public final String right;
    public final boolean bold;
    public final int size;
    public final int justify;

    public PrinterTextItem(String left, String right, boolean bold, int size, int justify) {
        this.left = left;
        this.right = right;
        this.bold = bold;
        this.size = size;
        this.justify = justify;
    }
}
