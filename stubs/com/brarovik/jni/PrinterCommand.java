// Stand-in for the thermal printer's command builder (a native device library not available
// here). Each method returns the ESC/POS bytes of one command; PrinterInterface, the printer
// stand-in, reads them back.
package com.brarovik.jni;

public class PrinterCommand {
    public static byte[] init() {
        return new byte[]{0x1B, 0x40};
    }

    // 0 normal font, 1 small font (more columns)
    public static byte[] setFont(int i) {
        return new byte[]{0x1B, 0x4D, (byte) i};
    }

    public static byte[] setFontCN(int i) {
        return new byte[]{0x1C, 0x21, (byte) i};
    }

    public static byte[] setLineHeight(int i) {
        return new byte[]{0x1B, 0x33, (byte) i};
    }

    public static byte[] linefeed() {
        return new byte[]{0x0A};
    }

    public static byte[] feedLine(int i) {
        return new byte[]{0x1B, 0x64, (byte) i};
    }

    // 0 left, 1 centre, 2 right
    public static byte[] setAlignMode(int i) {
        return new byte[]{0x1B, 0x61, (byte) i};
    }

    public static byte[] setFontBold(int i) {
        return new byte[]{0x1B, 0x45, (byte) i};
    }

    // 1 doubles width and height, 0 back to normal
    public static byte[] setFontEnlarge(int i) {
        return new byte[]{0x1D, 0x21, (byte) (i == 1 ? 0x11 : 0)};
    }

    public static byte[] cutPaper() {
        return new byte[]{0x1D, 0x56, 0x01};
    }
}
