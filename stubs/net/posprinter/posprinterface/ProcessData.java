// Stand-in for the label/receipt printer library's ProcessData: builds the bytes of one print job.
package net.posprinter.posprinterface;

import java.util.List;

public interface ProcessData {
    List<byte[]> processDataBeforeSend();
}
