// Stand-in for the terminal's thermal printer (a device). It prints for real into lines a person
// and a test can read: each text line as "[align marks] text" (align L/C/R, B bold, x2 enlarged,
// small for the small font), blank lines for feeds, "[bitmap WxH]" for a raster image and
// "[cut]" for a paper cut, in order. Lines go to PrinterInterface.lines, and are appended to the
// file named by the system property printer.out (or written to standard output without it).
// Out of paper: set paperOut, or start with -Dprinter.paperOut=true.
package com.brarovik.jni;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterInterface {
    public static final List<String> lines = new CopyOnWriteArrayList<>();
    public static volatile boolean paperOut = Boolean.getBoolean("printer.paperOut");

    private static final ByteArrayOutputStream text = new ByteArrayOutputStream();
    private static byte[] pending = new byte[0];
    private static int align;
    private static boolean bold;
    private static boolean enlarged;
    private static boolean smallFont;

    public static synchronized int open() {
        return 0;
    }

    public static synchronized int begin() {
        return 0;
    }

    public static synchronized int end() {
        flushText();
        return 0;
    }

    public static synchronized int close() {
        flushText();
        pending = new byte[0];
        return 0;
    }

    // byte 0: 48 dots wide, byte 1: double height, byte 2: small font; this printer has none
    public static int getProperty(byte[] bArr, int i) {
        for (int j = 0; j < i && j < bArr.length; j++) {
            bArr[j] = 0;
        }
        return 0;
    }

    // 0 means no paper
    public static int query() {
        return paperOut ? 0 : 1;
    }

    public static synchronized int write(byte[] bArr, int i) {
        if (paperOut) {
            return -1;
        }
        // a command split across writes is kept until the rest arrives
        byte[] data = new byte[pending.length + i];
        System.arraycopy(pending, 0, data, 0, pending.length);
        System.arraycopy(bArr, 0, data, pending.length, i);
        int p = 0;
        while (p < data.length) {
            int used = step(data, p);
            if (used < 0) {
                break;
            }
            p += used;
        }
        pending = java.util.Arrays.copyOfRange(data, p, data.length);
        return i;
    }

    // interprets one byte or command at p; returns the bytes used, or -1 when it is incomplete
    private static int step(byte[] d, int p) {
        int b = d[p] & 0xFF;
        int left = d.length - p;
        if (b == 0x0A) {
            flushLine();
            return 1;
        }
        if (b == 0x1B || b == 0x1C || b == 0x1D) {
            if (left < 2) {
                return -1;
            }
            int c = d[p + 1] & 0xFF;
            if (b == 0x1B && c == 0x40) {
                align = 0;
                bold = false;
                enlarged = false;
                smallFont = false;
                return 2;
            }
            if (b == 0x1D && c == 0x76) {
                // GS v 0 m xL xH yL yH data: raster bitmap, x bytes wide, y dots high
                if (left < 8) {
                    return -1;
                }
                int w = (d[p + 4] & 0xFF) | (d[p + 5] & 0xFF) << 8;
                int h = (d[p + 6] & 0xFF) | (d[p + 7] & 0xFF) << 8;
                if (left < 8 + w * h) {
                    return -1;
                }
                flushText();
                print("[bitmap " + (w * 8) + "x" + h + "]");
                return 8 + w * h;
            }
            if (left < 3) {
                return -1;
            }
            int n = d[p + 2] & 0xFF;
            if (b == 0x1B && c == 0x61) {
                align = n;
            } else if (b == 0x1B && c == 0x45) {
                bold = n != 0;
            } else if (b == 0x1D && c == 0x21) {
                enlarged = n != 0;
            } else if (b == 0x1B && c == 0x4D) {
                smallFont = n == 1;
            } else if (b == 0x1B && c == 0x64) {
                flushText();
                for (int k = 0; k < n; k++) {
                    print("");
                }
            } else if (b == 0x1D && c == 0x56) {
                flushText();
                print("[cut]");
            }
            return 3;
        }
        text.write(b);
        return 1;
    }

    private static void flushText() {
        if (text.size() > 0) {
            flushLine();
        }
    }

    private static void flushLine() {
        String s = new String(text.toByteArray(), Charset.forName("GB2312"));
        text.reset();
        if (s.isEmpty()) {
            print("");
            return;
        }
        print("[" + "LCR".charAt(Math.min(align, 2)) + (bold ? " B" : "") + (enlarged ? " x2" : "")
                + (smallFont ? " small" : "") + "] " + s);
    }

    private static void print(String line) {
        lines.add(line);
        String out = System.getProperty("printer.out");
        if (out == null) {
            System.out.println("PRINTER| " + line);
            return;
        }
        try (FileWriter w = new FileWriter(out, true)) {
            w.write(line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
