package app.util;

/**
 * Byte-to-int reading, as EmvCardService and ByteArrayUtil call it: the big-endian unsigned value of
 * the bytes (ByteArrayUtil.toInt).
 */
public final class ByteIntUtil {
    public static int toInt(byte[] bytes) {
        return ByteArrayUtil.toInt(bytes);
    }
}
