/*
 * Finds USB printers, asks the user for permission to use them, and reports the result through a
 * callback. init runs once to get the USB manager and register a receiver. searchUSBDevice then
 * sends a permission request for each printer-class device, and each answer arrives later as a
 * broadcast to mUsbDeviceReceiver. A granted device is sorted by product name into an order
 * printer or a tag printer, a flag is set and the matching callback fires. A refusal makes it ask
 * again for every printer device. Both steps read the one callback from setAppUsbCallBack, which
 * may be null.
 */
package com.bralerio.posapp.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.bralerio.posapp.base.L;

import java.util.HashMap;

public class APPUSBUtil {
    private UsbManager mUsbManager;
    /**
     * Action of the broadcast that the permission PendingIntent sends; init filters on the same
     * string, so the two must stay equal.
     */
    private static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";
    private PendingIntent mPermissionIntent;
    private static volatile APPUSBUtil sInstance;

    private APPUSBUtil() {
    }

    public static APPUSBUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPUSBUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPUSBUtil();
                }
            }
        }
        return sInstance;
    }

    public UsbManager getmUsbManager() {
        return mUsbManager;
    }

    /**
     * Runs once: a later call returns early, so the receiver is registered on the first context
     * only. Must come before searchUSBDevice, which reads mUsbManager without a null check.
     */
    public void init(Context context) {
        if (mUsbManager != null) return;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The filter also takes the detach action, but onReceive acts only on the permission
        // action; a detach is just logged.
        context.registerReceiver(mUsbDeviceReceiver, filter);
    }

    private int searchType = -1;

    //查找USB打印机设备，并请求权限
    public synchronized void searchUSBDevice(int type) {
        this.searchType = type;
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();

        if (deviceList.size() == 0) {
            L.e("【USB管理】 : 没有任何USB设备");
            if (appUsbCallBack != null) appUsbCallBack.noUSBDevice();
            return;
        }
        boolean found = false;
        for (UsbDevice d : deviceList.values()) {
            L.e("【USB管理】 : 查找到USB：" + d.getProductName());

            if (d.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                L.e("【USB管理】 : 是打印机USB：" + d.getProductName());
                mUsbManager.requestPermission(d, mPermissionIntent);
                found = true;
            }
        }
        if (!found) {
            if (appUsbCallBack != null) appUsbCallBack.noUSBPrintDevice();
        }
    }

    private APPUsbCallBack appUsbCallBack;

    public void setAppUsbCallBack(APPUsbCallBack appUsbCallBack) {
        this.appUsbCallBack = appUsbCallBack;
    }

    public interface APPUsbCallBack {
        void noUSBDevice();

        void noUSBPrintDevice();

        void findPrintTagUsbDevice(UsbDevice mUsbDevice);

        void findPrintOrderUsbDevice(UsbDevice mUsbDevice);

    }

    private final BroadcastReceiver mUsbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.e("【USB管理】 : USB权限 action：" + action);

            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice mUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        L.e("【USB管理】 : USB权限 已获取:" + mUsbDevice.getProductName());
                        if ((mUsbDevice.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)) {
                            // A name holding either order-printer substring is matched before the
                            // tag-printer one is tried. A printer-class device whose name matches
                            // neither, or is null, gets no callback and sets no flag.
                            if (appUsbCallBack != null && mUsbDevice.getProductName() != null) {
                                if (mUsbDevice.getProductName().contains("USB Printer P") || mUsbDevice.getProductName().contains("Thermal Printer")) {
                                    isPrintOrderFind = true;
                                    appUsbCallBack.findPrintOrderUsbDevice(mUsbDevice);
                                } else if (mUsbDevice.getProductName().contains("BAR PRINTER")) {
                                    isPrintTagFind = true;
                                    appUsbCallBack.findPrintTagUsbDevice(mUsbDevice);
                                }
                            }
                        }
                    } else {
                        // On refusal, permission is requested again for every printer-class device
                        // attached now, not just the refused one, so each refusal leads to new
                        // requests.
                        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
                        for (UsbDevice d : deviceList.values()) {
                            if (d.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                                L.e("【USB管理】 : USB重新请求权限权限 action：" + action);
                                mUsbManager.requestPermission(d, mPermissionIntent);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Set true once a printer of that kind has been granted; nothing here resets them, so they
     * stay true after the device is unplugged.
     */
    private boolean isPrintTagFind = false;
    private boolean isPrintOrderFind = false;

    public boolean isPrintTagFind() {
        return isPrintTagFind;
    }

    public boolean isPrintOrderFind() {
        return isPrintOrderFind;
    }
}
