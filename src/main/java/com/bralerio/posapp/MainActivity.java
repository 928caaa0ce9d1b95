/*
 * Runs the main point-of-sale screen. It switches six tab fragments from the title bar and shows
 * six action panels over them. The action panels are built on a worker thread eight seconds after
 * setup, and the hasChildFragInit flag holds back every use of them until they are committed.
 * Printer and USB callbacks connect the receipt and tag printers as they are found. A Timer ticks
 * once a second and posts a message that updates the clock views. Key presses are collected in
 * dispatchKeyEvent, and on Enter they are turned into a scanned code, which is routed by its
 * prefix to goods, order details, csrm data or the order sheet.
 */
package com.bralerio.posapp;

import android.content.Context;
import android.graphics.PorterDuff;
import android.hardware.usb.UsbDevice;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bralerio.posapp.base.APPNotCancelableDialog;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.ViewAppUpdate;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.ApprovalBean;
import com.bralerio.posapp.bean.CsrmBean;
import com.bralerio.posapp.bean.EventBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.bean.OrderBean;
import com.bralerio.posapp.event.LoginInvalidEvent;
import com.bralerio.posapp.frag.FragmentCustomized;
import com.bralerio.posapp.frag.FragmentGoods;
import com.bralerio.posapp.frag.FragmentHuiyuans;
import com.bralerio.posapp.frag.FragmentLease;
import com.bralerio.posapp.frag.FragmentOrders;
import com.bralerio.posapp.frag.FragmentSetting;
import com.bralerio.posapp.frag.action.FragActionGoodsGuadan;
import com.bralerio.posapp.frag.action.FragActionLeaseChooseRepairGood;
import com.bralerio.posapp.frag.action.FragActionLeaseSheet;
import com.bralerio.posapp.frag.action.FragActionOrderInfoShow;
import com.bralerio.posapp.frag.action.FragActionOrderSheet;
import com.bralerio.posapp.frag.action.FragActionStaffExit;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPShopInfoUtil;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.APPUSBUtil;
import com.bralerio.posapp.util.APPUtils;
import com.bralerio.posapp.util.CTZHOrdersUtil;
import com.bralerio.posapp.util.CTZHZheKouUtil;
import com.bralerio.posapp.util.TimeUtil;
import com.bralerio.posapp.util.print.CTZHPrintOrderByESCPOSUtil;
import com.bralerio.posapp.util.print.CTZHPrintOrderUtil;
import com.bralerio.posapp.util.print.CTZHPrintTagUtil;
import com.bralerio.posapp.util.secondscreen.AppSecondScreenUtil;
import com.bralerio.posapp.view.RoundImageView;
import com.bralerio.posapp.view.ViewToastForLease;
import com.bralerio.posapp.view.htitlebar.ViewMainTitleTabBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the views, the tab fragments, the action panels and the approval list that the fragment
 * and order callbacks share.
 */
public class MainActivity extends AbsActivity {


    private RoundImageView id_main_img_staff;
    private TextView id_main_tv_staff;
    private RelativeLayout id_main_layout_title;
    private  ViewMainTitleTabBar id_main_view_htitlebar;

    FrameLayout id_main_root_layout;

    LinearLayout id_main_layout_waitting;

    //    fragment
    FragmentGoods fragmentGoods;
    private FragmentCustomized fragmentCustomized;
    private FragmentLease fragmentLease;
    private FragmentHuiyuans fragmentHuiyuans;
    private FragmentOrders fragmentOrders;
    private FragmentSetting fragmentSetting;

    private EditText id_main_et_scangun;

    /**
     * Approval records for the current sale. removeItemGood drops every record that names a
     * removed good, removeAllGood empties the list, and once an order is made each record's
     * approval is updated with the new order id.
     */
    private ArrayList<ApprovalBean> goodZheKouActionBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
//        开启主页的各个指示器
        goTime();
    }

    private TextView id_main_tv_load;
    @Override
    protected void main() {
        super.main();
        // A login-invalid dialog that Android brought back with a recreated activity has lost its listener.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // This tag must match the one passed to show() in onLoginInvalidEvent, or restored
            // dialogs will not get their listener back.
            if ("LoginInvalidDialog".equals(f.getTag())) {
                ((APPNotCancelableDialog) f).setActionListener(loginInvalidListener);
            }
        }

        // Switches the second screen to its shop-info mode while this screen is up.
        AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.SHOPINFO);

        id_main_tv_load= findViewById(R.id.id_main_tv_load);
        id_main_tv_load.setTextColor(APPThemeUtil.getInstance().getAppThemeColorInt());

        id_main_layout_title = findViewById(R.id.id_main_layout_title);
        id_main_layout_title.setBackgroundColor(APPThemeUtil.getInstance().getAppThemeColorInt());

        id_main_img_staff = findViewById(R.id.id_main_img_staff);
        id_main_tv_staff = findViewById(R.id.id_main_tv_staff);
        // Shows the staff name with the id in brackets; a staff named X with id 7 is shown as "X [
        // 7 ]".
        id_main_tv_staff.setText(APPLoginUtil.getInstance().getNowLoginStaffBean().getName() + " [ " + APPLoginUtil.getInstance().getNowLoginStaffBean().getStaffId() + " ]");
        // Opens action panel 0. Before the panels exist, about eight seconds after setup, this
        // shows the loading toast and nothing opens.
        id_main_tv_staff.setOnClickListener(view -> {
            changeActionFragment(0);
        });

        // The avatar is loaded only when the staff bean has a non-empty address, so the image view
        // keeps its layout default otherwise.
        if(!isStrEmpty(APPLoginUtil.getInstance().getNowLoginStaffBean().getAvatar())){
            Glide.with(mContext).load(APPLoginUtil.getInstance().getNowLoginStaffBean().getAvatar()).into(id_main_img_staff);
        }
        id_main_root_layout = findViewById(R.id.id_main_root_layout);
        id_main_layout_waitting = findViewById(R.id.id_main_layout_waitting);
        id_main_et_scangun = findViewById(R.id.id_main_et_scangun);
        // Scanner input is read key by key in dispatchKeyEvent, not from this field's text. Focus
        // is requested and then dropped at once.
        id_main_et_scangun.requestFocus();
        id_main_et_scangun.clearFocus();


        id_client_main_tv_time_hour = findViewById(R.id.id_client_main_tv_time_hour);
        id_client_main_tv_time_day = findViewById(R.id.id_client_main_tv_time_day);
        id_client_main_tv_time_week = findViewById(R.id.id_client_main_tv_time_week);

        id_main_view_htitlebar = findViewById(R.id.id_main_view_htitlebar);
        // The bar index goes straight to changeFragment, so tab positions must stay in step with
        // its cases 0 to 5.
        id_main_view_htitlebar.setViewMainTitleTabBarCallBack(new ViewMainTitleTabBar.ViewMainTitleTabBarCallBack() {
            @Override
            public void callBackBarSelect(int barIndex) {
                L.e("导航栏：" + barIndex);
                changeFragment(barIndex);
            }
        });

        id_main_img_toast = findViewById(R.id.id_main_img_toast);
        id_main_img_toast.setColorFilter(APPThemeUtil.getInstance().getAppThemeColorInt(), PorterDuff.Mode.SRC_IN);
        // Until the delayed action view is inflated, the lease toast view is null and taps do
        // nothing. Setting isToastImgClick first lets the haveToast callback tell a tap-triggered
        // check from the view's own checks.
        id_main_img_toast.setOnClickListener(view -> {
            if (id_main_view_lease_toast == null) {
                return;
            }
            isToastImgClick = true;
            id_main_view_lease_toast.checkLeaseInfo();
        });

        id_view_app_update = findViewById(R.id.id_view_app_update);

        /**
         * 打印机Usb信息回调。决定自动链接哪些Usb设备
         */
        APPUSBUtil.getInstance().setAppUsbCallBack(new APPUSBUtil.APPUsbCallBack() {

            @Override
            public void noUSBDevice() {
                L.e("【USB】没有USB设备");
            }

            @Override
            public void noUSBPrintDevice() {
                L.e("【USB】没有USB打印机设备");
            }

            @Override
            public void findPrintOrderUsbDevice(UsbDevice usbDevice) {
                L.e("查找到USB票据打印机，开始连接" + usbDevice.getDeviceName() + "  " + usbDevice.getProductName());
                CTZHPrintOrderByESCPOSUtil.getInstance().connectSaixiangOrderUSB(usbDevice);
            }

            @Override
            public void findPrintTagUsbDevice(UsbDevice usbDevice) {
                CTZHPrintTagUtil.getInstance().connectSaixiangTagUSB(usbDevice);
            }
        });

        /**
         * 打印机状态回调
         */
        CTZHPrintOrderUtil.getInstance().setFuxuanPrintOrderUtilCallBack(new CTZHPrintOrderUtil.FuxuanPrintOrderUtilCallBack() {
            @Override
            public void saixiangOrderServiceStatus(boolean isConnected) {
                L.e("订单打印机服务已找到" + isConnected);
                //订单打印机状态发生改变后，要检查USB设备
                APPUSBUtil.getInstance().searchUSBDevice(1);
            }

            @Override
            public void saixiangOrderDeviceContentStatus(boolean isHasPaper) {
                L.e("小票打印机已连接");
            }
        });

        CTZHPrintTagUtil.getInstance().setFuxuanPrintTagUtilCallBack(new CTZHPrintTagUtil.FuxuanPrintTagUtilCallBack() {
            @Override
            public void saixiangTagServiceStatus(boolean isConnected) {
                L.e("标签打印机服务已找到  " + isConnected);
                APPUSBUtil.getInstance().searchUSBDevice(0);
            }

            @Override
            public void saixiangTagDeviceContentStatus(boolean isHasPaper) {

            }
        });

        // Runs when an order is created. The message is shown whatever errNo is. Only a zero errNo
        // with an order present tells the order sheet and sends one approval update per record in
        // goodZheKouActionBeans.
        CTZHOrdersUtil.getInstance().setFuxuanOrdersUtilMakeCallBack(new CTZHOrdersUtil.FuxuanOrdersUtilMakeCallBack() {
            @Override
            public void makeOrder(int errNo, String errMsg, OrderBean orderBean) {
                showSnackToast(errMsg);
                if(errNo == 0 && orderBean != null){
                    fragActionOrderSheet.orderMakeFinished(orderBean);
                    L.e("出单模式创建订单需要的审批条数：makeOrder->" + goodZheKouActionBeans.size() + "个" + "   order_id:"+orderBean.getOrderId());
                    for (int i=0;i<goodZheKouActionBeans.size();i++){
                        int finalIndexI = i;
                        // Each request sends the record's id and the new order id. finalIndexI
                        // copies the loop index so each callback knows which record it answers.
                        HttpUtil.approval_updateApprovalOrderId(goodZheKouActionBeans.get(i).getId(), orderBean.getOrderId(), new HttpCallback() {
                            @Override
                            public void onSuccess(int errNo, String errMsg, String[] result) {
                                if(errNo == 0){
                                    L.e("折扣审批单状态已更新 : "+ finalIndexI);
                                }
                                // The list is emptied when the callback for the last index
                                // returns. The size is read when that callback runs, not when the
                                // request was sent.
                                if(finalIndexI == goodZheKouActionBeans.size()-1){
                                    goodZheKouActionBeans.clear();
                                }
                            }
                        });

                    }
                }
            }
        });

        // initFrags must run first, because changeFragment shows fragments that initFrags creates.
        initFrags();
        changeFragment(0);
//        3S后加载各个视图
        absHandler.postDelayed(() -> {
            asyncLoadView(R.layout.layout_main_actions_view, new ABSAsyncLoadViewCallBack() {
                @Override
                public void success(View view, int layoutId, ViewGroup parent) {
                    id_main_root_layout.addView(view);
                    initChildView(view);
                    id_main_layout_waitting.setVisibility(View.GONE);
                    fragmentGoods.updateData();
                }
            });
        }, 3000);

        //        8s后加载Frag
        absHandler.postDelayed(() -> {
            initActionFragAsync();
        }, 8000);

//        加载商店信息、加载商品折扣信息、初始化USB设备
        new Thread(()->{
            APPShopInfoUtil.getInstance().loadShopInfo(getApplicationContext());
//            初始化USB设备信息
            APPUSBUtil.getInstance().init(getApplicationContext());
//               初始化标签机打印机
            CTZHPrintTagUtil.getInstance().init(getApplicationContext());
//              加载折扣商品并转换
            CTZHZheKouUtil.getInstance().loadData();
        }).start();





    }

    /**
     * ==================================== 以下是主页指示器相关  开始====================================
     */
    private TextView id_client_main_tv_time_hour;
    private TextView id_client_main_tv_time_day;
    private TextView id_client_main_tv_time_week;
    /**
     * The timer and its task are always replaced together by goTime and cleared together by
     * stopTime.
     */
    private Timer animTimer;
    private TimerTask animTimerTask;

    /**
     * Message code that absHandleMessage uses to pick out clock ticks.
     */
    private final static int BUMPER_TIMER_TASK = 9992;

    private ViewToastForLease id_main_view_lease_toast;
    private ImageView id_main_img_toast;


    /**
     * True only between a tap on the toast image and the next haveToast callback. This way the "no
     * reminders" message appears only for checks the user asked for.
     */
    private boolean isToastImgClick = false;

    /**
     * Wires the inflated action view. It is called only from the three-second delayed inflate, so
     * id_main_view_lease_toast stays null until then.
     */
    final void initChildView(View vv) {
        id_main_view_lease_toast = vv.findViewById(R.id.id_main_view_lease_toast);
        id_main_view_lease_toast.setViewToastLeaseCallBack(new ViewToastForLease.ViewToastLeaseCallBack() {
            @Override
            public void haveToast(boolean hasLeaseInfo) {
                L.e("自我检查是否有消息提醒：" + hasLeaseInfo + "  " + isToastImgClick);
                if (isToastImgClick && !hasLeaseInfo){
                    showSnackToast("当前没有提醒");
                }
                // The view is shown only while there is lease info, and the tap flag is reset
                // whether or not the message was shown.
                id_main_view_lease_toast.setVisibility(hasLeaseInfo ? View.VISIBLE : View.GONE);
                isToastImgClick = false;
            }
        });

        absHandler.postDelayed(() -> {

        }, 2000);


    }

    private TextView id_client_main_device_name;

    @Override
    protected void onDestroy() {
        // Stops the clock timer, since its task keeps sending messages to the handler until it is
        // cancelled.
        super.onDestroy();
        stopTime();
    }
    /**
     * 用户手机登录期间Tokeh失效。
     * <p>
     * 重新登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent event) {
        APPNotCancelableDialog loginoutDialog = new APPNotCancelableDialog();
        loginoutDialog.setTitle(WordUtil.getString(R.string.app_name));
        loginoutDialog.setContent(WordUtil.getString(R.string.str_login_invalid));
        loginoutDialog.setConfirmString(WordUtil.getString(R.string.str_sure));
        loginoutDialog.setActionListener(loginInvalidListener);
        loginoutDialog.show(getSupportFragmentManager(), "LoginInvalidDialog");
    }

    /**
     * Kept in a final field so that new dialogs and restored ones get the same listener.
     * Confirming logs the staff out and goes to LoginActivity, finishing this activity.
     */
    private final APPNotCancelableDialog.ActionListener loginInvalidListener = new APPNotCancelableDialog.ActionListener() {
            @Override
            public void onConfirmClick(Context context, DialogFragment dialogFragment) {
                APPLoginUtil.getInstance().loginOut();
                goActivityWithFinish(LoginActivity.class);
            }
        };

    /**
     * 初始化 Frag Goods Lease customized
     * Orders Setting
     */
    private void initFrags() {
        // All six tab fragments are added to the same container in one transaction. After that
        // only hide and show are used, so each keeps its state across tab switches.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
//        商品主页
        fragmentGoods = new FragmentGoods();
        fragmentGoods.setFragmentGoodsCallBack(new FragmentGoods.FragmentGoodsCallBack() {
            @Override
            public void chooseGoodSkusSuccss(ArrayList<GoodSkuBean> goodBeansList) {
                // Reloads the zhekou data and opens the order sheet. If the panels are not yet
                // built, the loading toast appears and the chosen list is not passed on.
                CTZHZheKouUtil.getInstance().loadData();
               L.e("商品列表选择完毕：" + goodBeansList.size());
                changeActionFragment(2);
                if (hasChildFragInit) {
                    fragActionOrderSheet.setGoodSkuBeanArrayList(goodBeansList);
                }
            }

            @Override
            public void removeAllGood() {
                L.e("出单模式审批条数：removeAllGood->" + goodZheKouActionBeans.size());
                // Clearing all goods also drops every approval record tied to them.
                goodZheKouActionBeans.clear();
            }

            @Override
            public void removeItemGood(GoodSkuBean removeGood) {
//                删除包含该商品的审批数据
                for (int i=0;i<goodZheKouActionBeans.size();i++){
                    ApprovalBean cb = goodZheKouActionBeans.get(i);
                    for (int m =0;m<cb.getReqGoods().size();m++){
                        if(cb.getReqGoods().get(m).getGoodId().equals(removeGood.getId())){
                            goodZheKouActionBeans.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                L.e("出单模式审批条数：removeItemGood->" + goodZheKouActionBeans.size());
            }

            @Override
            public void addItemGood(GoodSkuBean addGood) {

            }

            @Override
            public void chooseGuadan() {
                // Opens the guadan panel, index 6, which reloads its data when shown.
                changeActionFragment(6);
            }
        });
        fragmentTransaction.add(R.id.id_main_layout_frag, fragmentGoods);
//        定制照主页- 客户列表
        fragmentCustomized = new FragmentCustomized();
        fragmentTransaction.add(R.id.id_main_layout_frag, fragmentCustomized);
//        租赁主页
        fragmentLease = new FragmentLease();
        fragmentLease.setFragmentLeaseCallBack(new FragmentLease.FragmentLeaseCallBack() {
            @Override
            public void clickBean(LeaseBean infoBean) {
                changeActionFragment(3);
                if (hasChildFragInit) {
                    fragActionLeaseSheet.setLeaseBean(infoBean);
                }
            }
        });
        fragmentTransaction.add(R.id.id_main_layout_frag, fragmentLease);
//        会员详细Frag
        fragmentHuiyuans = new FragmentHuiyuans();
        fragmentTransaction.add(R.id.id_main_layout_frag, fragmentHuiyuans);
//        订单主页
        fragmentOrders = new FragmentOrders();
        // An order picked from the orders tab opens panel 5 and, once the panels exist, shows that
        // order there.
        fragmentOrders.setFragmentOrdersCallBack(orderBean -> {
            changeActionFragment(5);
            if (hasChildFragInit) {
                fragActionOrderInfoShow.setOrderBean(orderBean);
            }
        });
        fragmentTransaction.add(R.id.id_main_layout_frag, fragmentOrders);
//        设置与个人信息
        fragmentSetting = new FragmentSetting();
        // The setting fragment's callback starts a version check on the update view, passing true.
        fragmentSetting.setFragmentSettingCallBack(() -> {
            id_view_app_update.checkVersion(true);
        });
        fragmentTransaction.add(R.id.id_main_layout_frag, fragmentSetting);

        fragmentTransaction.commit();
    }

    /**
     * 切换Frag
     *
     * @param changeIndex 目标编号
     */
    private void changeFragment(int changeIndex) {

        // Hides every tab and then shows the chosen one in a single transaction. Indexes run from
        // 0 (goods) to 5 (setting); any other index leaves all tabs hidden.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hiddenFrag(fragmentTransaction);
        // Customized, lease, huiyuans, orders and setting reload their data each time they are
        // shown; goods does not.
        switch (changeIndex) {
            case 0:
                fragmentTransaction.show(fragmentGoods);
                break;
            case 1:
                fragmentTransaction.show(fragmentCustomized);
                fragmentCustomized.updateData();
                break;
            case 2:
                fragmentTransaction.show(fragmentLease);
                fragmentLease.getDatas();
                break;
            case 3://  打开会员Frag主页
                fragmentTransaction.show(fragmentHuiyuans);
                fragmentHuiyuans.updateData();
                break;
            case 4:
                fragmentTransaction.show(fragmentOrders);
                fragmentOrders.updateData();
                break;
            case 5://         设置Frag
                fragmentTransaction.show(fragmentSetting);
                fragmentSetting.refushDeviceStatus();
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有子Frag
     *
     * @param fragmentTransaction
     */
    private void hiddenFrag(FragmentTransaction fragmentTransaction) {
        // The null checks let this hide whichever tab fragments exist, so it does not depend on
        // initFrags having run.
        if (fragmentLease != null) {
            fragmentTransaction.hide(fragmentLease);
        }
        if (fragmentCustomized != null) {
            fragmentTransaction.hide(fragmentCustomized);
        }
        if (fragmentGoods != null) {
            fragmentTransaction.hide(fragmentGoods);
        }
        if (fragmentHuiyuans != null) {
            fragmentTransaction.hide(fragmentHuiyuans);
        }
        if (fragmentOrders != null) {
            fragmentTransaction.hide(fragmentOrders);
        }
        if (fragmentSetting != null) {
            fragmentTransaction.hide(fragmentSetting);
        }
    }


    /**
     * Action Frag
     * 操作主页
     */
    private FragActionStaffExit fragActionStaffExit;
    private FragActionOrderSheet fragActionOrderSheet;
    private FragActionOrderInfoShow fragActionOrderInfoShow;
    private FragActionLeaseSheet fragActionLeaseSheet;
    private FragActionLeaseChooseRepairGood fragActionLeaseChooseRepairGood;
    private FragActionGoodsGuadan fragActionGoodsGuadan;

    /**
     * Set only at the end of commitAllActionFragment on the UI thread. Every callback and event
     * that touches an action panel checks it first.
     */
    private boolean hasChildFragInit = false;

    private ViewAppUpdate id_view_app_update;

    /**
     * 在主线程外初始化事物对应的Frag
     */
    private void initActionFragAsync() {

        // The panels are built and their callbacks bound on a worker thread. Only the fragment
        // transaction is posted to the UI thread.
        new Thread(() -> {
            fragActionStaffExit = new FragActionStaffExit();
//        订单初始化
            fragActionOrderSheet = new FragActionOrderSheet();
//        订单信息界面
            fragActionOrderInfoShow = new FragActionOrderInfoShow();
//        租赁信息界面
            fragActionLeaseSheet = new FragActionLeaseSheet();
//        租赁修复责任追加
            fragActionLeaseChooseRepairGood = new FragActionLeaseChooseRepairGood();
//        挂单
            fragActionGoodsGuadan = new FragActionGoodsGuadan();

            bindAllFragmentCallBack();

            runOnUiThread(this::commitAllActionFragment);
        }).start();
    }

    /**
     * 绑定所有Frag所需的回调
     */
    private void bindAllFragmentCallBack() {
        // When the flag is false, the staff is logged out and sent to LoginActivity. Either way
        // the panel is hidden first.
        fragActionStaffExit.setFragActionStaffExitCallBack(isExitStaffLogin -> {
            L.e("Frag 回调方法"+isExitStaffLogin);
            hideFragment(fragActionStaffExit);
            if(!isExitStaffLogin){
                APPLoginUtil.getInstance().loginOut();
                goActivityWithFinish(LoginActivity.class);
            }
        });
        fragActionOrderSheet.setFragActionOrderSheetCallBack(new FragActionOrderSheet.FragActionOrderSheetCallBack() {
            @Override
            public void orderResponse(boolean isOrderSuccess, boolean guadanOrSaveGoods) {
                // The goods list is cleared whenever the response asks for it, even if the order
                // failed. The sheet closes only on success.
                if(guadanOrSaveGoods){
                    fragmentGoods.clearData();
                }
                if (isOrderSuccess) {
                    hideFragment(fragActionOrderSheet);
                }
            }
        });
        fragActionOrderInfoShow.setFragActionOrderInfoShowCallBack(new FragActionOrderInfoShow.FragActionOrderInfoShowCallBack() {
            @Override
            public void closeFrag() {
                L.e("关闭订单详情Frag");
                hideFragment(fragActionOrderInfoShow);
            }

            @Override
            public void chooseAction(int chooseAction, OrderBean orderBean) {

            }
        });
        fragActionLeaseSheet.setFragActionLeaseSheetCallBack(new FragActionLeaseSheet.FragActionLeaseSheetCallBack() {
            @Override
            public void closeFrag() {
                hideFragment(fragActionLeaseSheet);
            }

            @Override
            public void sheetResponse(int actionType, String dataID, LeaseBean leaseBean) {

            }

            // Opens the repair-goods panel with the lease sheet's goods and type. That panel's own
            // chooseRepairGoods callback sends the choice back to the lease sheet without closing
            // itself.
            @Override
            public void chooseRepairGoods(List<GoodSkuBean> goodBeans, int leaseSheetType) {
                changeActionFragment(4);
                fragActionLeaseChooseRepairGood.setGoodSkuBeansList(goodBeans, leaseSheetType);
            }

            @Override
            public void updateDatas() {
                // Lets the lease sheet reload the lease tab after it changes a lease.
                fragmentLease.getDatas();
            }
        });
        fragActionLeaseChooseRepairGood.setFragActionLeaseChooseRepairGoodCallBack(new FragActionLeaseChooseRepairGood.FragActionLeaseChooseRepairGoodCallBack() {
            @Override
            public void closeFrag() {
                hideFragment(fragActionLeaseChooseRepairGood);
            }

            @Override
            public void chooseRepairGoods(List<GoodSkuBean> goodBeans, int leaseSheetType) {
                fragActionLeaseSheet.setStatus4RepairGoods(goodBeans, leaseSheetType);
            }
        });
        // Both paths close the guadan panel and refresh the goods tab's guadan state. Choosing one
        // also loads its goods into the goods tab first.
        fragActionGoodsGuadan.setFragActionGoodsGuadanCallBack(new FragActionGoodsGuadan.FragActionGoodsGuadanCallBack() {
            @Override
            public void guadanClose() {
                hideFragment(fragActionGoodsGuadan);
                fragmentGoods.refushGuadan();
            }

            @Override
            public void chooseGuadan(ArrayList<GoodSkuBean> goodSkuBean) {
                hideFragment(fragActionGoodsGuadan);
                fragmentGoods.setGuadanGoods(goodSkuBean);
                fragmentGoods.refushGuadan();
            }
        });

    }

    /**
     * 同步主线程操作
     */
    private void commitAllActionFragment() {
        // Adds all six panels to the action container and hides them in the same transaction, so
        // none shows until changeActionFragment picks one.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.id_main_layout_frag_action, fragActionStaffExit);
        fragmentTransaction.add(R.id.id_main_layout_frag_action, fragActionOrderSheet);
        fragmentTransaction.add(R.id.id_main_layout_frag_action, fragActionOrderInfoShow);
        fragmentTransaction.add(R.id.id_main_layout_frag_action, fragActionLeaseSheet);
        fragmentTransaction.add(R.id.id_main_layout_frag_action, fragActionLeaseChooseRepairGood);
        fragmentTransaction.add(R.id.id_main_layout_frag_action, fragActionGoodsGuadan);

        hiddenActionFrag(fragmentTransaction);
        fragmentTransaction.commitAllowingStateLoss();

        // The transaction is only scheduled here. Later transactions from changeActionFragment
        // queue behind it, so a show never runs before the add.
        hasChildFragInit = true;
    }


    /**
     * 独立隐藏一个Frag
     *
     * @param fragment
     */
    private void hideFragment(Fragment fragment) {
        // Skips panels that are not yet attached. runOnUiThread runs the block at once when the
        // caller is already on the UI thread, and posts it otherwise.
        if (fragment != null && fragment.isAdded()) {
            runOnUiThread(() -> {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            });
        }
    }

    /**
     * 切换Action子Frag
     *
     * @param changeIndex 切换编号
     */
    private void changeActionFragment(int changeIndex) {
        // Valid indexes are 0 and 2 to 6; there is no panel 1. An index with no case hides every
        // panel. Panels 0 and 6 also reload their data when shown.
        if (!hasChildFragInit) {
            showSnackToast("资源加载中，请稍后");
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hiddenActionFrag(fragmentTransaction);
        switch (changeIndex) {
            case 0://打开员工操作Frag
                fragmentTransaction.show(fragActionStaffExit);
                fragActionStaffExit.showData();
                break;
            case 2://打开订单操作Frag（出单模式）
                fragmentTransaction.show(fragActionOrderSheet);
                break;

            case 3://  打开租赁Frag
                fragmentTransaction.show(fragActionLeaseSheet);
                break;
            case 4: //选择待修复商品
                fragmentTransaction.show(fragActionLeaseChooseRepairGood);
                break;
            case 5://打开订单信息;
                fragmentTransaction.show(fragActionOrderInfoShow);
                break;
            case 6:
                fragmentTransaction.show(fragActionGoodsGuadan);
                fragActionGoodsGuadan.showData();
                break;
        }
        // Like the other action-panel transactions this uses commitAllowingStateLoss, which does
        // not throw if the activity state is already saved.
        fragmentTransaction.commitAllowingStateLoss();
        L.e("Frag Action 事物提交");
    }

    /**
     * 隐藏所有子Frag
     *
     * @param fragmentTransaction
     */
    private void hiddenActionFrag(FragmentTransaction fragmentTransaction) {
        if (fragActionStaffExit != null) {
            fragmentTransaction.hide(fragActionStaffExit);
        }

        if (fragActionOrderSheet != null) {
            fragmentTransaction.hide(fragActionOrderSheet);
        }
        if (fragActionLeaseSheet != null) {
            fragmentTransaction.hide(fragActionLeaseSheet);
        }
        if (fragActionLeaseChooseRepairGood != null) {
            fragmentTransaction.hide(fragActionLeaseChooseRepairGood);
        }
        if (fragActionOrderInfoShow != null) {
            fragmentTransaction.hide(fragActionOrderInfoShow);
        }
        if(fragActionGoodsGuadan != null){
            fragmentTransaction.hide(fragActionGoodsGuadan);
        }
    }

    /**
     * Event 事件集成
     * @param eventBean
     */
    @Override
    public void eventBusAction(EventBean eventBean) {
        // Routes the shared event types to whichever screens the event should update. The event's
        // string is passed as the phone for both huiyuan events.
        super.eventBusAction(eventBean);
        if (eventBean.getType() == EventBean.EVENT_TYPE_HUIYUAN_ADD) { // 新增会员
            L.e("Main收到新增会员" );


            // A new huiyuan's phone goes to the order sheet only while the sheet is on screen.
            if (hasChildFragInit && !fragActionOrderSheet.isHidden()) {
//                出单界面新增会员
                fragActionOrderSheet.setHuiyuanPhone(eventBean.getDesStr());
            }

            // The hidden huiyuans tab is skipped, since changeFragment case 3 reloads it whenever
            // it is shown.
            if(!fragmentHuiyuans.isHidden()){
                fragmentHuiyuans.updateData();;
            }

        } else if(eventBean.getType() == EventBean.EVENT_TYPE_HUIYUAN_CHOOSE){
            L.e("Main收到选择了会员" );
            if(hasChildFragInit && !fragActionOrderInfoShow.isHidden()){
                fragActionOrderInfoShow.setHuiyuanPhone(eventBean.getDesStr());
            }

        }else if (eventBean.getType() == EventBean.EVENT_TYPE_ORDER_REFUSH) { // 主界面刷新订单
            L.e("Main退单相关");
            fragmentOrders.updateData();
            fragmentHuiyuans.updateData();
        }else if(eventBean.getType() == EventBean.EVENT_TYPE_CUSTOMIZED_REFUSH){//定制单相关
            L.e("Main定制单相关");
            fragmentCustomized.updateData();
        }
    }

    @Override
    protected void absHandleMessage(Message msg) {
        //        设置时间
        if (msg.what == BUMPER_TIMER_TASK) {
            id_client_main_tv_time_day.setText(TimeUtil.getToday());
            id_client_main_tv_time_week.setText("周" + TimeUtil.getWeekDay());
            id_client_main_tv_time_hour.setText(TimeUtil.getCurrentTime());
        }
    }

    /**
     * Cancels and clears both the timer and its task, so goTime can safely start a fresh pair
     * later.
     */
    private void stopTime() {
        if (this.animTimer != null) {
            this.animTimer.cancel();
            this.animTimer = null;
        }
        if (this.animTimerTask != null) {
            this.animTimerTask.cancel();
            this.animTimerTask = null;
        }
    }

    /**
     * Cancels any running pair, then schedules a new task with no delay and a 1000 ms period. The
     * clock fills in at once and then updates every second.
     */
    private void goTime() {
        if (this.animTimer != null) {
            this.animTimer.cancel();
            this.animTimerTask.cancel();
        }
        this.animTimer = new Timer();
        animTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = BUMPER_TIMER_TASK;
                // The handler is checked for null before sending, since the timer thread can tick
                // when it is not set.
                if (absHandler != null) {
                    absHandler.sendMessage(msg);
                }
            }
        };
        this.animTimer.schedule(animTimerTask, 0, 1000);
    }

    /**
     * ==================================== 以上是主页指示器相关 结束====================================
     */

    ArrayList<Integer> scannedCodes = new ArrayList<>();

    //    监听促发的事件，收集所有KeyCode
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up events are passed on and never recorded. Key-down events for Enter, or for a held
        // key whose repeat count is above 0, flush the buffer and are not passed to the views.
        // Other first presses are recorded and still passed on. For example, a scanner sending 2,
        // 3, 1 and Enter flushes "231".
        if (event.getAction() != KeyEvent.ACTION_UP) {
            //                监听回车键
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                handleKeyCodes();
                return false;
            } else if (event.getRepeatCount() == 0) {
                scannedCodes.add(event.getKeyCode());
            } else {
                handleKeyCodes();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //    监听的KeyCode转换为字符拼接
    private void handleKeyCodes() {
        // Builds the string one code at a time, and shifts each code only when the code just
        // before it was left Shift. An empty buffer yields "", which matches no prefix in
        // actionScanGunCode.
        String statsString = "";
        boolean isHasCapsLock = false;
        for (int iterationCode : scannedCodes) {
            statsString += APPUtils.getInstance().keyCodeToChar(iterationCode, isHasCapsLock);
            // 左Shift只作用于紧随其后的一个字符
            isHasCapsLock = iterationCode == 59;
        }
        L.e("扫码枪扫描数据：" + statsString);
        actionScanGunCode(statsString);
//        清除下一次
        scannedCodes.clear();
    }

    /**
     * 扫码枪扫描到数据后的进一步操作
     *
     * @param code 扫码数据
     */
    private void actionScanGunCode(String code) {
        // Prefixes are checked in this order and are case-sensitive. "21" is matched first and
        // ignored, and a code with no listed prefix does nothing.
        if (code.startsWith("21")) {//21 开头不处理
        } else if (code.startsWith("23")) {//23，扫描商品的码

            // A "23" code is handed to the goods tab unchanged.
            fragmentGoods.setArtId(code);
        } else if (code.startsWith("22")) {//22，订单码，打开订单详情

            // A "22" code fetches that order. On success the first result is parsed and shown in
            // panel 5. If the panels are not yet built, the loading toast appears and the order is
            // not shown.
            HttpUtil.order_getOrdersDetail(code, new HttpCallback() {
                @Override
                public void onSuccess(int errNo, String errMsg, String[] result) {
                    if (errNo == 0) {
                        OrderBean orderBean = JSON.parseObject(result[0], OrderBean.class);
                        changeActionFragment(5);
                        if (hasChildFragInit) {
                            fragActionOrderInfoShow.setOrderBean(orderBean);
                        }
                    } else {
                        showSnackToast("" + errMsg);
                    }
                }
            });
        } else if (code.startsWith("82")) { //csrm二维码,获取csrm数据
            // A "82" code fetches csrm data, which is applied only while the order sheet is
            // visible. Otherwise a message asks for an order first, and a failed lookup shows the
            // no-data message.
            HttpUtil.csrmGetDetail(code, new HttpCallback() {
                @Override
                public void onSuccess(int errNo, String errMsg, String[] result) {
                    if (errNo == 0) {
                        CsrmBean csrmBean = JSON.parseObject(result[0], CsrmBean.class);
                        if (hasChildFragInit && !fragActionOrderSheet.isHidden()) {
                            fragActionOrderSheet.setCsrmBean(csrmBean);
                        } else {
                            showSnackToast(WordUtil.getString(R.string.str_csrm_need_order));
                        }

                    } else {
                        showSnackToast(WordUtil.getString(R.string.str_csrm_nodata));
                    }
                }
            });

        } else if (code.startsWith("VFY")) { // verifyCode 验证码来获取csrm

            // A "VFY" code is passed whole, prefix included, to the order sheet, and only while
            // that sheet is visible.
            if (hasChildFragInit && !fragActionOrderSheet.isHidden()) {
                fragActionOrderSheet.setVerifyCode(code);
            }
        }


    }
}
