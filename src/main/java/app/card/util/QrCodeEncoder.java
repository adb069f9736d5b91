/*
 * Renders text as a QR code bitmap: zxing encodes it into a bit matrix, which is copied pixel by
 * pixel into an ARGB_8888 bitmap.
 */
package app.card.util;

public abstract class QrCodeEncoder {
    public static android.graphics.Bitmap createQrCode(
            android.content.Context context,
            String text,
            int width, int height) {
        return encodeBarcode(
                text,
                com.google.zxing.BarcodeFormat.QR_CODE,
                width, height);
    }

    public static android.graphics.Bitmap encodeBarcode(
            String bitstring, com.google.zxing.BarcodeFormat format,
            int width, int height) {
        com.google.zxing.MultiFormatWriter writer =
                new com.google.zxing.MultiFormatWriter();
        com.google.zxing.common.BitMatrix bm = null;
        try {
            bm = writer.encode(bitstring, format, width, height, null);
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
            // Encoding failures print the trace and yield null, so callers must handle a null
            // bitmap.
            return null;
        }
        int bmw = bm.getWidth();
        int bmh = bm.getHeight();
        int pixels[] = new int[bmw * bmh];
        for (int y = 0; y < bmh; ++y) {
            int yoffset = y * bmw;
            for (int x = 0; x < bmw; ++x) {
                // Set modules become opaque black (0xFF000000) and unset ones opaque white
                // (0xFFFFFFFF), stored row-major at y*width+x.
                pixels[yoffset + x] = bm.get(x, y) ? -16777216 : -1;
            }
        }

        android.graphics.Bitmap bitmap =
                android.graphics.Bitmap.createBitmap(
                        bmw, bmh,
                        android.graphics.Bitmap.Config.ARGB_8888);
        // The stride equals the matrix width, matching the row-major layout built above.
        bitmap.setPixels(pixels, 0, bmw, 0, 0, bmw, bmh);
        return bitmap;
    }
}
