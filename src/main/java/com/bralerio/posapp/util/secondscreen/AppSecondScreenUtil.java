/*
 * Drives an optional customer-facing second screen for the point-of-sale app through one lazily
 * created shared instance. init takes the display of the selected live-video media route. When
 * that display exists, it creates and shows a SecondDisplayPresentation and switches it to
 * CHUNTANG mode. Every other public method forwards a mode change or order data to that
 * presentation. Each one does nothing while the presentation is null, so callers may use them
 * before init or on a device with no external display.
 */
package com.bralerio.posapp.util.secondscreen;

import android.content.Context;
import android.media.MediaRouter;
import android.view.Display;

import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;

import java.util.ArrayList;

public class AppSecondScreenUtil {

    /**
     * 副屏展示类型
     */
    public enum SecondScreenShowMode {
        CHUNTANG,
        SHOPINFO,
        ORDERINFO,
        SHOWHUIYUANQRCODE
    }

    /**
     * The single presentation this helper manages. It stays null until init finds a display, and
     * that null state is what turns every forwarding method into a no-op.
     */
    private SecondDisplayPresentation secondDisplayPresentation;

    private static AppSecondScreenUtil sInstance;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AppSecondScreenUtil getInstance() {
        if (sInstance == null) {
            synchronized (AppSecondScreenUtil.class) {
                if (sInstance == null) {
                    sInstance = new AppSecondScreenUtil();
                }
            }
        }
        return sInstance;
    }

    //是否支持HDMI 副屏显示
    private boolean isHDMI = false;

    private AppSecondScreenUtil() {
    }

    /**
     * The flag is stored first, so a call with false records it and returns without creating
     * anything. A call made after a presentation exists returns early, so repeated init calls
     * never stack presentations. When no display was found, a later call runs the lookup again.
     */
    public void init(boolean isHDMI, Context ctx) {
        this.isHDMI = isHDMI;
        if (isHDMI) {
            if (secondDisplayPresentation != null) {
                return;
            }
            //选输出装置 比如HDMI
            Display display = null;
            MediaRouter mediaRouter = (MediaRouter) ctx.getSystemService(Context.MEDIA_ROUTER_SERVICE);
            // getPresentationDisplay can return null for this route, and in that case no
            // presentation is created.
            MediaRouter.RouteInfo routeInfo = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            if (routeInfo != null) {
                display = routeInfo.getPresentationDisplay();
            }
            if (display != null) {
                L.e("找到了副屏--------------------------");
                secondDisplayPresentation = new SecondDisplayPresentation(ctx, display);
                // show() runs the presentation's onCreate, which binds the views that showMode
                // then uses, so this order has to stay.
                secondDisplayPresentation.show();
                showMode(SecondScreenShowMode.CHUNTANG);
            }
        }
    }

    /**
     * 更新屏幕展示状态
     *
     * @param secondScreenShowMode 当前副屏展示的类型
     */
    public void showMode(SecondScreenShowMode secondScreenShowMode) {
        if (secondDisplayPresentation == null) {
            return;
        }
        secondDisplayPresentation.showMode(secondScreenShowMode);
    }

    /**
     * 设置订单内容
     */
    public void setOrderInfoGoods(ArrayList<GoodSkuBean> goodBeans) {
        if (secondDisplayPresentation == null) {
            return;
        }
        secondDisplayPresentation.setOrderInfoGoods(goodBeans);
    }

    /**
     * 设置订单原价金额
     *
     * @param priceOriginal 原价
     */
    public void setOrderPriceOriginal(String priceOriginal) {
        if (secondDisplayPresentation == null) {
            return;
        }
        secondDisplayPresentation.setOrderPriceOriginal(priceOriginal);
    }

    /**
     * 设置订单折扣金额
     *
     * @param priceZhekou 折扣后的价格
     */
    public void setOrderPriceZhekou(String priceZhekou) {
        if (secondDisplayPresentation == null) {
            return;
        }
        secondDisplayPresentation.setOrderPriceZhekou(priceZhekou);
    }

    /**
     * 设置订单应收金额
     *
     * @param priceYingshou 应收总价格
     */
    public void setOrderPriceYingshou(String priceYingshou) {
        if (secondDisplayPresentation == null) {
            return;
        }
        secondDisplayPresentation.setOrderPriceYingshou(priceYingshou);
    }

    public boolean hasSecondDisplay() {
        return secondDisplayPresentation != null;
    }

    /**
     * 设置订单实际应收金额
     *
     * @param priceShiji 实际应付的金额
     */
    public void setOrderPriceShiji(String priceShiji) {
        if (secondDisplayPresentation == null) {
            return;
        }
        secondDisplayPresentation.setOrderPriceShiji(priceShiji);
    }

    /**
     * Passing a member also switches the screen to ORDERINFO. Passing null only puts placeholder
     * member fields on the order view and keeps the current mode.
     */
    public void setOrderHuiyuan(HuiyuanBean huiyuan) {
        if (secondDisplayPresentation == null) {
            return;
        }
        secondDisplayPresentation.setOrderHuiyuan(huiyuan);
        if (huiyuan != null) {
            secondDisplayPresentation.showMode(SecondScreenShowMode.ORDERINFO);
        }
    }

    /**
     * 设置订单支付方式
     *
     * @param payType 0-现金支付  1-在线支付
     */
    public void setOrderPayType(int payType) {
        if (secondDisplayPresentation == null) {
            return;
        }
        secondDisplayPresentation.setOrderPayType(payType);
    }


    /**
     * Returns an empty string rather than null when there is no presentation.
     */
    public String getRegCode() {
        if (secondDisplayPresentation == null) {
            return "";
        }
        return secondDisplayPresentation.getRegCode();
    }

}
