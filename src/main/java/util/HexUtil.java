package util;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Hex, ASCII and padding helpers.
 */
public final class HexUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    /** "9F02" gives {0x9F, 0x02}. Null or an empty string gives null (no value). */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Upper-case hex of the first length bytes. */
    public static String toHexString(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return bytes == null ? null : toHexString(bytes, bytes.length);
    }

    /** The bytes read as ASCII text, e.g. a response code {'0','0','0'} gives "000". */
    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.US_ASCII);
    }

    /** Left-pads with '0' to length, e.g. padLeft(4, "840") gives "0840". */
    public static String padLeft(int length, String value) {
        return pad(value, length, '0', true);
    }

    /**
     * Pads value with fill up to length, on the left when left is true, else on the right. A
     * longer value is returned as it is.
     */
    public static String pad(String value, int length, char fill, boolean left) {
        String text = value == null ? "" : value;
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < length; i++) {
            sb.append(fill);
        }
        return left ? sb + text : text + sb;
    }

    /**
     * Fixed-length field of exactly length characters: the first length characters of value, or
     * value left-padded with '0'. Used for the 12-character transaction id built from
     * yyMMddHHmmss.
     */
    public static String encode(int length, String value) {
        String text = padLeft(length, value);
        return text.length() > length ? text.substring(0, length) : text;
    }

    // The helpers above under the names the callers use.
    public static byte[] decode(String hex) {
        return hexToBytes(hex);
    }

    public static String encode(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String toAscii(byte[] bytes) {
        return bytesToString(bytes);
    }

    public static String hexToText(byte[] bytes) {
        return bytesToString(bytes);
    }

    public static String padField(String value, int length, char fill, boolean left) {
        return pad(value, length, fill, left);
    }

    public static String digestField(int length, String value) {
        return encode(length, value);
    }

}
