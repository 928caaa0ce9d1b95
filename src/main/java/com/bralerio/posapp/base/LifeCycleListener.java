package com.bralerio.posapp.base;

/**
 * One callback per Activity lifecycle step; implementers must provide all seven.
 */
public interface LifeCycleListener {

    //重新开始
    void onReStart();

    //创建
    void onCreate();

    //开始
    void onStart();

    //停止
    void onStop();

    //恢复
    void onResume();

    //中断
    void onPause();

    //销毁
    void onDestroy();

}
