/*
 * Drives periodic callbacks from one shared Timer. goTime keeps reporting the same interval value,
 * while goBackTime counts down once per second; each cancels a running timer before starting its
 * own, and stopTime ends whichever is live. The synchronized methods guard the timer and task
 * fields, which the countdown task also touches from the timer thread.
 */
package com.bralerio.posapp.base;

import java.util.Timer;
import java.util.TimerTask;

public class APPTimerUtil {
    private static APPTimerUtil sInstance;
    //定时器，句柄管理
    private Timer animTimer;
    private TimerTask animTimerTask;
    //计时回调
    private APPTimerCallback appTimerCallback;

    public static APPTimerUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPTimerUtil.class){
                if(sInstance == null){
                    sInstance = new APPTimerUtil();
                }
            }

        }
        return sInstance;
    }

    public synchronized void stopTime(){
        if(animTimer != null){
            animTimer.cancel();
            animTimer = null;
        }
        if(animTimerTask != null){
            animTimerTask.cancel();
            animTimerTask = null;
        }
    }

    public synchronized void goTime(final int time){
        if(animTimer != null){
            animTimer.cancel();
            animTimerTask.cancel();
        }

        animTimer = new Timer();

        animTimerTask = new TimerTask() {
            @Override
            public void run() {
                if(appTimerCallback != null){
                    appTimerCallback.timeBack(time);
                }
            }
        };
        // Fires at once, then every time seconds: for time=5 the callback gets 5 every 5000 ms;
        // time must be positive for Timer to accept the period.
        animTimer.schedule(animTimerTask,0,time*1000);
    }

    public synchronized void goBackTime(final int backTime, APPTimerCallback appTimerCallback){
        this.appTimerCallback = appTimerCallback;

        if(animTimer != null){
            animTimer.cancel();
            animTimerTask.cancel();
        }

        // A one-element array lets the anonymous task change the count it captures.
        final int[] time = {backTime};
        animTimer = new Timer();

        animTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Trace for backTime=3: ticks at 0, 1 and 2 s report 2, 1 and 0; the tick at 3 s
                // sees 0 and stops the timer.
                if(time[0] == 0){
                    synchronized (APPTimerUtil.this){
                        // Stops only if this task is still the current one, so a countdown
                        // replaced by a newer call cannot cancel the newer timer.
                        if(animTimerTask == this){
                            stopTime();
                        }
                    }
                    return;
                }
                time[0] --;
                // Calls the callback passed to this goBackTime call, not the field, so a later
                // setAppTimerCallback does not redirect this countdown.
                appTimerCallback.timeBack(time[0]);

            }
        };
        animTimer.schedule(animTimerTask,0,1000);
    }

    public void setAppTimerCallback(APPTimerCallback appTimerCallback){
        this.appTimerCallback = appTimerCallback;
    }

    /**
     * 计时回调
     *
     */
    public interface APPTimerCallback{
        void timeBack(int time);
    }
}
