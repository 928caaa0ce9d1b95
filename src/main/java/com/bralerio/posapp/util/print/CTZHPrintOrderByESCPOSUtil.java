/*
 * Turns an order into ESC/POS formatted text and prints it, then cuts the paper, on a USB receipt
 * printer. One shared instance holds the printer that connectSaixiangOrderUSB creates, so that
 * method must run before any printing. printOrder hands each order to a one-thread executor. The
 * private print method builds a single markup string: alignment tags, font tags and images as hex,
 * covering shop header, item lines, gifts, coupons, totals and a Code 128 barcode of the order id.
 * A flag adds the customer-only sections. Shop info and settings are fetched on first use and then
 * reused.
 */
package com.bralerio.posapp.util.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.text.TextPaint;
import android.text.TextUtils;

import com.dantsu.escposprinter.EscPosCharsetEncoding;
import com.dantsu.escposprinter.EscPosPrinter;
import com.dantsu.escposprinter.connection.usb.UsbConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;
import com.dantsu.escposprinter.textparser.PrinterTextParserImg;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.CouponsBean;
import com.bralerio.posapp.bean.CustomizedBean;
import com.bralerio.posapp.bean.GiftSkuBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.OrderBean;
import com.bralerio.posapp.bean.ShopBean;
import com.bralerio.posapp.bean.ShopSetting;
import com.bralerio.posapp.util.APPShopInfoUtil;
import com.bralerio.posapp.util.APPUSBUtil;
import com.bralerio.posapp.util.PosOrderCalculateHelper;
import com.bralerio.posapp.util.TimeUtil;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CTZHPrintOrderByESCPOSUtil {

    /**
     * Set true only when the printer object was built without a connection exception, and set
     * false when that step failed.
     */
    private boolean isPrintOrderConnect = false;

    /**
     * Null until the first connect; printTest and printOrder check it and return early when it is
     * still null.
     */
    private EscPosPrinter printer = null;

    /**
     * Loaded by print on first use only when null, and never refreshed later within this class.
     */
    private ShopBean shopInfoBean;

    private ShopSetting shopSetting;

    private static CTZHPrintOrderByESCPOSUtil sInstance;

    /**
     * A single worker thread runs submitted print jobs one at a time in submission order, so two
     * orders never build or send at the same moment.
     */
    private final ExecutorService mPrintSerialExecutor = Executors.newSingleThreadExecutor();

    /**
     * The null check is repeated inside the class lock, so two threads racing on the first call
     * still end up with one instance.
     */
    public static CTZHPrintOrderByESCPOSUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHPrintOrderByESCPOSUtil.class) {
                if (sInstance == null) {
                    sInstance = new CTZHPrintOrderByESCPOSUtil();
                }
            }
        }
        return sInstance;
    }

    private CTZHPrintOrderByESCPOSUtil() {
    }

    public boolean isPrintOrderConnect() {
        return isPrintOrderConnect;
    }

    /**
     * Any previous printer is disconnected first, so its USB connection is released before a new
     * one is opened on the given device.
     */
    public void connectSaixiangOrderUSB(UsbDevice usbDevice) {
        try {
            if (printer != null) {
                printer.disconnectPrinter();
            }
            // Configured for 203 dpi, a 48 mm printable width and 32 characters per line, with GBK
            // text paired with printer code table 16. A connection failure in this block is caught
            // below and leaves the flag false.
            printer = new EscPosPrinter(
                    new UsbConnection(APPUSBUtil.getInstance().getmUsbManager(), usbDevice),
                    203,   // 解析度
                    48,    // 打印宽度(mm)
                    32,    // 每行字符
                    new EscPosCharsetEncoding("gbk", 16)
            );
            isPrintOrderConnect = true;
        } catch (EscPosConnectionException e) {
            e.printStackTrace();
            isPrintOrderConnect = false;
        }
    }

    /**
     * Runs on the caller's thread, not through the executor, and prints a fixed sample barcode
     * followed by a cut.
     */
    public void printTest() {
        if (printer == null) {
            L.e("FX-Print->打印 USB没有建立连接");
            return;
        }
        Bitmap barcodeBitmap = generateCode128Bitmap("2220260830182914756", 360, 60, 0, true);
        // The printer is passed in so the bitmap is encoded against that printer's settings.
        String body = "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer,
                barcodeBitmap) + "</img>\n";
        body += "[L]\n";

        try {
            printer.printFormattedTextAndCut(body);
        } catch (EscPosConnectionException e) {
            e.printStackTrace();
        } catch (EscPosParserException e) {
            e.printStackTrace();
        } catch (EscPosEncodingException e) {
            e.printStackTrace();
        } catch (EscPosBarcodeException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON dump runs before the printer check. When there is no printer, nothing is queued.
     * The lambda keeps the same order object, so the receipt shows its fields as they are when the
     * job runs.
     */
    public void printOrder(OrderBean orderInfo, boolean isCustomer) {
        L.e("FX-Print->打印订单：" + new Gson().toJson(orderInfo));
        if (printer == null) {
            L.e("FX-Print->打印 USB没有建立连接");
            return;
        }
        mPrintSerialExecutor.submit(() -> {
            print(orderInfo, isCustomer);
        });
    }

    /**
     * With isCustomer true the receipt adds the shop intro, phone, address, scan image and print
     * tips. With false it carries only the header, order data and barcode.
     */
    private void print(OrderBean orderInfo, boolean isCustomer) {
        if (shopInfoBean == null) {
            shopInfoBean = APPShopInfoUtil.getInstance().getShopBean();
        }
        if (shopSetting == null) {
            shopSetting = APPShopInfoUtil.getInstance().getShopSetting();
        }
        // A missing shop bean prints an empty title instead of failing.
        String body = "[C]" + "<font size='big'>" + (shopInfoBean != null ? shopInfoBean.getShopName() : "") + "</font>";
        body += "[L]\n";
        body += "[L]\n";

        if (isCustomer) {
            if (shopInfoBean != null && !isEmpty(shopInfoBean.getShopWeixinJieshao())) {
                body += "[C]" + "<font size='normal'>" + shopInfoBean.getShopWeixinJieshao() + "</font>";
                body += "[L]\n";
            }
        }

        // The dashed rule fits within one 32-character line.
        body += "[C]-------------------------------\n";
        body += "[L]\n";

        body += "[L]<font size='normal'>订单流水：" + orderInfo.getOrderId() + "</font>";
        body += "[L]\n";
        body += "[L]<font size='normal'>创建时间：" + TimeUtil.getOldDataByLong(orderInfo.getCreateTime()) + "</font>";
        body += "[L]\n";
        body += "[L]<font size='normal'>打印时间：" + TimeUtil.getCurrentTime4() + "</font>";
        body += "[L]\n";
        body += "[L]\n";
        body += "[C]-------------------------------\n";

        // Each line shows the index, name, spec, list price, discounted price, an optional
        // discount tag and the quantity. For example, goodZhekouStaff 85 with quantity 2 appends "
        // (85折）" and " x2件".
        for (int i = 0; i < orderInfo.getGoodskuList().size(); i++) {
            GoodSkuBean sku = orderInfo.getGoodskuList().get(i);
            // The discounted price comes from PosOrderCalculateHelper using the item's own staff
            // discount value.
            BigDecimal skuZhekouPriceBigDecimal = PosOrderCalculateHelper.calcDiscountPrice(sku.getGoodPrice(), sku.getGoodZhekouStaff());
            String skuZhekou = "";
            // A value of 0 or 100 adds no discount tag.
            if (sku.getGoodZhekouStaff() != 0 && sku.getGoodZhekouStaff() != 100) {
                skuZhekou = "  (" + sku.getGoodZhekouStaff() + "折）";
            }
            String skuNum = " x" + sku.getGoodNumsStaff() + "件";
            body += "[L]<font size='normal'>" + (i + 1) + " " + sku.getSpuGoodName() + " " + sku.getSpecText() + " " + sku.getGoodPrice() +
                    "/" + skuZhekouPriceBigDecimal + "元" + skuZhekou + skuNum;
            body += "[L]\n";
        }
        body += "[C]-------------------------------\n";
        body += "[L]\n";

        // The count gates the section, but the loop walks the whole gift list.
        if (orderInfo.getGiftTotalNum().intValue() > 0) {
            for (int i = 0; i < orderInfo.getGiftsList().size(); i++) {
                GiftSkuBean giftSkuBean = orderInfo.getGiftsList().get(i);
                body += "[L]<font size='normal'>赠品： " + (i + 1) + "  " + giftSkuBean.getGiftSpuName() + " " +
                        giftSkuBean.getGiftNumsStaff() + "</font>";
                body += "[L]\n";
            }
            body += "[C]-------------------------------\n";
            body += "[L]\n";
        }
        if (orderInfo.getCouponTotalNum().intValue() > 0) {
            for (int i = 0; i < orderInfo.getCouponsList().size(); i++) {
                CouponsBean couponsBean = orderInfo.getCouponsList().get(i);
                body += "[L]<font size='normal'>卡劵： " + (i + 1) + "  " + couponsBean.getName() + " " +
                        couponsBean.getPriceLimit() + (couponsBean.getType() == 1 ? "折" : "元") + "</font>";
                body += "[L]\n";
            }
            body += "[C]-------------------------------\n";
            body += "[L]\n";
        }

        body += "[L]<font size='normal'>总数：" + orderInfo.getGoodTotalNum() + "件</font>";
        body += "[L]\n";

        body += "[L]<font size='normal'>总计：" + orderInfo.getPriceOriginal() + "元</font>";
        body += "[L]\n";

        // The adjustment line appears only when the flag is exactly 1.
        if (orderInfo.getIsAdjustPrice() == 1) {
            body += "[L]<font size='normal'>改价：" + orderInfo.getAdjustMoney() + "元</font>";
            body += "[L]\n";
        }
        body += "[L]<font size='normal'>实付：" + orderInfo.getPriceShishou() + "元</font>";
        body += "[L]\n";

        // Member name and points print only when member info is attached to the order.
        if (orderInfo.getHuiyuanInfo() != null) {
            body += "[L]<font size='normal'>会员：" + orderInfo.getHuiyuanInfo().getNameShow() + "</font>";
            body += "[L]\n";
            body += "[L]<font size='normal'>积分：" + orderInfo.getHuiyuanInfo().getRewardpoint() + "</font>";
            body += "[L]\n";
        }

        body += "[L]\n";
        // A single staff entry prints nothing; the joint line appears only with two or more.
        if (orderInfo.getJointStaffList() != null && orderInfo.getJointStaffList().size() > 1) {
            body += "[L]<font size='normal'>合：" + orderInfo.getJointStaffStaffIds() + "</font>";
            body += "[L]\n";
        }

        //条形码
        Bitmap barcodeBitmap = generateCode128Bitmap(orderInfo.getOrderId(), 360, 60, 0, true);
        // Barcode requested at 360 by 60 pixels with the id printed beneath it, so the image is 84
        // pixels tall.
        body += "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, barcodeBitmap) + "</img>\n";
        body += "[L]\n";
        if (isCustomer) {
            if (shopInfoBean != null && !isEmpty(shopInfoBean.getShopPhone())) {
                body += "[L]<font size='normal'>电话：" + shopInfoBean.getShopPhone() + "</font>";
                body += "[L]\n";
            }
        }
        if (isCustomer) {
            if (shopInfoBean != null && !isEmpty(shopInfoBean.getShopAddress())) {
                body += "[L]<font size='normal'>地址：" + shopInfoBean.getShopAddress() + "</font>";
                body += "[L]\n";
            }
        }
        body += "[L]\n";
        if (isCustomer) {
            // The image needs both a non-empty barcode string and an already loaded bitmap on the
            // shop bean.
            if (shopInfoBean != null && !isEmpty(shopInfoBean.getShopWeixinBarcode()) && shopInfoBean.getShopWeixinBarcodeBtm() != null) {
                body += "[C]<img>" + PrinterTextParserImg.bitmapToHexadecimalString(printer, shopInfoBean.getShopWeixinBarcodeBtm()) + "</img>\n";
                body += "[L]\n";
                body += "[L]\n";
                body += "[C]<font size='normal'>微信扫码，查看更多</font>\n";
                body += "[L]\n";
                body += "[L]\n";
            }
        }
        if (isCustomer) {
            if (shopSetting != null && !isEmpty(shopSetting.getShopprinttips())) {
                body += "[C]<font size='normal'>" + shopSetting.getShopprinttips() + "</font>";
                body += "[L]\n";
                body += "[L]\n";
            }
        }
        // Trailing blank lines feed paper so the last text clears the cutter.
        body += "[L]\n";
        body += "[L]\n";
        // Each print exception is only printed to the stack trace. The job ends and the executor
        // moves on to the next order.
        try {
            printer.printFormattedTextAndCut(body);
        } catch (EscPosConnectionException e) {
            e.printStackTrace();
        } catch (EscPosParserException e) {
            e.printStackTrace();
        } catch (EscPosEncodingException e) {
            e.printStackTrace();
        } catch (EscPosBarcodeException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Recycling is safe here because the pixels were already converted to the hex string in
        // the body.
        barcodeBitmap.recycle();
        System.gc();
    }

    public void printCustomized(CustomizedBean customizedBean) {
        L.e("FX-Print->（暂时不写打印定制单）打印定制订单：" + new Gson().toJson(customizedBean));
        if (printer == null) {
            L.e("FX-Print->打印 USB没有建立连接");
        }
    }

    /**
     * 生成Code128格式条形码Bitmap
     */
    private Bitmap generateCode128Bitmap(String content, int width, int height, int margin, boolean showText) {
        // Width and height are read back from the matrix, because the Code 128 writer may return a
        // wider matrix than requested when the content needs more modules.
        Code128Writer writer = new Code128Writer();
        try {
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.CODE_128, width, height);
            int barcodeWidth = bitMatrix.getWidth();
            int barcodeHeight = bitMatrix.getHeight();
            // A 24-pixel strip is reserved under the bars for the text. With height 60 and margin
            // 0 the image is 84 pixels tall.
            int textHeight = showText ? 24 : 0;
            // RGB_565 has no alpha channel, which suits black-and-white output and uses half the
            // memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(barcodeWidth, barcodeHeight + textHeight + margin,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // The white fill keeps the text strip and margin white, since only the bar area is
            // drawn over.
            canvas.drawColor(Color.WHITE);

            Bitmap barcodeBitmap = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.RGB_565);
            // Each matrix cell becomes one black or white pixel in a separate bitmap, which is
            // then drawn at the top-left and recycled.
            for (int x = 0; x < barcodeWidth; x++) {
                for (int y = 0; y < barcodeHeight; y++) {
                    barcodeBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            canvas.drawBitmap(barcodeBitmap, 0, 0, null);
            barcodeBitmap.recycle();

            if (showText) {
                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(Color.BLACK);
                textPaint.setTextSize(18);
                textPaint.setTextAlign(Paint.Align.CENTER);
                // With center alignment, x is the middle of the bars. For width 360 and height 60
                // the text is centered at x 180 with its baseline at 60 + 12 + 6 = 78.
                canvas.drawText(content, barcodeWidth / 2f, barcodeHeight + textHeight / 2f + 6, textPaint);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, so callers get null in that case.
        return null;
    }

    /**
     * True for null or zero-length text; whitespace-only text counts as non-empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || TextUtils.isEmpty(value);
    }
}
