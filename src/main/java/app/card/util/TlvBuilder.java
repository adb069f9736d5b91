package app.card.util;

/**
 * Builds BER-TLV data one element at a time: each append returns prev followed by tag, length
 * (one byte below 128, else 0x81 or 0x82 and the length bytes) and value.
 */
public final class TlvBuilder {

    /**
     * prev may be null to start new data; a null value adds nothing, a null tag adds no tag bytes.
     */
    public static byte[] append(byte[] prev, byte[] tag, byte[] value) {
        int prevLength = prev == null ? 0 : prev.length;
        if (value == null) {
            return prev;
        }
        int tagLength = tag == null ? 0 : tag.length;
        byte[] length;
        if (value.length < 128) {
            length = new byte[]{(byte) value.length};
        } else if (value.length < 256) {
            length = new byte[]{(byte) 0x81, (byte) value.length};
        } else {
            length = new byte[]{(byte) 0x82, (byte) (value.length >> 8), (byte) value.length};
        }
        byte[] out = new byte[prevLength + tagLength + length.length + value.length];
        if (prev != null) {
            System.arraycopy(prev, 0, out, 0, prevLength);
        }
        if (tag != null) {
            System.arraycopy(tag, 0, out, prevLength, tagLength);
        }
        System.arraycopy(length, 0, out, prevLength + tagLength, length.length);
        System.arraycopy(value, 0, out, prevLength + tagLength + length.length, value.length);
        return out;
    }
}
