// Stand-in for the ESC/POS printer library's image helper: turns a bitmap into the hex text put
// between <img> and </img>, i.e. the GS v 0 raster header (xL xH yL yH) followed by the dot rows.
package com.dantsu.escposprinter.textparser;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dantsu.escposprinter.EscPosPrinter;

public class PrinterTextParserImg {

    public static String bitmapToHexadecimalString(EscPosPrinter printerSize, Bitmap bitmap) {
        if (bitmap.getWidth() > printerSize.getPrinterWidthPx()) {
            bitmap = Bitmap.createScaledBitmap(bitmap, printerSize.getPrinterWidthPx(),
                    bitmap.getHeight() * printerSize.getPrinterWidthPx() / bitmap.getWidth(), true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[4 + bytesPerRow * height];
        data[0] = (byte) (bytesPerRow % 256);
        data[1] = (byte) (bytesPerRow / 256);
        data[2] = (byte) (height % 256);
        data[3] = (byte) (height / 256);
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int p = pixels[x];
                int gray = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                if (Color.alpha(p) > 127 && gray < 128) {
                    data[4 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
