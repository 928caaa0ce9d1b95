/*
 * Shows the customer screen as an Android Presentation on a second display and keeps a clock on
 * it. onCreate inflates one layout that holds the clock labels and four mode views. showMode makes
 * the view for the requested mode visible and starts a one-second Timer if none is running. That
 * timer's task posts to a Handler, which rewrites the date, weekday and time on the thread that
 * created the presentation. onStop records whether the clock was running and stops it, and onStart
 * restarts it only in that case. The order setters forward straight to the order-info view, so
 * they depend on onCreate having bound it first.
 */
package com.bralerio.posapp.util.secondscreen;

import android.annotation.SuppressLint;
import android.app.Presentation;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.util.TimeUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SecondDisplayPresentation extends Presentation {

    //副屏显示的时间
    private TextView id_layout_second_screen_tv_time_hour,
            id_layout_second_screen_tv_time_day,
            id_layout_second_screen_tv_time_week;


    //副屏四种模式的母布局
    private ViewSecondScreenModeChuntang id_layout_second_screen_layout_chuntang;
    private ViewSecondScreenModeShopInfo id_layout_second_screen_layout_shopinfo;
    private ViewSecondScreenModeOrderInfo id_layout_second_screen_layout_orderinfo;
    private ViewSecondScreenModeShowHuiyuanQrcode id_layout_second_screen_layout_show_huiyuan_qrcode;

    /**
     * Timer and task are created and cleared together, and showMode treats either one being null
     * as a stopped clock.
     */
    private Timer animTimer;
    private TimerTask animTimerTask;
    /**
     * Set in onStop so that onStart restarts the clock only if it was running when the screen went
     * away.
     */
    private boolean timeWasRunning;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            id_layout_second_screen_tv_time_day.setText(TimeUtil.getToday());
            id_layout_second_screen_tv_time_week.setText("周" + TimeUtil.getWeekDay());
            id_layout_second_screen_tv_time_hour.setText(TimeUtil.getCurrentTime());
        }
    };

    public SecondDisplayPresentation(Context context, Display display) {
        super(context, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_secondscreen_langspace);
        L.e("副屏显示！！！！！onCreate");
        // Only logs the display's real size in pixels.
        getDisplayInfo();
        id_layout_second_screen_tv_time_hour = (TextView) findViewById(R.id.id_layout_second_screen_tv_time_hour);
        id_layout_second_screen_tv_time_day = (TextView) findViewById(R.id.id_layout_second_screen_tv_time_day);
        id_layout_second_screen_tv_time_week = (TextView) findViewById(R.id.id_layout_second_screen_tv_time_week);

        id_layout_second_screen_layout_chuntang = (ViewSecondScreenModeChuntang) findViewById(R.id.id_layout_second_screen_layout_chuntang);
        id_layout_second_screen_layout_shopinfo = (ViewSecondScreenModeShopInfo) findViewById(R.id.id_layout_second_screen_layout_shopinfo);
        id_layout_second_screen_layout_orderinfo = (ViewSecondScreenModeOrderInfo) findViewById(R.id.id_layout_second_screen_layout_orderinfo);
        id_layout_second_screen_layout_show_huiyuan_qrcode = (ViewSecondScreenModeShowHuiyuanQrcode) findViewById(R.id.id_layout_second_screen_layout_show_huiyuan_qrcode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        L.e("副屏显示：：：：onStart");
        // Cleared before restarting, so the flag only ever describes the most recent stop.
        if (timeWasRunning) {
            timeWasRunning = false;
            goTime();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.e("副屏消失----- onStop");
        // Has to be read before stopTime, because stopTime nulls the timer.
        timeWasRunning = animTimer != null;
        stopTime();
    }

    /**
     * Nulling both fields is what lets showMode and onStop see the clock as stopped.
     */
    private void stopTime() {
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        if (animTimerTask != null) {
            animTimerTask.cancel();
            animTimerTask = null;
        }
    }

    private void goTime() {
        L.e("启动计时器---");
        // Cancels the previous timer and task before replacing them, so two timers never tick at
        // once.
        if (animTimer != null) {
            animTimer.cancel();
            animTimerTask.cancel();
        }
        animTimer = new Timer();
        animTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 9992;
                handler.sendMessage(msg);
            }
        };
        // With a delay of 0 and a period of 1000 ms, the labels update immediately and then once a
        // second.
        animTimer.schedule(animTimerTask, 0, 1000);
    }


    public void showMode(AppSecondScreenUtil.SecondScreenShowMode secondScreenShowMode) {
        // The clock starts on the first mode switch, which init triggers right after show.
        if (animTimer == null || animTimerTask == null) {
            goTime();
        }

        // Only these two modes call goAction on their view, and they do so before any visibility
        // change.
        switch (secondScreenShowMode) {
            case SHOPINFO:
                id_layout_second_screen_layout_shopinfo.goAction();
                break;
            case SHOWHUIYUANQRCODE:
                id_layout_second_screen_layout_show_huiyuan_qrcode.goAction();
                break;
        }

        // Visibility is set for all four views on every call, so the previous mode's view is
        // hidden without tracking which mode was active.
        id_layout_second_screen_layout_chuntang.setVisibility(secondScreenShowMode == AppSecondScreenUtil.SecondScreenShowMode.CHUNTANG ? View.VISIBLE : View.GONE);
        id_layout_second_screen_layout_shopinfo.setVisibility(secondScreenShowMode == AppSecondScreenUtil.SecondScreenShowMode.CHUNTANG ? View.GONE : View.VISIBLE);
        id_layout_second_screen_layout_orderinfo.setVisibility(secondScreenShowMode == AppSecondScreenUtil.SecondScreenShowMode.ORDERINFO ? View.VISIBLE : View.GONE);
        id_layout_second_screen_layout_show_huiyuan_qrcode.setVisibility(secondScreenShowMode == AppSecondScreenUtil.SecondScreenShowMode.SHOWHUIYUANQRCODE ? View.VISIBLE : View.GONE);

        L.e("副屏--> 切换显示状态：" + secondScreenShowMode);
        // The registration code is shown only after the QR view has been made visible.
        if (secondScreenShowMode == AppSecondScreenUtil.SecondScreenShowMode.SHOWHUIYUANQRCODE) {
            id_layout_second_screen_layout_show_huiyuan_qrcode.showRegisterCode();
        }
    }

    public void setOrderInfoGoods(ArrayList<GoodSkuBean> goodBeans) {
        // A null or empty list hides the order-info view and leaves its previous goods in place. A
        // non-empty list updates the goods but does not make the view visible again; showMode
        // handles that.
        if (goodBeans == null || goodBeans.size() == 0) {
            id_layout_second_screen_layout_orderinfo.setVisibility(View.GONE);
        } else {
            id_layout_second_screen_layout_orderinfo.setOrderInfoGoods(goodBeans);
        }
    }

    public void setOrderPriceOriginal(String priceOriginal) {
        id_layout_second_screen_layout_orderinfo.setOrderPriceOriginal(priceOriginal);
    }

    public void setOrderPriceZhekou(String priceZhekou) {
        id_layout_second_screen_layout_orderinfo.setOrderPriceZhekou(priceZhekou);
    }

    public void setOrderPriceYingshou(String priceYingshou) {
        id_layout_second_screen_layout_orderinfo.setOrderPriceYingshou(priceYingshou);
    }

    public void setOrderPriceShiji(String priceShiji) {
        id_layout_second_screen_layout_orderinfo.setOrderPriceShiji(priceShiji);
    }

    /**
     * Setting the member also calls clearData on the QR-code view.
     */
    public void setOrderHuiyuan(HuiyuanBean huiyuan) {
        id_layout_second_screen_layout_orderinfo.setOrderHuiyuan(huiyuan);
        id_layout_second_screen_layout_show_huiyuan_qrcode.clearData();
    }

    public void setOrderPayType(int payType) {
        id_layout_second_screen_layout_orderinfo.setOrderPayType(payType);
    }

    public String getRegCode() {
        return id_layout_second_screen_layout_show_huiyuan_qrcode.getRegCode();
    }

    private void getDisplayInfo() {
        Point realSize = new Point();
        getDisplay().getRealSize(realSize);
        L.e("副屏-->高宽:" + realSize.x + " x " + realSize.y);
    }
}
