/*
 * Formats receipt text for a printer reached through PrinterInterface. Between beginBuffering and
 * resetBuffer, most output methods collect PrintLine items in buffer; at other times they write
 * GB2312 text and command bytes straight to the device. initialize must succeed first, since it
 * opens the device and derives lineWidth, normalWidth and wideWidth from the device's property
 * bytes. Layout helpers size text by lineWidth, which setDoubleWidth and restoreFont switch
 * between normalWidth and wideWidth only once ready is set.
 */
package app.emv2;

import app.TerminalApp;
import app.settlement.ConfigStore;

import receipt.PrintLine;
import receipt.PrinterFeedItem;
import receipt.PrinterTextItem;

import com.brarovik.jni.PrinterCommand;
import com.brarovik.jni.PrinterInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class ReceiptPrinter extends PrinterBase {
    public boolean bold;
    /**
     * Non-null exactly while buffering is true; beginBuffering and resetBuffer change the pair
     * together under the object's lock.
     */
    public ArrayList<PrintLine> buffer;
    public boolean buffering;
    public final String charset = "GB2312";
    /**
     * Buffered size code: setDoubleWidth stores 1 or 2 and setEnlarge 3 or 2; printLine cuts at
     * normalWidth only when it is 1.
     */
    public int fontSize = 2;
    /**
     * Holds the lineWidth saved by restoreFont, not an alignment; toggleSize compares it with
     * normalWidth.
     */
    public int align;
    public final PrinterFeedItem lineMarker = new PrinterFeedItem();
    public int lineWidth;
    public int normalWidth;
    public int wideWidth;
    public int justify = 2;
    public boolean doubleHeight = false;
    /**
     * Set only when the third property byte is 1 and option 66 is off; while false, setDoubleWidth
     * changes nothing.
     */
    public boolean ready = false;

    /**
     * Counts chars above 256, which measureWidth charges more than one column; 256 itself counts
     * as narrow.
     */
    public static int countWideChars(String str) {
        int i = 0;
        for (int i2 = 0; i2 < str.length(); i2++) {
            if (str.charAt(i2) > 256) {
                i++;
            }
        }
        return i;
    }

    public static void writeBytes(byte[] bArr) {
        if (bArr == null || bArr.length <= 0) {
            return;
        }
        PrinterInterface.write(bArr, bArr.length);
    }

    public static void setFontSelect(int i) {
        if (i != 1 && i != 0) {
            return;
        }
        writeBytes(PrinterCommand.setFont(i));
        writeBytes(PrinterCommand.setFontCN(i));
    }

    public static void setLineSpacing() {
        writeBytes(PrinterCommand.setLineHeight(48));
    }

    public final synchronized void resetBuffer() {
        this.buffering = false;
        this.buffer = null;
    }

    public final void newLine() {
        if (this.buffering) {
            this.buffer.add(new PrinterFeedItem());
            this.buffer.add(this.lineMarker);
            this.buffer.add(this.lineMarker);
            return;
        }
        writeBytes(PrinterCommand.linefeed());
    }

    public final void feedLines(int i) {
        if (this.buffering) {
            for (int i2 = 0; i2 < i; i2++) {
                this.buffer.add(new PrinterFeedItem());
            }
            return;
        }
        writeBytes(PrinterCommand.feedLine(i));
    }

    /**
     * On a 42-column layout a wide char costs 1.75 columns, otherwise 2. For example, "AB" plus
     * two wide chars measures 2 + 3.5 = 5.5 at 42 and 4 + 2 = 6 elsewhere.
     */
    public final float measureWidth(String str) {
        if (this.lineWidth == 42) {
            return (str.length() - countWideChars(str)) + (countWideChars(str) * 1.75f);
        }
        return str.length() + countWideChars(str);
    }

    /**
     * Splits on newline chars, writing each non-empty segment and calling newLine per newline:
     * "a\n\nb" writes "a", feeds twice, then writes "b" with no trailing feed.
     */
    public final void printText(String str) {
        if (str == null || str.length() <= 0) {
            return;
        }
        int length = str.length();
        int i = 0;
        while (i < length) {
            int indexOf = str.indexOf(10, i);
            int end = indexOf < 0 ? length : indexOf;
            if (i < end) {
                try {
                    byte[] bytes = str.substring(i, end).getBytes(this.charset);
                    PrinterInterface.write(bytes, bytes.length);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // only an actual newline in the text produces a line feed
            if (i <= indexOf) {
                newLine();
            }
            i = end + 1;
        }
    }

    /**
     * Buffered text is cut into chunks of normalWidth or wideWidth chars, each followed by two
     * markers. For example, 70 chars at width 32 become 32, 32 and 6, and an empty string adds
     * nothing.
     */
    public final void printLine(String str) {
        if (this.buffering) {
            int i = this.fontSize;
            int i2 = i == 1 ? this.normalWidth : this.wideWidth;
            int i3 = 0;
            while (i3 < str.length()) {
                int i4 = i3 + i2;
                String substring = str.substring(i3, Math.min(i4, str.length()));
                this.buffer.add(new PrinterTextItem(substring, null, this.bold, this.fontSize, this.justify));
                this.buffer.add(this.lineMarker);
                this.buffer.add(this.lineMarker);
                i3 = i4;
            }
            return;
        }
        printText(str);
        newLine();
    }

    // pads between both texts so the second one ends at the right margin; too long pairs go on two lines
    public final void printJustifiedPair(String left, String right) {
        if (left == null) {
            left = "";
        }
        if (right == null) {
            right = "";
        }
        // Within one column of lineWidth counts as too long: at 32 columns a pair measuring 31
        // goes on two lines, while 30 gets a 2-space gap.
        if (measureWidth(left.concat(right)) >= this.lineWidth - 1) {
            printLine(left);
            printLine(right);
            return;
        }
        double gap = this.lineWidth - measureWidth(left.concat(right));
        // Only the first decimal decides rounding: above .5 the gap rounds up, otherwise the cast
        // truncates, so 29.75 gives 30 spaces and 30.5 gives 30.
        int tenths = ((int) (gap * 10.0d)) % 10;
        double spaces = gap;
        if (tenths > 5) {
            spaces = gap + 1.0d;
        }
        char[] padding = new char[(int) spaces];
        Arrays.fill(padding, ' ');
        printLine(left + String.valueOf(padding) + right);
    }

    public final void printFieldById(int i, String str) {
        printPair(MessageRouter.settings.getString(i), str);
    }

    /**
     * Direct mode prints both texts back to back with no padding and one feed; buffered mode keeps
     * them as one item's two fields.
     */
    public final void printPair(String str, String str2) {
        if (this.buffering) {
            this.buffer.add(new PrinterTextItem(str, str2, this.bold, this.fontSize, this.justify));
            this.buffer.add(this.lineMarker);
            this.buffer.add(this.lineMarker);
            return;
        }
        printText(str);
        printLine(str2);
    }

    public final void printRepeatedChar(char c) {
        char[] cArr = new char[this.lineWidth];
        Arrays.fill(cArr, c);
        printLine(String.valueOf(cArr));
    }

    public final void printDivider() {
        printRepeatedChar('-');
    }

    /**
     * The list is created before the flag is raised, and resetBuffer drops the flag before the
     * list, so buffering is never true with a null buffer.
     */
    public final synchronized void beginBuffering() {
        this.buffer = new ArrayList<>();
        this.buffering = true;
    }

    public final boolean initialize() {
        boolean z = PrinterInterface.open() >= 0;
        if (z) {
            this.status = (byte) 1;
            PrinterInterface.begin();
            writeBytes(PrinterCommand.init());
            TerminalApp terminalApp = MessageRouter.settings;
            setAlign(1);
            if (terminalApp.wizarType == 6) {
                this.doubleHeight = true;
            } else {
                this.doubleHeight = false;
            }
            this.wideWidth = 32;
            this.lineWidth = 32;
            byte[] bArr = new byte[4];
            // If the query fails, the 32-column defaults stand and ready keeps its earlier value.
            if (PrinterInterface.getProperty(bArr, 4) >= 0) {
                if (bArr[0] == 1) {
                    this.wideWidth = 48;
                    this.lineWidth = 48;
                }
                if (bArr[1] == 1) {
                    this.doubleHeight = true;
                }
                if (bArr[2] == 1) {
                    // Trace: bytes 1, 0, 1 with option 66 off give wideWidth 48, lineWidth and
                    // normalWidth 62, ready true and font 1; a first byte of 0 gives 42 instead.
                    this.lineWidth = this.lineWidth == 32 ? 42 : 62;
                    this.normalWidth = this.lineWidth;
                    this.ready = true;
                    // Font 0 is selected, lineWidth returns to 32 even when wideWidth is 48, and
                    // ready is cleared, so later width switches are ignored.
                    if (MessageRouter.config.getBoolean(66)) {
                        this.lineWidth = 32;
                        this.ready = false;
                        setFontSelect(0);
                    } else {
                        setFontSelect(1);
                    }
                    setLineSpacing();
                }
            }
        }
        return z;
    }

    public final void shutdown() {
        writeBytes(PrinterCommand.init());
        PrinterInterface.end();
        PrinterInterface.close();
        this.status = (byte) 0;
    }

    /**
     * The branch stays fixed until restoreFont runs again. With align and normalWidth both 42,
     * toggleSize(true) switches to wideWidth and toggleSize(false) back to 42; otherwise the calls
     * toggle enlargement. On a fresh instance both are 0, so the width branch runs and does
     * nothing.
     */
    public final void toggleSize(boolean z) {
        boolean z2 = this.align == this.normalWidth;
        if (z) {
            if (z2) {
                setDoubleWidth(false);
                return;
            } else {
                setEnlarge(1);
                return;
            }
        }
        if (z2) {
            setDoubleWidth(true);
        } else {
            setEnlarge(0);
        }
    }

    /**
     * Direct mode sends any i to the device; buffered mode leaves justify unchanged for values
     * outside 0 to 2.
     */
    public final void setAlign(int i) {
        if (this.buffering) {
            // buffered items use 1-based alignment codes
            if (i == 0) {
                this.justify = 1;
            } else if (i == 1) {
                this.justify = 2;
            } else if (i == 2) {
                this.justify = 3;
            }
        } else {
            writeBytes(PrinterCommand.setAlignMode(i));
        }
    }

    public final void restoreFont() {
        ConfigStore configStore = MessageRouter.config;
        boolean z = true;
        // A setting of -1 defers to the terminal type, where types 3 and 5 pick normalWidth; 1
        // picks it too, and any other value picks wideWidth.
        if (configStore.getInt(27) == -1) {
            int type = MessageRouter.settings.wizarType;
            if (type != 3 && type != 5) {
                z = false;
            }
        } else if (configStore.getInt(27) != 1) {
            z = false;
        }
        setDoubleWidth(z);
        // Saved after the switch so toggleSize sees the width in use; with ready false it is just
        // the unchanged lineWidth.
        this.align = this.lineWidth;
    }

    public final void setBold(int i) {
        if (this.buffering) {
            this.bold = i != 0;
        } else {
            writeBytes(PrinterCommand.setFontBold(i));
        }
    }

    public final void setEnlarge(int i) {
        if (this.buffering) {
            this.fontSize = i == 1 ? 3 : 2;
        } else {
            writeBytes(PrinterCommand.setFontEnlarge(i));
        }
    }

    /**
     * setEnlarge, by the name the QR receipt calls it.
     */
    public final void setDoubleHeight(int i) {
        setEnlarge(i);
    }

    /**
     * True selects normalWidth and font 1, false selects wideWidth and font 0; buffered mode
     * updates lineWidth and fontSize but sends no command.
     */
    public final void setDoubleWidth(boolean z) {
        if (this.ready) {
            this.lineWidth = z ? this.normalWidth : this.wideWidth;
            if (this.buffering) {
                this.fontSize = z ? 1 : 2;
                return;
            }
            setFontSelect(z ? 1 : 0);
            setLineSpacing();
        }
    }
}
