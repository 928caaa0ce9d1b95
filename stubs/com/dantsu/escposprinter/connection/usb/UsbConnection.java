// Stand-in for the ESC/POS printer library's USB connection. There is no USB transfer: every byte
// written is appended to <filesDir>/usb_printer_<device name>.bin so the printout can be read back.
package com.dantsu.escposprinter.connection.usb;

import android.app.ActivityThread;
import android.app.Application;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UsbConnection {
    private final UsbDevice usbDevice;

    /**
     * The UsbManager is ignored here, whereas the library's connection uses it to open the device.
     */
    public UsbConnection(UsbManager usbManager, UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    private File getFile() throws EscPosConnectionException {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            throw new EscPosConnectionException("No application context");
        }
        String name = usbDevice == null || usbDevice.getDeviceName() == null ? "order" : usbDevice.getDeviceName();
        return new File(app.getFilesDir(), "usb_printer_" + name.replaceAll("[^A-Za-z0-9]+", "_") + ".bin");
    }

    public void connect() throws EscPosConnectionException {
        getFile().getParentFile().mkdirs();
    }

    public synchronized void write(byte[] bytes) throws EscPosConnectionException {
        try (FileOutputStream out = new FileOutputStream(getFile(), true)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new EscPosConnectionException("Unable to write to the printer: " + e.getMessage());
        }
    }
}
