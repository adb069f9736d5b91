package app.card.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.emv2.PrinterService;
import app.emv2.ReceiptPrinter;

/**
 * Prints the result notice of a receipt (accepted, declined or cancelled). The notice is Arabic,
 * which the printer's GB2312 font cannot print, so on paper it is drawn into a bitmap one paper
 * width wide and sent as a raster image; while the receipt is buffered for the screen it is
 * buffered as a text line.
 */
public final class ResultNotice {
    // 384 dots: 32 columns of 12 dots
    private static final int PAPER_DOTS = 384;

    public static void show(String text) {
        PrinterService printer = PrinterService.getInstance();
        if (printer.buffering) {
            printer.printLine(text);
            return;
        }
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(32f);
        paint.setTextAlign(Paint.Align.CENTER);
        // at least one text size high: a host without font metrics measures 0
        int height = Math.max((int) Math.ceil(paint.descent() - paint.ascent()), 32);
        Bitmap bitmap = Bitmap.createBitmap(PAPER_DOTS, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(text, PAPER_DOTS / 2f, -paint.ascent(), paint);

        // GS v 0: raster image, one bit a dot, set bits are black
        int widthBytes = PAPER_DOTS / 8;
        byte[] cmd = new byte[8 + widthBytes * height];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        cmd[4] = (byte) widthBytes;
        cmd[5] = (byte) (widthBytes >> 8);
        cmd[6] = (byte) height;
        cmd[7] = (byte) (height >> 8);
        int[] pixels = new int[PAPER_DOTS];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, PAPER_DOTS, 0, y, PAPER_DOTS, 1);
            for (int x = 0; x < PAPER_DOTS; x++) {
                int p = pixels[x];
                if (Color.red(p) + Color.green(p) + Color.blue(p) < 384) {
                    cmd[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        bitmap.recycle();
        ReceiptPrinter.writeBytes(cmd);
    }
}
