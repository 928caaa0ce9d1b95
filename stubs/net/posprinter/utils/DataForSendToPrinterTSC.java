// Stand-in for the label printer library's DataForSendToPrinterTSC: builds TSC label commands as
// bytes, text encoded in the charset set by setCharsetName.
package net.posprinter.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class DataForSendToPrinterTSC {
    private static String charsetName = "gbk";

    public static void setCharsetName(String name) {
        charsetName = name;
    }

    private static byte[] cmd(String command) {
        try {
            return (command + "\r\n").getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return (command + "\r\n").getBytes();
        }
    }

    private static String mm(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString() + " mm";
    }

    public static byte[] sizeBymm(double width, double height) {
        return cmd("SIZE " + mm(width) + "," + mm(height));
    }

    public static byte[] gapBymm(double gap, double offset) {
        return cmd("GAP " + mm(gap) + "," + mm(offset));
    }

    public static byte[] cls() {
        return cmd("CLS");
    }

    public static byte[] direction(int direction) {
        return cmd("DIRECTION " + direction);
    }

    public static byte[] text(int x, int y, String font, int rotation, int xMultiplication, int yMultiplication, String content) {
        return cmd("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMultiplication + "," + yMultiplication
                + ",\"" + content + "\"");
    }

    public static byte[] barCode(int x, int y, String codeType, int height, int human, int rotation, int narrow, int wide,
                                 String content) {
        return cmd("BARCODE " + x + "," + y + ",\"" + codeType + "\"," + height + "," + human + "," + rotation + ","
                + narrow + "," + wide + ",\"" + content + "\"");
    }

    public static byte[] print(int copies) {
        return cmd("PRINT " + copies);
    }
}
