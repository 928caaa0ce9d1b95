// Stand-in for the label/receipt printer library's PosprinterService, a stand-in for the printer
// itself: connecting succeeds for any non-empty USB path, and every job's bytes are appended to
// <filesDir>/posprinter_<service class name>.bin (e.g. posprinter_PrintSaiXiangTagService.bin).
package net.posprinter.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PosprinterService extends Service {
    private final IBinder binder = new PrinterBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private class PrinterBinder extends Binder implements IMyBinder {
        @Override
        public void ConnectUsbPort(Context context, String usbPath, TaskCallback callback) {
            if (TextUtils.isEmpty(usbPath)) {
                callback.OnFailed();
            } else {
                callback.OnSucceed();
            }
        }

        /**
         * Does nothing in this stub, whereas the printer library clears the data still waiting in
         * its send buffer.
         */
        @Override
        public void ClearBuffer() {
        }

        @Override
        public void WriteSendData(TaskCallback callback, ProcessData processData) {
            File file = new File(getFilesDir(), "posprinter_" + PosprinterService.this.getClass().getSimpleName() + ".bin");
            synchronized (PosprinterService.class) {
                try (FileOutputStream out = new FileOutputStream(file, true)) {
                    List<byte[]> data = processData.processDataBeforeSend();
                    for (byte[] bytes : data) {
                        out.write(bytes);
                    }
                } catch (IOException e) {
                    callback.OnFailed();
                    return;
                }
            }
            callback.OnSucceed();
        }
    }
}
