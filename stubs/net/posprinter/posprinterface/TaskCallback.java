// Stand-in for the label/receipt printer library's TaskCallback: result of a printer task.
package net.posprinter.posprinterface;

public interface TaskCallback {
    void OnSucceed();

    void OnFailed();
}
