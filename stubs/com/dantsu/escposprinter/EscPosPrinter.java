// Stand-in for the ESC/POS printer library's EscPosPrinter: turns the formatted text used by the
// receipts ([L]/[C]/[R] alignment, <b>, <font size=...>, <img>hex</img>) into ESC/POS bytes in the
// given charset and writes them to the connection.
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.usb.UsbConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds each printout in memory and passes it to the connection in a single write. Unlike the
 * library, it ignores printerNbrCharactersPerLine and does not lay out [L], [C] and [R] as columns
 * within a line: only a leading tag sets the whole line's alignment, and every such tag is
 * removed. Tags other than b, font and img, such as <u>, <barcode> or <qrcode>, which the library
 * renders, are printed as plain text here.
 */
public class EscPosPrinter {
    private static final Pattern TAG = Pattern.compile("<(/?)(b|font|img)([^>]*)>");
    private static final Pattern FONT_SIZE = Pattern.compile("size=['\"]?([\\w-]+)");

    private final UsbConnection connection;
    private final int printerWidthPx;
    private final EscPosCharsetEncoding charsetEncoding;

    public EscPosPrinter(UsbConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine,
                         EscPosCharsetEncoding charsetEncoding) throws EscPosConnectionException {
        this.connection = connection;
        this.printerWidthPx = Math.round(printerWidthMM / 25.4f * printerDpi);
        this.charsetEncoding = charsetEncoding;
        connection.connect();
    }

    // The stand-in connection holds nothing open between writes, so there is nothing to release.
    public EscPosPrinter disconnectPrinter() {
        return this;
    }

    public int getPrinterWidthPx() {
        return printerWidthPx;
    }

    public EscPosPrinter printFormattedTextAndCut(String text) throws EscPosConnectionException, EscPosParserException,
            EscPosEncodingException, EscPosBarcodeException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1B, 0x40, 0x1B, 0x74, (byte) charsetEncoding.getCommand()}, 0, 5);
        String[] lines = text.split("\n", -1);
        // A trailing "\n" leaves one empty piece behind it, which is not a line.
        int count = text.endsWith("\n") ? lines.length - 1 : lines.length;
        for (int i = 0; i < count; i++) {
            printLine(out, lines[i]);
        }
        out.write(new byte[]{0x0A, 0x0A, 0x0A, 0x1D, 0x56, 0x01}, 0, 6);
        connection.write(out.toByteArray());
        return this;
    }

    private void printLine(ByteArrayOutputStream out, String line) throws EscPosParserException, EscPosEncodingException {
        byte align = 0;
        if (line.startsWith("[C]")) {
            align = 1;
        } else if (line.startsWith("[R]")) {
            align = 2;
        }
        line = line.replaceAll("\\[[LCR]\\]", "");
        out.write(new byte[]{0x1B, 0x61, align, 0x1B, 0x45, 0x00, 0x1D, 0x21, 0x00}, 0, 9);
        Matcher m = TAG.matcher(line);
        int pos = 0;
        while (m.find(pos)) {
            writeText(out, line.substring(pos, m.start()));
            pos = m.end();
            boolean closing = !m.group(1).isEmpty();
            String tag = m.group(2);
            if (tag.equals("b")) {
                out.write(new byte[]{0x1B, 0x45, (byte) (closing ? 0 : 1)}, 0, 3);
            } else if (tag.equals("font")) {
                Matcher size = FONT_SIZE.matcher(m.group(3));
                out.write(new byte[]{0x1D, 0x21, closing || !size.find() ? 0 : fontSize(size.group(1))}, 0, 3);
            } else if (!closing) {
                int end = line.indexOf("</img>", pos);
                if (end < 0) {
                    throw new EscPosParserException("Missing </img>");
                }
                writeImage(out, line.substring(pos, end).trim());
                pos = end + "</img>".length();
            }
        }
        writeText(out, line.substring(pos));
        out.write(0x0A);
    }

    private static byte fontSize(String size) {
        switch (size) {
            case "big":
                return 0x11;
            case "wide":
                return 0x10;
            case "tall":
                return 0x01;
            default:
                return 0x00;
        }
    }

    private void writeText(ByteArrayOutputStream out, String text) throws EscPosEncodingException {
        try {
            byte[] bytes = text.getBytes(charsetEncoding.getName());
            out.write(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            throw new EscPosEncodingException(e.getMessage());
        }
    }

    private static void writeImage(ByteArrayOutputStream out, String hex) throws EscPosParserException {
        if (hex.length() < 8 || hex.length() % 2 != 0) {
            throw new EscPosParserException("Invalid image");
        }
        out.write(new byte[]{0x1D, 0x76, 0x30, 0x00}, 0, 4);
        try {
            for (int i = 0; i < hex.length(); i += 2) {
                out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
            }
        } catch (NumberFormatException e) {
            throw new EscPosParserException("Invalid image: " + e.getMessage());
        }
    }
}
