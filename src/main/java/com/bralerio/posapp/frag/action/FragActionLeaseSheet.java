/*
 * Shows one lease record: client details, usage, pickup and return times, price totals, the leased
 * goods list and a status title, plus one action view for each lease status 0 to 6, of which only
 * the view for the current status is visible. main() looks up the views and wires each status
 * view's callbacks, so it must run before setLeaseBean. setLeaseBean renders everything from a
 * LeaseBean and records its status in nowLeaseStatus. A status view asks for payment by showing
 * the pay overlay; the overlay's cancel and success buttons hide it and send the result to the
 * view picked by nowLeaseStatus. After a successful status update a view calls refushLease, which
 * reloads the lease by id and renders it again through setLeaseBean.
 */
package com.bralerio.posapp.frag.action;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.MainActivity;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterTradeGoods;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.TimeUtil;
import com.bralerio.posapp.view.DiscountView;
import com.bralerio.posapp.view.leaseaction.ViewLeaseActionStatus0;
import com.bralerio.posapp.view.leaseaction.ViewLeaseActionStatus1;
import com.bralerio.posapp.view.leaseaction.ViewLeaseActionStatus2;
import com.bralerio.posapp.view.leaseaction.ViewLeaseActionStatus3;
import com.bralerio.posapp.view.leaseaction.ViewLeaseActionStatus4;
import com.bralerio.posapp.view.leaseaction.ViewLeaseActionStatus5;
import com.bralerio.posapp.view.leaseaction.ViewLeaseActionStatus6;

import java.util.ArrayList;
import java.util.List;

/**
 * 单据信息
 * 定金、提货。
 */
public class FragActionLeaseSheet extends ABSFragment {

    /**
     * Close icon. Its click only forwards to the registered sheet callback's closeFrag, so with no
     * callback set it does nothing.
     */
    private ImageView id_frag_action_layout_lease_sheet_img_close;

    TextView id_frag_action_layout_lease_tv_client_name;
    TextView id_frag_action_layout_lease_tv_client_phone;
    TextView id_frag_action_layout_lease_tv_client_address;
    TextView id_frag_action_layout_lease_tv_use_time;
    TextView id_frag_action_layout_lease_tv_use_address;
    TextView id_frag_action_layout_lease_tv_get_in_time;
    TextView id_frag_action_layout_lease_tv_get_out_time;

    /**
     * Used as an overdue or same-day badge for status 4 only; setLeaseBean hides it for every
     * other status.
     */
    DiscountView id_frag_action_layout_lease_tv_zhekou;

    /**
     * Totals block. setLeaseBean writes each field as a label followed by the LeaseBean value
     * through string concatenation, so a getter that returns a null object would show the text
     * null.
     */
    TextView id_frag_action_layout_lease_tv_lease_goods_num;
    TextView id_frag_action_layout_lease_tv_lease_price;
    TextView id_frag_action_layout_lease_tv_lease_price_shiji;
    TextView id_frag_action_layout_lease_tv_lease_dingjin;
    TextView id_frag_action_layout_lease_tv_lease_yajin;
    TextView id_frag_action_layout_lease_tv_lease_weikuan;

    /**
     * Pay overlay with a cancel and a success button. Any status view's needCallPayView makes it
     * visible, and only those two buttons hide it again.
     */
    private RelativeLayout id_frag_action_layout_lease_sheet_layout_pay_loading;
    private TextView id_frag_action_layout_lease_sheet_tv_pay_cancel;
    private TextView id_frag_action_layout_lease_sheet_tv_pay_success;

    TextView id_frag_action_layout_lease_sheet_tv_lease_status;
    private ListView id_frag_action_layout_lease_sheet_lv_goods;
    private AdapterTradeGoods adapterTradeGoods;
    /**
     * Passed to the adapter when it is created. setLeaseBean clears and refills this list in
     * place, then calls notifyDataSetChanged through setGoodsAdapter.
     */
    private ArrayList<GoodSkuBean> goodBeanArrayList = new ArrayList<>();

    /**
     * There is one action view for each status code 0 to 6, and the trailing comments name the
     * status each one handles. setLeaseBean makes visible only the one that matches getStatus.
     */
    private ViewLeaseActionStatus0 id_frag_action_layout_lease_sheet_view_action_0;//待付定金
    private ViewLeaseActionStatus1 id_frag_action_layout_lease_sheet_view_action_1;//待付尾款
    private ViewLeaseActionStatus2 id_frag_action_layout_lease_sheet_view_action_2;//待收押金
    private ViewLeaseActionStatus3 id_frag_action_layout_lease_sheet_view_action_3;//待提货
    private ViewLeaseActionStatus4 id_frag_action_layout_lease_sheet_view_action_4;//待归还
    private ViewLeaseActionStatus5 id_frag_action_layout_lease_sheet_view_action_5;//待退押金
    private ViewLeaseActionStatus6 id_frag_action_layout_lease_sheet_view_action_6;//已完成
    /**
     * Last lease rendered. refushLease reads its id, so setLeaseBean must run at least once before
     * any refresh.
     */
    private LeaseBean leaseBean;//信息

    /**
     * Status of the last rendered lease, and -1 until setLeaseBean first runs. The pay buttons use
     * it to choose which status view gets the pay result, so while it is -1 they only hide the
     * overlay.
     */
    private int nowLeaseStatus = -1;

    /**
     * Looks up every view, wires the click handlers and status-view callbacks, and creates the
     * goods adapter on the still empty list. No lease is rendered here; that waits for
     * setLeaseBean.
     */
    @Override
    protected void main() {
        super.main();
        id_frag_action_layout_lease_sheet_img_close = findView(R.id.id_frag_action_layout_lease_sheet_img_close);
        id_frag_action_layout_lease_sheet_img_close.setOnClickListener(v -> {
            if (fragActionLeaseSheetCallBack != null){
                fragActionLeaseSheetCallBack.closeFrag();
            }
        });

        id_frag_action_layout_lease_tv_client_name = findView(R.id.id_frag_action_layout_lease_tv_client_name);
        id_frag_action_layout_lease_tv_client_phone = findView(R.id.id_frag_action_layout_lease_tv_client_phone);
        id_frag_action_layout_lease_tv_client_address = findView(R.id.id_frag_action_layout_lease_tv_client_address);
        id_frag_action_layout_lease_tv_use_time = findView(R.id.id_frag_action_layout_lease_tv_use_time);
        id_frag_action_layout_lease_tv_use_address = findView(R.id.id_frag_action_layout_lease_tv_use_address);
        id_frag_action_layout_lease_tv_get_in_time = findView(R.id.id_frag_action_layout_lease_tv_get_in_time);
        id_frag_action_layout_lease_tv_get_out_time = findView(R.id.id_frag_action_layout_lease_tv_get_out_time);

        id_frag_action_layout_lease_tv_zhekou = findView(R.id.id_frag_action_layout_lease_tv_zhekou);

        id_frag_action_layout_lease_tv_lease_goods_num = findView(R.id.id_frag_action_layout_lease_tv_lease_goods_num);
        id_frag_action_layout_lease_tv_lease_price = findView(R.id.id_frag_action_layout_lease_tv_lease_price);
        id_frag_action_layout_lease_tv_lease_price_shiji = findView(R.id.id_frag_action_layout_lease_tv_lease_price_shiji);
        id_frag_action_layout_lease_tv_lease_dingjin = findView(R.id.id_frag_action_layout_lease_tv_lease_dingjin);
        id_frag_action_layout_lease_tv_lease_yajin = findView(R.id.id_frag_action_layout_lease_tv_lease_yajin);
        id_frag_action_layout_lease_tv_lease_weikuan = findView(R.id.id_frag_action_layout_lease_tv_lease_weikuan);

        id_frag_action_layout_lease_sheet_layout_pay_loading = findView(R.id.id_frag_action_layout_lease_sheet_layout_pay_loading);
        id_frag_action_layout_lease_sheet_tv_pay_cancel = findView(R.id.id_frag_action_layout_lease_sheet_tv_pay_cancel);
        // Both overlay buttons act on nowLeaseStatus, not on which view asked for payment.
        id_frag_action_layout_lease_sheet_tv_pay_cancel.setOnClickListener(v -> {
            actionBtnPayCancel();
        });
        id_frag_action_layout_lease_sheet_tv_pay_success = findView(R.id.id_frag_action_layout_lease_sheet_tv_pay_success);
        id_frag_action_layout_lease_sheet_tv_pay_success.setOnClickListener(v -> {
            actionBtnPaySuccess();
        });

        //总状态
        id_frag_action_layout_lease_sheet_tv_lease_status = findView(R.id.id_frag_action_layout_lease_sheet_tv_lease_status);
        //商品
        id_frag_action_layout_lease_sheet_lv_goods = findView(R.id.id_frag_action_layout_lease_sheet_lv_goods);
        // The first call builds the adapter; later calls from setLeaseBean only notify it.
        setGoodsAdapter();

        id_frag_action_layout_lease_sheet_view_action_0 = findView(R.id.id_frag_action_layout_lease_sheet_view_action_0);
        // Status 0 callbacks. needCallPayView ignores payType and only shows the overlay. A
        // response with code 0 reloads the lease and, for this status only, also asks the parent
        // to refresh its data through updateDatas.
        id_frag_action_layout_lease_sheet_view_action_0.setViewLeaseActionStatus0CallBack(new ViewLeaseActionStatus0.ViewLeaseActionStatus0CallBack() {
            @Override
            public void needCallPayView(int payType) {
                //显示支付界面
                id_frag_action_layout_lease_sheet_layout_pay_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateLeaseActionStatusResponse(int code, String msg, String[] info) {
                // The message is shown for every code, success or not; only code 0 leads to a
                // reload.
                showSnackToast(msg);
                if (code == 0){
                    refushLease();
                    if (fragActionLeaseSheetCallBack != null){
                        fragActionLeaseSheetCallBack.updateDatas();
                    }
                }
            }
        });

        // Statuses 1, 2 and 3 are wired the same way as status 0 but without updateDatas, so a
        // code 0 response only reloads this sheet.
        id_frag_action_layout_lease_sheet_view_action_1 = findView(R.id.id_frag_action_layout_lease_sheet_view_action_1);
        id_frag_action_layout_lease_sheet_view_action_1.setViewLeaseActionStatus1CallBack(new ViewLeaseActionStatus1.ViewLeaseActionStatus1CallBack() {
            @Override
            public void needCallPayView(int payType) {
                //显示支付界面
                id_frag_action_layout_lease_sheet_layout_pay_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateLeaseActionStatusResponse(int code, String msg, String[] info) {
                showSnackToast(msg);
                if (code == 0){
                    refushLease();
                }
            }
        });


        id_frag_action_layout_lease_sheet_view_action_2 = findView(R.id.id_frag_action_layout_lease_sheet_view_action_2);
        id_frag_action_layout_lease_sheet_view_action_2.setViewLeaseActionStatus2CallBack(new ViewLeaseActionStatus2.ViewLeaseActionStatus2CallBack() {
            @Override
            public void needCallPayView(int payType) {
                //显示支付界面
                id_frag_action_layout_lease_sheet_layout_pay_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateLeaseActionStatusResponse(int code, String msg, String[] info) {
                showSnackToast(msg);
                if (code == 0){
                    refushLease();
                }
            }
        });

        id_frag_action_layout_lease_sheet_view_action_3 = findView(R.id.id_frag_action_layout_lease_sheet_view_action_3);
        id_frag_action_layout_lease_sheet_view_action_3.setViewLeaseActionStatus3CallBack(new ViewLeaseActionStatus3.ViewLeaseActionStatus3CallBack() {
            @Override
            public void needCallPayView(int payType) {
                //显示支付界面
                id_frag_action_layout_lease_sheet_layout_pay_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateLeaseActionStatusResponse(int code, String msg, String[] info) {
                showSnackToast(msg);
                if (code == 0){
                    refushLease();
                }
            }
        });


        id_frag_action_layout_lease_sheet_view_action_4 = findView(R.id.id_frag_action_layout_lease_sheet_view_action_4);
        id_frag_action_layout_lease_sheet_view_action_4.setViewLeaseActionStatus4CallBack(new ViewLeaseActionStatus4.ViewLeaseActionStatus4CallBack() {
            @Override
            public void needCallPayView(int payType) {
                //显示支付界面
                id_frag_action_layout_lease_sheet_layout_pay_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateLeaseActionStatusResponse(int code, String msg, String[] info) {
                showSnackToast(msg);
                if (code == 0){
                    refushLease();
                }
            }

            // Only the status 4 view reports goods chosen for repair. They go straight to the
            // parent, and setStatus4RepairGoods is the method that hands goods back to this view.
            @Override
            public void chooseRepairGoods(List<GoodSkuBean> goodBeans, int type) {
                if (fragActionLeaseSheetCallBack != null){
                    fragActionLeaseSheetCallBack.chooseRepairGoods(goodBeans , type);
                }
            }
        });

        // The status 6 view has no callback; it only lists the lease's actions.
        id_frag_action_layout_lease_sheet_view_action_5 = findView(R.id.id_frag_action_layout_lease_sheet_view_action_5);
        // Status 5 registers through a method and interface named for status 0 but declared on
        // ViewLeaseActionStatus5. Its handling matches statuses 1 to 3.
        id_frag_action_layout_lease_sheet_view_action_5.setViewLeaseActionStatus0CallBack(new ViewLeaseActionStatus5.ViewLeaseActionStatus0CallBack() {
            @Override
            public void needCallPayView(int payType) {
                //显示支付界面
                id_frag_action_layout_lease_sheet_layout_pay_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void updateLeaseActionStatusResponse(int code, String msg, String[] info) {
                showSnackToast(msg);
                if (code == 0){
                    refushLease();
                }
            }
        });

        id_frag_action_layout_lease_sheet_view_action_6 = findView(R.id.id_frag_action_layout_lease_sheet_view_action_6);
    }

    /**
     * Reloads the current lease from the server and renders it again. It needs leaseBean set
     * because it reads its id. On a non-zero code nothing on screen changes and no message is
     * shown.
     */
    public void refushLease(){

        HttpUtil.getLeaseDetail(leaseBean.getLeaseId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0){
                    // info[0] holds the lease as JSON. fastjson maps it to a new LeaseBean, which
                    // replaces leaseBean and redraws every field, the goods list and the visible
                    // status view.
                    LeaseBean bean = JSON.parseObject(info[0], LeaseBean.class);
                    setLeaseBean(bean);
                }
            }
        });
    }

    /**
     * Hides the pay overlay and tells the view for the current status that payment failed, so that
     * view can reset its button. Only statuses 0, 1, 2, 4 and 5 take a pay response. Other statuses
     * just hide the overlay.
     */
    private void actionBtnPayCancel() {
        ((MainActivity)getContext()).showSnackToast("取消支付");
        //消失loading
        id_frag_action_layout_lease_sheet_layout_pay_loading.setVisibility(View.GONE);
        //取消支付，重置按钮。
        switch (nowLeaseStatus){
            case 0://待付定金
                id_frag_action_layout_lease_sheet_view_action_0.setPayResponse(false);
                break;
            case 1://待付尾款
                id_frag_action_layout_lease_sheet_view_action_1.setPayResponse(false);
                break;
            case 2://待押金
                id_frag_action_layout_lease_sheet_view_action_2.setPayResponse(false);
                break;
            case 4://待归还
                id_frag_action_layout_lease_sheet_view_action_4.setPayResponse(false);
                break;
            case 5://待退押金
                id_frag_action_layout_lease_sheet_view_action_5.setPayResponse(false);
                break;
            default:
                break;
        }
    }

    /**
     * Counterpart of actionBtnPayCancel, handling the same statuses. It hides the overlay and
     * reports a successful payment with setPayResponse(true) to the view for nowLeaseStatus. For
     * status 3, 6 or -1 it only hides the overlay, and it shows no toast.
     */
    private void actionBtnPaySuccess() {
        //用来确认支付成功
        //消失loading
        id_frag_action_layout_lease_sheet_layout_pay_loading.setVisibility(View.GONE);
        //根据status，分发确定支付。
        switch (nowLeaseStatus){
            case 0://待付定金
                id_frag_action_layout_lease_sheet_view_action_0.setPayResponse(true);
                break;
            case 1://待付尾款
                id_frag_action_layout_lease_sheet_view_action_1.setPayResponse(true);
                break;
            case 2://待押金
                id_frag_action_layout_lease_sheet_view_action_2.setPayResponse(true);
                break;
            case 4://待归还
                id_frag_action_layout_lease_sheet_view_action_4.setPayResponse(true);
                break;
            case 5://待退押金
                id_frag_action_layout_lease_sheet_view_action_5.setPayResponse(true);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the adapter on the first call, which comes from main. On later calls it only
     * notifies the adapter, which relies on goodBeanArrayList having been refilled in place.
     */
    private void setGoodsAdapter(){
        if (adapterTradeGoods == null){
            adapterTradeGoods = new AdapterTradeGoods(getContext(), goodBeanArrayList);
            id_frag_action_layout_lease_sheet_lv_goods.setAdapter(adapterTradeGoods);
        }else {
            adapterTradeGoods.notifyDataSetChanged();
        }
    }

    /**
     * Renders a lease: refills the goods list, writes every text field, sets the status 4 badge,
     * makes one action view visible for statuses 0 to 6 (none for other values) and hands the
     * lease to that view. Every call rewrites all fields, so a render after refushLease clears
     * what the previous lease left, such as the red return time. It uses the views directly, so
     * main must have run first.
     */
    public void setLeaseBean(LeaseBean info){
        leaseBean = info;
        //商品信息
        goodBeanArrayList.clear();
        // getGoods must not return null, because ArrayList.addAll throws on a null collection.
        goodBeanArrayList.addAll(info.getGoods());
        setGoodsAdapter();
        //单据信息
        nowLeaseStatus = info.getStatus();
        id_frag_action_layout_lease_tv_client_name.setText("" + info.getClientName() );
        id_frag_action_layout_lease_tv_client_phone.setText("" + info.getClientPhone() );
        id_frag_action_layout_lease_tv_client_address.setText("客户地址：" + info.getClientAddress() );
        id_frag_action_layout_lease_tv_use_time.setText("使用时间：" + TimeUtil.getOldDataByLong( info.getUseTime() ));
        id_frag_action_layout_lease_tv_use_address.setText("使用地址：" + info.getUseAddress() );
        // The get_in view shows the pickup label with getGetOutTime, and the get_out view below
        // shows the return label with getGetInTime. The overdue branch later re-colours that
        // get_out view.
        id_frag_action_layout_lease_tv_get_in_time.setText("取货时间：" + TimeUtil.getOldDataByLong( info.getGetOutTime() ) );
        id_frag_action_layout_lease_tv_get_out_time.setText("归还时间：" + TimeUtil.getOldDataByLong( info.getGetInTime() ) );

        id_frag_action_layout_lease_tv_lease_goods_num.setText("总数：" + info.getLeaseGoodsNum());
        id_frag_action_layout_lease_tv_lease_price.setText("总计：" + info.getLeasePrice());
        id_frag_action_layout_lease_tv_lease_price_shiji.setText("折后：" + info.getLeasePriceShiji());
        id_frag_action_layout_lease_tv_lease_dingjin.setText("定金：" + info.getLeaseDingjin());
        id_frag_action_layout_lease_tv_lease_yajin.setText("押金：" + info.getLeaseYajin());
        id_frag_action_layout_lease_tv_lease_weikuan.setText("尾款：" + info.getLeaseWeikuan());

        // Badge rule for status 4, with d = calculateDayDifference(getGetInTime): if d is below 0
        // the badge shows the overdue count, if d is 0 it shows the same-day text, and if d is
        // above 0 it is hidden. Example: d = -3 gives the badge 逾期 3 天 and a red return time.
        if (info.getStatus() == 4){//待归还
            int dayCount = TimeUtil.calculateDayDifference(info.getGetInTime());
            if (dayCount < 0){
                id_frag_action_layout_lease_tv_zhekou.setVisibility(View.VISIBLE);
                id_frag_action_layout_lease_tv_zhekou.setDiscount("逾期 " + Math.abs(dayCount) + " 天");

                // Html.fromHtml turns the font tag into coloured text and overwrites the plain
                // return-time text set above. The next render first resets it to plain text.
                String textTemp = "归还时间：<font color='#841a21'>"+TimeUtil.getOldDataByLong( info.getGetInTime())+"</font>";
                id_frag_action_layout_lease_tv_get_out_time.setText(Html.fromHtml(textTemp));

            }else if (dayCount == 0){
                // When the difference is 0, the badge is shown with the same-day text.
                id_frag_action_layout_lease_tv_zhekou.setVisibility(View.VISIBLE);
                id_frag_action_layout_lease_tv_zhekou.setDiscount("当天取货");
            }else {
                id_frag_action_layout_lease_tv_zhekou.setVisibility(View.GONE);
            }
        }else {
            // Statuses other than 4 never show the badge.
            id_frag_action_layout_lease_tv_zhekou.setVisibility(View.GONE);
        }


        //各按钮
        id_frag_action_layout_lease_sheet_view_action_0.setVisibility( (info.getStatus()==0) ? View.VISIBLE : View.GONE);
        id_frag_action_layout_lease_sheet_view_action_1.setVisibility( (info.getStatus()==1) ? View.VISIBLE : View.GONE);
        id_frag_action_layout_lease_sheet_view_action_2.setVisibility( (info.getStatus()==2) ? View.VISIBLE : View.GONE);
        id_frag_action_layout_lease_sheet_view_action_3.setVisibility( (info.getStatus()==3) ? View.VISIBLE : View.GONE);
        id_frag_action_layout_lease_sheet_view_action_4.setVisibility( (info.getStatus()==4) ? View.VISIBLE : View.GONE);
        id_frag_action_layout_lease_sheet_view_action_5.setVisibility( (info.getStatus()==5) ? View.VISIBLE : View.GONE);
        id_frag_action_layout_lease_sheet_view_action_6.setVisibility( (info.getStatus()==6) ? View.VISIBLE : View.GONE);

        //设置status ， data
        switch (info.getStatus()){
            // Each case sets the title and passes the lease only to the view that matches the
            // status. The other action views are not updated here.
            case 0://待付定金
                id_frag_action_layout_lease_sheet_tv_lease_status.setText("待付定金");
                id_frag_action_layout_lease_sheet_view_action_0.setLeaseBean(leaseBean);
                break;
            case 1://待付尾款
                id_frag_action_layout_lease_sheet_tv_lease_status.setText("待付尾款");
                id_frag_action_layout_lease_sheet_view_action_1.setLeaseBean(leaseBean);
                break;
            case 2://待押金
                id_frag_action_layout_lease_sheet_tv_lease_status.setText("待付押金");
                id_frag_action_layout_lease_sheet_view_action_2.setLeaseBean(leaseBean);
                break;
            case 3://待取货
                id_frag_action_layout_lease_sheet_tv_lease_status.setText("待取货");
                id_frag_action_layout_lease_sheet_view_action_3.setLeaseBean(leaseBean);
                break;
            case 4://待归还
                id_frag_action_layout_lease_sheet_tv_lease_status.setText("待归还");
                id_frag_action_layout_lease_sheet_view_action_4.setLeaseBean(leaseBean);
                // Status 4 also gets the same day difference used for the badge, computed again
                // from the stored lease, so a negative count there matches the overdue badge.
                int leaseTimeOutDays = TimeUtil.calculateDayDifference(leaseBean.getGetInTime());
                id_frag_action_layout_lease_sheet_view_action_4.updateLeaseTimeOut(leaseTimeOutDays);
                break;
            case 5://待退押金
                id_frag_action_layout_lease_sheet_tv_lease_status.setText("待退押金");
                id_frag_action_layout_lease_sheet_view_action_5.setLeaseBean(leaseBean);
                break;
            case 6://已完成
                id_frag_action_layout_lease_sheet_tv_lease_status.setText("已完成");
                id_frag_action_layout_lease_sheet_view_action_6.setLeaseBean(leaseBean);
                break;
            // Any status outside 0 to 6 gets the generic title, and all seven action views stay
            // hidden.
            default:
                id_frag_action_layout_lease_sheet_tv_lease_status.setText("待付款");
                break;
        }
    }

    /**
     * Entry point for goods chosen outside this sheet. It passes them to the status 4 view whether
     * or not that view is currently visible.
     */
    public void setStatus4RepairGoods(List<GoodSkuBean> goodBeans , int chooseType){
        id_frag_action_layout_lease_sheet_view_action_4.setStatus4RepairGoods(goodBeans , chooseType);
    }

    /**
     * Posts the snackbar to the UI thread, so callbacks that may run off that thread can call
     * this. The host context must be an Activity.
     */
    @Override
    public void showSnackToast(String str) {
        ((Activity)getContext()).runOnUiThread(() -> {
            SnackBarUtil.show((Activity)getContext() , str);
        });
    }

    /**
     * All uses are null-checked, so without a listener the close, data refresh and repair-goods
     * requests are dropped.
     */
    private FragActionLeaseSheetCallBack fragActionLeaseSheetCallBack;

    /**
     * Parent contract: closeFrag comes from the close icon, updateDatas follows a successful
     * status 0 update, and chooseRepairGoods comes from the status 4 view.
     */
    public interface FragActionLeaseSheetCallBack{
        void closeFrag();
        void sheetResponse(int code , String msg , LeaseBean bean);

        void updateDatas();
        void chooseRepairGoods(List<GoodSkuBean> goodBeans, int type);
    }

    public void setFragActionLeaseSheetCallBack(FragActionLeaseSheetCallBack fragActionLeaseSheetCallBack) {
        // Keeps the first non-null listener and ignores later calls. If null is passed first, the
        // slot stays open for a later listener.
        if (this.fragActionLeaseSheetCallBack != null) return;
        this.fragActionLeaseSheetCallBack = fragActionLeaseSheetCallBack;
    }

    /**
     * Layout whose ids main() looks up with findView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_action_lease_sheet;
    }
}
