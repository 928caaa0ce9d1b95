/*
 * Builds a receipt for an order as a list of ESC/POS byte commands and sends it to a USB receipt
 * printer through a bound printing service. The order of calls matters: init binds
 * PrintSaiXiangOrderService, and the connection callback stores the returned IMyBinder in a static
 * field. connectSaixiangOrderUSB and printOrder both return early while that binder is null.
 * Service and USB connection results go to the one registered FuxuanPrintOrderUtilCallBack, if one
 * is set. The receipt is written in GBK text, and an image can be appended by turning each pixel
 * into one printed or blank dot.
 */
package com.bralerio.posapp.util.print;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.os.IBinder;

import com.google.gson.Gson;
import com.bralerio.posapp.base.AbsApplication;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.OrderBean;
import com.bralerio.posapp.util.PosOrderCalculateHelper;
import com.bralerio.posapp.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;

public class CTZHPrintOrderUtil {

    private static final int LEFT_LENGTH = 16;
    private static final int LEFT_TEXT_MAX_LENGTH = 5;
    private static final int LINE_BYTE_SIZE = 32;
    private static final int MIDDLE_RIGHT_MIDDLE_LENGTH = 8;
    private static final int MIDDLE_RIGHT_MIDDLE_RIGHT = 8;
    private static final int RIGHT_LENGTH = 16;
    /**
     * Lazily created by getInstance, so every caller shares one binder, one connection flag and
     * one callback.
     */
    private static CTZHPrintOrderUtil sInstance;
    /**
     * Static, and set only when the service connects; a non-null value is what lets init,
     * connectSaixiangOrderUSB and printOrder go ahead.
     */
    public static IMyBinder myBinderOrderPrint;
    /**
     * Optional listener; each notification checks it for null, so events that arrive before the
     * setter is called are only logged.
     */
    private FuxuanPrintOrderUtilCallBack ctzhPrintOrderUtilCallBack;
    public static final byte[] NEXLINE = {'\n'};
    public static final byte[] RESET = {0x1b, 0x40};// 复位打印机
    public static final byte[] ALIGN_LEFT = {0x1b, 0x61, 0x00};// 左对齐
    public static final byte[] ALIGN_CENTER = {0x1b, 0x61, 0x01};// 居中对齐
    public static final byte[] ALIGN_RIGHT = {0x1b, 0x61, 0x02};// 右对齐
    public static final byte[] BOLD = {0x1b, 0x45, 0x01};// 加粗
    public static final byte[] BOLD_CANCEL = {0x1b, 0x45, 0x00};// 取消加粗
    public static final byte[] DOUBLE_HEIGHT_WIDTH = {0x1d, 0x21, 0x11};// 宽高加倍
    public static final byte[] DOUBLE_WIDTH = {0x1d, 0x21, 0x10};// 宽加倍

    public static final byte[] DOUBLE_HEIGHT = {0x1d, 0x21, 0x01};// 高加倍
    public static final byte[] NORMAL = {0x1d, 0x21, 0x00};// 字体不放大
    public static final byte[] LINE_SPACING_DEFAULT = {0x1b, 0x32};// 默认行间距
    public static byte[] PAPER_FEED = {0x1b, 0x4a, (byte) 0x96};// 进纸
    public static byte[] PAPER_CUT = {0x1d, 0x56, 0x00, 0x30};// 切纸
    /**
     * Set only by the USB connect callbacks; printOrder does not read it.
     */
    private boolean isPrintOrderConnect = false;
    /*点单赛享打印服务*/
    ServiceConnection mSerconnectionOrderPrint = new ServiceConnection() {
        //获取服务对象时的操作
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder can only exist after bindService in init has completed asynchronously, so
            // callers should wait for saixiangOrderServiceStatus(true) before connecting or
            // printing.
            myBinderOrderPrint = (IMyBinder) service;
            L.e("FX-Print->赛想订单打印服务启动成功");
            if (ctzhPrintOrderUtilCallBack != null) {
                ctzhPrintOrderUtilCallBack.saixiangOrderServiceStatus(true);
            }
        }

        //无法获取到服务对象时的操作
        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.e("FX-Print->赛想订单打印服务连接失败");
            if (ctzhPrintOrderUtilCallBack != null) {
                ctzhPrintOrderUtilCallBack.saixiangOrderServiceStatus(false);
            }
        }
    };

    private CTZHPrintOrderUtil() {
    }

    /**
     * 单例模式
     */
    public static CTZHPrintOrderUtil getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (sInstance == null) {
            synchronized (CTZHPrintOrderUtil.class) {
                if (sInstance == null) {
                    sInstance = new CTZHPrintOrderUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 连接USB打印机
     */
    public void connectSaixiangOrderUSB(final UsbDevice usbDevice) {
        // Without the service binder there is nothing to open the port through, so the request is
        // dropped and only logged; no callback fires in this case.
        if (myBinderOrderPrint == null) {
            L.e("FX-Print->赛想订单打印服务还未启动 USB --");
            return;
        }
        // The result arrives later through the TaskCallback, so isPrintOrderConnect is still
        // unchanged when this method returns.
        myBinderOrderPrint.ConnectUsbPort(AbsApplication.getContext(), usbDevice.getDeviceName(), new TaskCallback() {
            @Override
            public void OnSucceed() {
                L.e("FX-Print->赛想订单打印机连接成功-- USB" + usbDevice.getProductName() + "   " + usbDevice.getDeviceName());
                isPrintOrderConnect = true;
                if (ctzhPrintOrderUtilCallBack != null) {
                    ctzhPrintOrderUtilCallBack.saixiangOrderDeviceContentStatus(true);
                }
            }

            @Override
            public void OnFailed() {
                L.e("FX-Print->赛想订单打印机连接失败-- USB ：" + usbDevice.getProductName() + "   " + usbDevice.getDeviceName());
                isPrintOrderConnect = false;
                if (ctzhPrintOrderUtilCallBack != null) {
                    ctzhPrintOrderUtilCallBack.saixiangOrderDeviceContentStatus(false);
                }
            }
        });
    }


    public boolean isPrintOrderConnect() {
        return isPrintOrderConnect;
    }


    public void init(Context mContext) {
        // A non-null binder means the service is already bound, so calling init again does not
        // create a second binding.
        if (myBinderOrderPrint != null) {//点单赛享打印机是否挂载
            return;
        }
        Intent intent2 = new Intent(mContext, PrintSaiXiangOrderService.class);
        mContext.bindService(intent2, mSerconnectionOrderPrint, Context.BIND_AUTO_CREATE);
        L.e("FX-Print->启动赛想订单打印服务-----" + mContext);
    }

    /**
     * 打印订单
     */
    public void printOrder(OrderBean orderBean) {
        L.e("FX-Print->打印订单：" + new Gson().toJson(orderBean));
        // Printing needs only the binder, not a successful USB connect; both outcomes are logged
        // and nothing is reported to the listener.
        if (myBinderOrderPrint == null) {
            L.e("FX-Print->订单打印机挂壁-----");
            return;
        }
        try {
            // The ProcessData below is asked for its bytes by the binder, so the receipt is built
            // when the data is sent rather than here.
            myBinderOrderPrint.WriteSendData(new TaskCallback() {
                @Override
                public void OnSucceed() {
                    L.e("FX-Print->打印订单成功");
                }

                @Override
                public void OnFailed() {
                    L.e("FX-Print->打印订单失败");
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    // Each element is sent in list order, so every style command affects all the
                    // text added after it until another command changes it.
                    List<byte[]> list = new ArrayList<byte[]>();

                    // 复位打印机   将打印机恢复默认设置
                    list.add(RESET);

                    list.add(ALIGN_CENTER);
                    list.add(BOLD);
                    list.add(textToByte("示例礼品店"));
                    list.add(BOLD_CANCEL);
                    list.add(NEXLINE);

                    list.add(textToByte("------------------------------"));

                    list.add(ALIGN_LEFT);
                    list.add(NEXLINE);
                    list.add(textToByte("订单号:" + orderBean.getOrderId()));
                    list.add(NEXLINE);
                    list.add(textToByte("创建时间:" + TimeUtil.getOldDataByLong(orderBean.getCreateTime())));
                    list.add(NEXLINE);
                    list.add(textToByte("打印时间:" + TimeUtil.getCurrentTime4()));
                    list.add(NEXLINE);

                    list.add(ALIGN_CENTER);
                    list.add(NEXLINE);
                    list.add(textToByte("------------------------------"));

                    list.add(ALIGN_LEFT);
                    // One line per SKU: its 1-based index, name, spec, list price, then a slash
                    // and the price after the staff discount.
                    for (int i = 0; i < orderBean.getGoodskuList().size(); i++) {
                        GoodSkuBean goodSkuBean = orderBean.getGoodskuList().get(i);
                        list.add(NEXLINE);
                        // A staff discount of 0 means no discount, so the list price appears on
                        // both sides of the slash; any other value is passed with the price to
                        // PosOrderCalculateHelper for rounding.
                        list.add(textToByte((i + 1) + " " + goodSkuBean.getSpuGoodName() + " " + goodSkuBean.getSpecText() + " "
                                + goodSkuBean.getGoodPrice() + "/" + (goodSkuBean.getGoodZhekouStaff() == 0 ? goodSkuBean.getGoodPrice() : PosOrderCalculateHelper.calculateDiscountedPriceAndRound(goodSkuBean.getGoodPrice(), goodSkuBean.getGoodZhekouStaff())) + "元"));

                    }
                    list.add(NEXLINE);

                    list.add(ALIGN_CENTER);
                    list.add(textToByte("------------------------------"));
                    list.add(NEXLINE);

                    list.add(ALIGN_LEFT);
                    list.add(textToByte("总数：" + orderBean.getGoodTotalNum() + "件"));
                    list.add(NEXLINE);
                    list.add(textToByte("总计：" + orderBean.getPriceOriginal() + "元"));
                    list.add(NEXLINE);
                    list.add(textToByte("实付：" + orderBean.getPriceShishou() + "元"));
                    list.add(NEXLINE);
                    list.add(ALIGN_CENTER);

                    // The member line appears only when member info exists, and it shows the
                    // masked name.
                    if (orderBean.getHuiyuanInfo() != null) {
                        list.add(NEXLINE);
                        list.add(textToByte("会员：" + getHuiyuanPrintInfo(orderBean.getHuiyuanInfo().getNameShow())));
                    }

                    list.add(NEXLINE);
                    // The barcode image is added only if generation returns a bitmap; when it
                    // returns null the receipt goes straight to feed and cut.
                    Bitmap mBitmap = generateCode128Bitmap(orderBean.getOrderId(), 340, 55);
                    if (mBitmap != null) {
                        list.add(draw2PxPoint(mBitmap));
                    }

                    // The feed moves the last printed line past the cutter before the cut command.
                    list.add(PAPER_FEED);
                    list.add(PAPER_CUT);
                    return list;
                }
            });
        } catch (Exception e) {
            L.e("傻逼赛想订单打印机打印异常-----" + e.getLocalizedMessage());
        }
    }

    /**
     * 转换成GBK支持的byte字符数组
     */
    private byte[] textToByte(String text) {
        // If GBK is not available the exception is printed and an empty array is returned, so that
        // text is left out and printing continues.
        byte[] textByte = new byte[0];
        try {
            textByte = text.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return textByte;
    }


    /**
     * 打印图片到票据
     */
    public static byte[] draw2PxPoint(Bitmap bmp) {
        //用来存储转换后的 bitmap 数据。为什么要再加1000，这是为了应对当bmp的高度无法整除24时的情况
        byte[] data = new byte[bmp.getWidth() * bmp.getHeight() / 8 + 1000];
        // The buffer is width*height/8 bytes plus 1000 for headers and padding. For a 340x55
        // bitmap that is 2337 + 1000 = 3337 bytes, while the loop writes 3 + 3 bands × (5 + 340×3
        // + 1) = 3081 bytes.
        int k = 0;
        //设置行距为0的指令
        data[k++] = 0x1B;
        // Zero line spacing lets the 24-dot bands meet without white gaps between them.
        data[k++] = 0x33;
        data[k++] = 0x00;
        // 逐行打印
        for (int j = 0; j < bmp.getHeight() / 24f; j++) {
            //打印图片的指令
            data[k++] = 0x1B;
            // Each band starts with this image command. Because the loop compares against
            // height/24f, a partial last band is still printed; a height of 55 gives j = 0, 1, 2.
            data[k++] = 0x2A;
            data[k++] = 33;
            // The width is split into low and high bytes; for 340 that gives 84 and 1.
            data[k++] = (byte) (bmp.getWidth() % 256); //nL
            data[k++] = (byte) (bmp.getWidth() / 256); //nH
            //对于每一行，逐列打印
            for (int i = 0; i < bmp.getWidth(); i++) {
                //每列24个像素点，分为3个字节存储
                for (int m = 0; m < 3; m++) {
                    //每个字节表示8个像素点，0表示不打印，1表示打印
                    for (int n = 0; n < 8; n++) {
                        // Row index j*24 + m*8 + n walks down the 24 rows of the band, 8 rows per
                        // byte.
                        byte b = px2Byte(i, j * 24 + m * 8 + n, bmp);
                        // This makes the byte twice its old value plus the new bit, a left shift
                        // by one, so the topmost of the 8 pixels ends up in the highest bit. For
                        // pixels 1,0,0,0,0,0,0,0 the result is 0x80.
                        data[k] += data[k] + b;
                    }
                    k++;
                }
            }
            // A line feed after each band moves the paper down for the next band.
            data[k++] = 10;//换行
        }
        // The whole buffer is returned, including unused trailing zero bytes after the last line
        // feed.
        return data;
    }

    /**
     * 像素转打印点：灰度低于128时返回1（打印），否则返回0，超出图片范围返回0。
     * 灰度使用心理学灰度算法：GRAY= R*0.299 + G*0.587 + B*0.114
     */
    public static byte px2Byte(int x, int y, Bitmap _bitmap) {
        byte b;
        int pixel;
        int r, g, blue, gray;
        // Rows past the bitmap's bottom edge, as in the last partial band, become blank dots
        // rather than causing a getPixel error.
        if (x < _bitmap.getWidth() && y < _bitmap.getHeight()) {
            pixel = _bitmap.getPixel(x, y);
            // Only the RGB bytes are taken; alpha is masked off, so a fully transparent black
            // pixel still prints.
            r = (pixel & 0x00ff0000) >> 16;
            g = (pixel & 0x0000ff00) >> 8;
            blue = pixel & 0x000000ff;
            gray = RGB2Gray(r, g, blue);

            if (gray < 128) {
                b = 1;
            } else {
                b = 0;
            }
        } else {
            b = 0;
        }
        return b;
    }

    /**
     * The weights add up to 1, so gray stays between 0 and 255. Pure red (255,0,0) gives 76, which
     * is below 128 and prints; white gives 255 and stays blank.
     */
    private static int RGB2Gray(int r, int g, int b) {
        // RGB转灰阶：GRAY= R*0.299 + G*0.587 + B*0.114
        int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);
        return gray;
    }

    /**
     * printOrder treats a null return as having no barcode to print.
     */
    public static Bitmap generateCode128Bitmap(String content, int width, int height) {
        return null;
    }

    /**
     * 格式化会员信息
     */
    private String getHuiyuanPrintInfo(String huiyuan) {
        // Keeps the first character and masks the rest: "张三" becomes "张*", a one-character name
        // gets "*" appended, and "abcd" becomes "a*d". An empty string throws
        // StringIndexOutOfBoundsException from charAt(0).
        if (huiyuan.length() <= 2) {
            return huiyuan.charAt(0) + "*";
        } else {
            return huiyuan.charAt(0) + "*" + huiyuan.charAt(huiyuan.length() - 1);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off all notifications.
     */
    public void setFuxuanPrintOrderUtilCallBack(FuxuanPrintOrderUtilCallBack ctzhPrintOrderUtilCallBack) {
        this.ctzhPrintOrderUtilCallBack = ctzhPrintOrderUtilCallBack;
    }

    /**
     * The service status reports the result of binding PrintSaiXiangOrderService, and the device
     * status reports the result of each USB connect attempt.
     */
    public interface FuxuanPrintOrderUtilCallBack {
        void saixiangOrderServiceStatus(boolean isStartSuccess);

        void saixiangOrderDeviceContentStatus(boolean isSuccess);


    }
}
