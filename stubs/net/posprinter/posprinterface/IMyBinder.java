// Stand-in for the label/receipt printer library's IMyBinder: what the printer service's binder offers.
package net.posprinter.posprinterface;

import android.content.Context;

public interface IMyBinder {
    void ConnectUsbPort(Context context, String usbPath, TaskCallback callback);

    void ClearBuffer();

    void WriteSendData(TaskCallback callback, ProcessData processData);
}
