/*
 * Drives a USB label printer through a bound printer service: init binds the service and stores
 * its binder, connectSaixiangTagUSB opens a USB port on that binder, and printGoods queues one
 * label per SKU. Labels print one at a time on a single background thread. Each task clears the
 * buffer, sends commands built at send time for the stored label size, and waits up to eight
 * seconds for the send callback. Service and device status go to an optional listener. The binder
 * is shared through a static field, so init must have connected before connecting or printing does
 * anything.
 */
package com.bralerio.posapp.util.print;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.os.IBinder;

import com.google.gson.Gson;
import com.bralerio.posapp.base.AbsApplication;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SpUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.util.APPShopInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;
import net.posprinter.utils.DataForSendToPrinterTSC;

public class CTZHPrintTagUtil {
    public static final int PRINT_TAG_SIZE_50X30 = 1; // 标签尺寸 50 x 30
    public static final int PRINT_TAG_SIZE_50X40 = 2; // 标签尺寸 50 x 40

    /**
     * Receives the binder once the bound service is up. The listener is read when each callback
     * fires, so a listener registered after binding misses the initial service status.
     */
    ServiceConnection mSerconnectionTagPrint = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Every other method reads this static field, so nothing can connect or print until
            // this assignment has run.
            myBinderTagPrint = (IMyBinder) service;
            L.e("【USB标签打印】->赛想标签打印服务启动成功");
            if (ctzhPrintTagUtilCallBack != null) {
                ctzhPrintTagUtilCallBack.saixiangTagServiceStatus(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.e("【USB标签打印】->赛想标签打印服务连接失败");
            if (ctzhPrintTagUtilCallBack != null) {
                ctzhPrintTagUtilCallBack.saixiangTagServiceStatus(false);
            }
        }
    };
    public static IMyBinder myBinderTagPrint;
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile CTZHPrintTagUtil sInstance;
    /**
     * Holds the most recent USB connect result; the service disconnect callback leaves it
     * unchanged.
     */
    private boolean isPrintTagConnect = false;
    /**
     * Has one worker thread, so queued SKU tasks run strictly in submission order and never
     * overlap on the printer.
     */
    private final ExecutorService mPrintSerialExecutor = Executors.newSingleThreadExecutor();

    private String KEYS_PRINT_TAG_SIZE = "KEYS_PRINT_TAG_SIZE";

    private FuxuanPrintTagUtilCallBack ctzhPrintTagUtilCallBack;

    /**
     * setCharsetName is called on the class, so GBK applies to the text commands it builds from
     * then on, not only to this instance.
     */
    private CTZHPrintTagUtil() {
        DataForSendToPrinterTSC.setCharsetName("gbk");
    }

    public static CTZHPrintTagUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHPrintTagUtil.class) {
                if (sInstance == null) {
                    sInstance = new CTZHPrintTagUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs init to have connected first; with no binder it only logs, and neither the flag nor
     * the listener changes. The result arrives later through the callback, not as a return value.
     */
    public void connectSaixiangTagUSB(UsbDevice usbDevice) {
        IMyBinder currentBinder = CTZHPrintTagUtil.myBinderTagPrint;
        if (currentBinder == null) {
            L.e("【USB标签打印】->赛想服务还未启动 USB --");
            return;
        }
        currentBinder.ConnectUsbPort(AbsApplication.getContext(), usbDevice.getDeviceName(), new TaskCallback() {
            @Override
            public void OnSucceed() {
                isPrintTagConnect = true;
                L.e("【USB标签打印】->赛想标签打印机连接成功-- USB" + usbDevice.getProductName());
                if (ctzhPrintTagUtilCallBack != null) {
                    ctzhPrintTagUtilCallBack.saixiangTagDeviceContentStatus(true);
                }
            }

            @Override
            public void OnFailed() {
                L.e("【USB标签打印】->赛想标签打印机连接失败 ---- USB");
                isPrintTagConnect = false;
                if (ctzhPrintTagUtilCallBack != null) {
                    ctzhPrintTagUtilCallBack.saixiangTagDeviceContentStatus(false);
                }
            }
        });
    }

    public boolean isPrintTagConnect() {
        return isPrintTagConnect;
    }

    public void init(Context context) {
        // myBinderTagPrint is set only in onServiceConnected, so a second call made before that
        // callback arrives binds again.
        if (myBinderTagPrint != null) { // 已经初始化过
            return;
        }
        context.bindService(new Intent(context, PrintSaiXiangTagService.class), mSerconnectionTagPrint, Context.BIND_AUTO_CREATE);
        L.e("【USB标签打印】->启动赛想打印标签服务-----" + context);
    }

    /**
     * 打印商品列表（严格按照SKU顺序执行打印和清理）
     *
     * @param goodSkuBeans 商品SKU列表
     */
    public void printGoods(ArrayList<GoodSkuBean> goodSkuBeans) {
        // Serialises the whole list to the log before any check, even when the binder is missing.
        L.e("【USB标签打印】->打印标签：" + new Gson().toJson(goodSkuBeans));
        if (myBinderTagPrint == null) {
            L.e("【USB标签打印】->标签打印机服务未连接");
            return;
        }

        if (goodSkuBeans == null || goodSkuBeans.isEmpty()) {
            L.e("【USB标签打印】->打印商品列表为空");
            return;
        }

        // 创建副本，避免外部修改影响遍历过程
        List<GoodSkuBean> skuList = new ArrayList<>(goodSkuBeans);

        // 逐个SKU提交到串行线程池，保证顺序执行和清理
        for (int i = 0; i < skuList.size(); i++) {
            // Each SKU becomes its own task, so a null element is skipped inside printGoodItem
            // without stopping the rest. printGoods returns as soon as all tasks are queued.
            final GoodSkuBean bean = skuList.get(i);
            mPrintSerialExecutor.submit(() -> {
                // 串行执行：每个商品的所有打印操作完成后，才打印下一个
                printGoodItem(bean);
            });
        }
    }

    /**
     * 执行单个商品的打印逻辑（包括数据准备和等待）
     * 只有数据真正执行完毕，才会执行后续逻辑
     *
     * @param goodSkuBean 商品SKU对象
     */
    private void printGoodItem(GoodSkuBean goodSkuBean) {
        // 1. 参数校验
        if (goodSkuBean == null) {
            L.e("【USB标签打印】->SKU对象为空，跳过打印");
            return;
        }

        // The latch turns the asynchronous send callback into a wait. It holds the single worker
        // thread, so the next SKU's buffer clear and send cannot start while this one is in
        // flight. If neither callback fires within eight seconds, the method returns anyway and
        // the next SKU starts.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            // 2. 检查打印机Binder状态
            IMyBinder currentBinder = CTZHPrintTagUtil.myBinderTagPrint;
            if (currentBinder == null) {
                L.e("【USB标签打印】->打印时打印机Binder已断开");
                latch.countDown();
                return;
            }
            // 先清除打印缓冲区
            currentBinder.ClearBuffer();

            // 3. 调用IMyBinder发送打印任务
            CTZHPrintTagUtil.myBinderTagPrint.WriteSendData(new TaskCallback() {
                @Override
                public void OnSucceed() {
                    L.e("【USB标签打印】->打印标签成功");
                    latch.countDown();
                }

                @Override
                public void OnFailed() {
                    L.e("【USB标签打印】->打印标签失败");
                    latch.countDown(); // 失败时也释放，避免死锁
                }
            }, new ProcessData() {
                @Override
                public List<byte[]> processDataBeforeSend() {
                    // 根据设置选择标签尺寸
                    int tagSize = getKEYS_PRINT_TAG_SIZE();
                    // Size is read when the library asks for the data, so a setting changed after
                    // queuing still applies. A stored 2 gives 50x40, while 1 or any other value,
                    // such as 3, falls through to 50x30.
                    if (tagSize == PRINT_TAG_SIZE_50X40) {
                        return buildTagCmd_50x40(goodSkuBean);
                    } else {
                        return buildTagCmd_50x30(goodSkuBean); // 默认使用50x30尺寸
                    }
                }
            });

            // 4. 等待当前任务执行完毕（超时8秒，避免无限阻塞）
            latch.await(8, TimeUnit.SECONDS);

        } catch (Exception e) {
            // Exceptions from the binder calls, or from the wait being interrupted, end up here;
            // the worker then moves on to the next queued SKU.
            L.e("赛想标签打印机打印异常-----" + e.getLocalizedMessage());
            latch.countDown();
        }
    }

    /**
     * 构建TSC指令（50mm × 30mm标签）
     *
     * @param goodSkuBean 商品SKU对象
     * @return TSC指令字节列表
     */
    private List<byte[]> buildTagCmd_50x30(GoodSkuBean goodSkuBean) {
        // Order matters: size, gap and cls set up and clear the label before any text or barcode
        // is drawn, and print(1) comes last to output one copy.
        List<byte[]> list = new ArrayList<>();

        // 初始化和设置 - 50×30mm标签
        list.add(DataForSendToPrinterTSC.sizeBymm(50.0, 30.0));
        list.add(DataForSendToPrinterTSC.gapBymm(3.0, 0.0));
        list.add(DataForSendToPrinterTSC.cls());
        list.add(DataForSendToPrinterTSC.direction(180));

        // 所有动态内容在这里获取值
        String displayGoodName = goodSkuBean.getSpuGoodName() == null ? "品名错误" : goodSkuBean.getSpuGoodName();
        // The shop name comes from the shared shop info and prints empty when no shop or name is
        // loaded.
        String shopName = (APPShopInfoUtil.getInstance().getShopBean() == null || APPShopInfoUtil.getInstance().getShopBean().getShopName() == null) ? "" : APPShopInfoUtil.getInstance().getShopBean().getShopName();
        String displaySpecText = goodSkuBean.getSpecText() == null ? "" : goodSkuBean.getSpecText();
        // Price uses the double's default text, so 12.5 prints as 12.5 and 3 as 3.0; only a null
        // price gives 0.00.
        String displayGoodPrice = goodSkuBean.getGoodPrice() == null ? "0.00" : "" + goodSkuBean.getGoodPrice().doubleValue();
        String displayGoodBarCode = goodSkuBean.getSkuArtid() != null ? goodSkuBean.getSkuArtid() : "";

        // 绘制内容 - 50×30mm标签布局
        list.add(DataForSendToPrinterTSC.text(12, 8, "TSS24.BF2", 0, 2, 2, displayGoodName));
        list.add(DataForSendToPrinterTSC.text(280, 14, "TSS24.BF2", 0, 1, 1, shopName));
        list.add(DataForSendToPrinterTSC.text(12, 70, "TSS24.BF2", 0, 1, 1, "规格:" + displaySpecText));
        list.add(DataForSendToPrinterTSC.text(12, 110, "TSS24.BF2", 0, 1, 1, "价格:" + displayGoodPrice + "元"));
        // The SKU code is sent as an EAN13 barcode, or as an empty string when the SKU has none.
        list.add(DataForSendToPrinterTSC.barCode(42, 145, "EAN13", 60, 1, 0, 3, 2, displayGoodBarCode));

        // 打印控制
        list.add(DataForSendToPrinterTSC.print(1));

        return list;
    }

    /**
     * 构建TSC指令（50mm × 40mm标签）
     *
     * @param goodSkuBean 商品SKU对象
     * @return TSC指令字节列表
     */
    private List<byte[]> buildTagCmd_50x40(GoodSkuBean goodSkuBean) {
        // Sends the same commands and fields as the 50x30 builder. Only the label height and row
        // positions differ: rows sit at y 12, 90, 140 and 190 instead of 8, 70, 110 and 145, to
        // fill the taller label.
        List<byte[]> list = new ArrayList<>();

        // 初始化和设置 - 50×40mm标签
        list.add(DataForSendToPrinterTSC.sizeBymm(50.0, 40.0));
        list.add(DataForSendToPrinterTSC.gapBymm(3.0, 0.0));
        list.add(DataForSendToPrinterTSC.cls());
        list.add(DataForSendToPrinterTSC.direction(180));

        // 所有动态内容在这里获取值
        String displayGoodName = goodSkuBean.getSpuGoodName() == null ? "品名错误" : goodSkuBean.getSpuGoodName();
        String shopName = (APPShopInfoUtil.getInstance().getShopBean() == null || APPShopInfoUtil.getInstance().getShopBean().getShopName() == null) ? "" : APPShopInfoUtil.getInstance().getShopBean().getShopName();
        String displaySpecText = goodSkuBean.getSpecText() == null ? "" : goodSkuBean.getSpecText();
        String displayGoodPrice = goodSkuBean.getGoodPrice() == null ? "0.00" : "" + goodSkuBean.getGoodPrice().doubleValue();
        String displayGoodBarCode = goodSkuBean.getSkuArtid() != null ? goodSkuBean.getSkuArtid() : "";

        // 绘制内容 - 50×40mm标签布局
        list.add(DataForSendToPrinterTSC.text(12, 12, "TSS24.BF2", 0, 2, 2, displayGoodName));
        list.add(DataForSendToPrinterTSC.text(280, 14, "TSS24.BF2", 0, 1, 1, shopName));
        list.add(DataForSendToPrinterTSC.text(12, 90, "TSS24.BF2", 0, 1, 1, "规格:" + displaySpecText));
        list.add(DataForSendToPrinterTSC.text(12, 140, "TSS24.BF2", 0, 1, 1, "价格:" + displayGoodPrice + "元"));
        list.add(DataForSendToPrinterTSC.barCode(42, 190, "EAN13", 60, 1, 0, 3, 2, displayGoodBarCode));

        // 打印控制
        list.add(DataForSendToPrinterTSC.print(1));

        return list;
    }

    /**
     * Encodes with GBK and returns an empty array if that charset is unavailable.
     */
    private byte[] textToByte(String msg) {
        byte[] d = new byte[0];
        try {
            d = msg.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one; passing null silences
     * both status callbacks.
     */
    public void setFuxuanPrintTagUtilCallBack(FuxuanPrintTagUtilCallBack ctzhPrintTagUtilCallBack) {
        this.ctzhPrintTagUtilCallBack = ctzhPrintTagUtilCallBack;
    }

    /**
     * Stores the index without checking it; any value other than PRINT_TAG_SIZE_50X40 later prints
     * as 50x30.
     */
    public void setKEYS_PRINT_TAG_SIZE(int sizeIndex) {
        SpUtil.getInstance().setIntValue(KEYS_PRINT_TAG_SIZE, sizeIndex);
    }

    public int getKEYS_PRINT_TAG_SIZE() {
        return SpUtil.getInstance().getIntValueWithNoDefault(KEYS_PRINT_TAG_SIZE, PRINT_TAG_SIZE_50X30); // 默认 50x30
    }

    /**
     * Listener for the two status events this class reports: service binding from the
     * ServiceConnection above, and USB port results from connectSaixiangTagUSB.
     */
    public interface FuxuanPrintTagUtilCallBack {
        /**
         * 赛想服务启动/绑定的状态
         * true 启动成功
         * false 启动失败
         */
        void saixiangTagServiceStatus(boolean status);

        // USB标签打印机接入状态
        void saixiangTagDeviceContentStatus(boolean status);
    }

}
