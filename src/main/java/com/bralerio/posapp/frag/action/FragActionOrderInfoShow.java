/*
 * Shows one order in a fragment: its header, its member, its goods and its joint staff, with
 * actions to print it, add joint staff or request a return. main() finds every view, wires the
 * listeners and builds both grid adapters, so it has to run before setOrderBean(), which fills the
 * views and refreshes adapterBean. The goods and staff lists are handed to their adapters once and
 * then cleared and refilled in place on every setOrderBean(). Adding joint staff posts to the
 * server and then reloads the order, which runs setOrderBean() again. A successful return posts an
 * EventBus refresh and asks the host, through the callback, to close the fragment.
 */
package com.bralerio.posapp.frag.action;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.MainActivity;
import com.bralerio.posapp.R;
import com.bralerio.posapp.activitys.ChooseHuiyuanActivity;
import com.bralerio.posapp.adapter.AdapterGoodSkuBean;
import com.bralerio.posapp.adapter.AdapterJointBean;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.APPDialogUitl;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.EventBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.OrderBean;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.APPUSBUtil;
import com.bralerio.posapp.util.TimeUtil;
import com.bralerio.posapp.util.print.CTZHPrintOrderByESCPOSUtil;
import com.bralerio.posapp.view.ordersheet.ViewMainOrderSheetActonJoint;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The view fields are only filled by main(). Code that touches them, such as setOrderBean() or
 * loadOrder(), depends on main() having run first.
 */
public class FragActionOrderInfoShow extends ABSFragment {
    /**
     * The adapter holds this same list object from setGoodsAdapter() on, so setOrderBean() clears
     * and refills it instead of assigning a new list.
     */
    private ArrayList<GoodSkuBean> goodBeans = new ArrayList<GoodSkuBean>();
    private AdapterGoodSkuBean adapterGoodSkuBean;
    private AdapterJointBean adapterBean;
    /**
     * Backs AdapterJointBean in the same way as goodBeans: it is filled in place from the order's
     * joint staff list.
     */
    private List<StaffBean> adapterData = new ArrayList<>();

    private ImageView id_frag_action_layout_order_info_show_img_close;
    private TextView id_frag_action_layout_order_info_show_tv_order_id;
    private TextView id_frag_action_layout_order_info_show_tv_goods_num;
    private TextView id_frag_action_layout_order_info_show_tv_price;

    private TextView id_frag_action_layout_order_info_show_tv_price_shishou;
    private TextView id_frag_action_layout_order_info_show_tv_time;
    private TextView id_frag_action_layout_order_info_show_tv_status;

    private LinearLayout id_frag_action_layout_order_info_show_layout_reback;
    private TextView id_frag_action_layout_order_info_show_tv_reback_type_1;
    private TextView id_frag_action_layout_order_info_show_tv_reback_type_2;
    private TextView id_frag_action_layout_order_info_show_tv_reback_type_3;

    private TextView id_item_huiyuans_tv_huiyuan_name;
    private TextView id_item_huiyuans_tv_huiyuan_phone;
    private TextView id_item_huiyuans_tv_huiyuan_sex;
    private TextView id_item_huiyuans_tv_huiyuan_birthday;
    private TextView id_item_huiyuans_tv_huiuan_jifen;
    private TextView id_item_huiyuans_tv_huiuan_balance;

    private ViewMainOrderSheetActonJoint id_frag_action_layout_order_info_show_joint_add_view;
    private GridView id_frag_action_layout_order_info_show_gv_goods;

    private GridView id_frag_action_layout_order_info_joint_gv;
    private RelativeLayout id_frag_action_layout_order_info_show_layout_joint;

    private TextView id_frag_action_layout_order_info_show_tv_print;

    /**
     * Stays null until setOrderBean() is called. The return handlers check for null first.
     * Printing, loadOrder(), setHuiyuanPhone() and the joint callback dereference or pass it as it
     * is, so the order must be set before those run.
     */
    private OrderBean orderBean;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_action_order_info_show;
    }

    @Override
    protected void main() {
        // The order of binding matters: each grid is found before the adapter setup that uses it.
        // setStaffsAdapter() runs last so that adapterBean exists before any setOrderBean() call.
        super.main();
        id_frag_action_layout_order_info_show_img_close = (ImageView) findView(R.id.id_frag_action_layout_order_info_show_img_close);
        // Closing is left to the host; if no callback has been set, tapping the icon does nothing.
        id_frag_action_layout_order_info_show_img_close.setOnClickListener(v -> {
            if (fragActionOrderInfoShowCallBack != null) {
                fragActionOrderInfoShowCallBack.closeFrag();
            }
        });
        id_frag_action_layout_order_info_show_tv_order_id = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_order_id);
        id_frag_action_layout_order_info_show_tv_goods_num = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_goods_num);
        id_frag_action_layout_order_info_show_tv_price = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_price);

        id_frag_action_layout_order_info_show_tv_price_shishou = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_price_shishou);
        id_frag_action_layout_order_info_show_tv_time = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_time);
        id_frag_action_layout_order_info_show_tv_status = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_status);

        id_frag_action_layout_order_info_show_layout_reback = (LinearLayout) findView(R.id.id_frag_action_layout_order_info_show_layout_reback);
        id_frag_action_layout_order_info_show_tv_reback_type_1 = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_reback_type_1);
        id_frag_action_layout_order_info_show_tv_reback_type_2 = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_reback_type_2);
        id_frag_action_layout_order_info_show_tv_reback_type_3 = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_reback_type_3);
        id_frag_action_layout_order_info_show_tv_reback_type_1.setOnClickListener(v -> actionBtnRebackType1());
        id_frag_action_layout_order_info_show_tv_reback_type_2.setOnClickListener(v -> actionBtnRebackType2());
        id_frag_action_layout_order_info_show_tv_reback_type_3.setOnClickListener(v -> actionBtnRebackType3());

        id_item_huiyuans_tv_huiyuan_name = (TextView) findView(R.id.id_item_huiyuans_tv_huiyuan_name);
        id_item_huiyuans_tv_huiyuan_phone = (TextView) findView(R.id.id_item_huiyuans_tv_huiyuan_phone);
        id_item_huiyuans_tv_huiyuan_sex = (TextView) findView(R.id.id_item_huiyuans_tv_huiyuan_sex);
        id_item_huiyuans_tv_huiyuan_birthday = (TextView) findView(R.id.id_item_huiyuans_tv_huiyuan_birthday);
        id_item_huiyuans_tv_huiuan_jifen = (TextView) findView(R.id.id_item_huiyuans_tv_huiuan_jifen);
        id_item_huiyuans_tv_huiuan_balance = (TextView) findView(R.id.id_item_huiyuans_tv_huiuan_balance);

        id_frag_action_layout_order_info_show_gv_goods = (GridView) findView(R.id.id_frag_action_layout_order_info_show_gv_goods);
        setGoodsAdapter();

        id_frag_action_layout_order_info_show_tv_print = (TextView) findView(R.id.id_frag_action_layout_order_info_show_tv_print);
        APPThemeUtil.setViewStyle(id_frag_action_layout_order_info_show_tv_print);
        // The lambda reads the orderBean field when the tap happens, not when the view is bound,
        // so after loadOrder() replaces the order the new one is printed.
        id_frag_action_layout_order_info_show_tv_print.setOnClickListener(v -> {
            printOrder(orderBean);
        });


        id_frag_action_layout_order_info_show_joint_add_view = (ViewMainOrderSheetActonJoint) findView(R.id.id_frag_action_layout_order_info_show_joint_add_view);
        id_frag_action_layout_order_info_show_joint_add_view.setShowSure(true);
        id_frag_action_layout_order_info_show_joint_add_view.setViewMainOrderSheetActonJointCallBack(new ViewMainOrderSheetActonJoint.ViewMainOrderSheetActonJointCallBack() {
            @Override
            public void jointsChoose(List<StaffBean> list) {
                // An empty selection only hides the picker panel; no request is sent.
                if (list.size() == 0) {
                    id_frag_action_layout_order_info_show_layout_joint.setVisibility(View.GONE);
                    return;
                }
                String ids = "";
                String staffIds = "";
                String name = "";
                // Builds three parallel comma-joined strings in list order, then strips the
                // trailing comma. For two staff with ids 5 and 7 the ids string becomes "5,7," and
                // then "5,7".
                for (int i = 0; i < list.size(); i++) {
                    ids += list.get(i).getId() + ",";
                    staffIds += list.get(i).getStaffId() + ",";
                    name += list.get(i).getName() + ",";
                }
                String jointIds = removeLastComma(ids);
                String jointStaffIds = removeLastComma(staffIds);
                String staffNames = removeLastComma(name);

                // The getId() list goes as the second argument and the getStaffId() list as the
                // fourth.
                HttpUtil.order_addJoints(orderBean.getOrderId(), jointIds, staffNames, jointStaffIds, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        showSnackToast("" + msg);
                        // The server message is shown whatever the code. Only code 0 reloads the
                        // order and tells other listeners to refresh their order lists.
                        if (code == 0) {
                            loadOrder();
                            EventBus.getDefault().post(new EventBean(EventBean.EVENT_TYPE_ORDER_REFUSH, ""));
                        }
                    }
                });
            }
        });
        // This view is looked up after the callback above refers to it, which is fine because that
        // callback only fires later, on a user selection.
        id_frag_action_layout_order_info_show_layout_joint = (RelativeLayout) findView(R.id.id_frag_action_layout_order_info_show_layout_joint);
        // Shows the joint panel and starts the picker inside it; the close icon below hides the
        // panel again without selecting anything.
        findView(R.id.id_frag_action_layout_order_info_joint_tv_add).setOnClickListener(v -> {
            id_frag_action_layout_order_info_show_layout_joint.setVisibility(View.VISIBLE);
            id_frag_action_layout_order_info_show_joint_add_view.goActionStart();
        });
        findView(R.id.id_frag_action_layout_order_info_show_img_close_2).setOnClickListener(v -> {
            id_frag_action_layout_order_info_show_layout_joint.setVisibility(View.GONE);
        });
        setStaffsAdapter();
    }

    /**
     * Fetches the current order by id, parses the first element of info as an OrderBean and passes
     * it to setOrderBean(), which also replaces the orderBean field. It then hides the joint
     * panel. A non-zero code leaves the screen unchanged.
     */
    private void loadOrder() {
        HttpUtil.order_getOrdersDetail(orderBean.getOrderId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    OrderBean orderBean = JSON.parseObject(info[0], OrderBean.class);
                    setOrderBean(orderBean);
                    id_frag_action_layout_order_info_show_layout_joint.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Removes exactly one trailing comma, so "a,," becomes "a,". Null and empty input are returned
     * as they are.
     */
    public static String removeLastComma(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        // 判断最后一个字符是否为逗号
        if (input.endsWith(",")) {
            // 去除最后一个字符并返回
            return input.substring(0, input.length() - 1);
        } else {
            // 不是以逗号结尾，直接返回原字符串
            return input;
        }
    }

    /**
     * Return type 1 needs a member on the order. Without one, the dialog's confirm opens
     * ChooseHuiyuanActivity. With one, confirm sends order_rebackOrder(1).
     */
    private void actionBtnRebackType1() {
        if (orderBean == null) {
            return;
        }
        if (orderBean.getHuiyuanInfo() == null) {
            //没有会员的
            new APPDialogUitl.Builder(getContext()).setTitle(WordUtil.getString(R.string.app_name)).setContent(WordUtil.getString(R.string.str_order_reback_no_huiyuan_tips)).setConfrimString(WordUtil.getString(R.string.str_sure)).setCancelString(WordUtil.getString(R.string.str_cancel)).setBackgroundDimEnabled(false).setCancelable(true).setCanClickMiss(true).setClickCallback(new APPDialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    ((AbsActivity) getContext()).goActivity(ChooseHuiyuanActivity.class);
                }
            }).build().show();
        } else {
            new APPDialogUitl.Builder(getContext()).setTitle(WordUtil.getString(R.string.app_name)).setContent(WordUtil.getString(R.string.str_order_reback_tips_1)).setConfrimString(WordUtil.getString(R.string.str_sure)).setCancelString(WordUtil.getString(R.string.str_cancel)).setBackgroundDimEnabled(false).setCancelable(true).setCanClickMiss(true).setClickCallback(new APPDialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    order_rebackOrder(1);
                }
            }).build().show();
        }
    }

    private void actionBtnRebackType2() {
        if (orderBean == null) {
            return;
        }
        // Return type 2 is only offered to boss or store logins; for any other role the tap shows
        // nothing.
        if (APPLoginUtil.getInstance().isBoss() || APPLoginUtil.getInstance().isStore()) {
            new APPDialogUitl.Builder(getContext()).setTitle(WordUtil.getString(R.string.app_name)).setContent(WordUtil.getString(R.string.str_order_reback_tips_2)).setConfrimString(WordUtil.getString(R.string.str_sure)).setCancelString(WordUtil.getString(R.string.str_cancel)).setBackgroundDimEnabled(false).setCancelable(true).setCanClickMiss(true).setClickCallback(new APPDialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    order_rebackOrder(2);
                }
            }).build().show();
        }
    }

    private void actionBtnRebackType3() {

    }

    /**
     * Passes the return type straight to the server. On code 0 it broadcasts an order refresh and
     * closes the fragment through the host callback; the server message is shown in every case.
     */
    private void order_rebackOrder(int type) {
        HttpUtil.order_rebackOrder(orderBean.getOrderId(), type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                showSnackToast("" + msg);
                if (code == 0) {
                    EventBus.getDefault().post(new EventBean(EventBean.EVENT_TYPE_ORDER_REFUSH, ""));
                    if (fragActionOrderInfoShowCallBack != null) {
                        fragActionOrderInfoShowCallBack.closeFrag();
                    }
                }
            }
        });
    }

    /**
     * Checks in order that a USB order printer is found and then that it is connected, showing a
     * different message for each failure. Only when both pass does it print.
     */
    private void printOrder(OrderBean orderBean) {
        if (!APPUSBUtil.getInstance().isPrintOrderFind()) {
            showSnackToast(WordUtil.getString(R.string.str_print_order_device_notfind));
            return;
        }
        if (!CTZHPrintOrderByESCPOSUtil.getInstance().isPrintOrderConnect()) {
            showSnackToast(WordUtil.getString(R.string.str_print_order_device_notconnect));
            return;
        }
        CTZHPrintOrderByESCPOSUtil.getInstance().printOrder(orderBean, false);
    }

    /**
     * Creates the adapter and attaches it the first time; later calls only notify it, because the
     * adapter already holds goodBeans.
     */
    private void setGoodsAdapter() {
        if (adapterGoodSkuBean == null) {
            adapterGoodSkuBean = new AdapterGoodSkuBean(getContext(), goodBeans);
            id_frag_action_layout_order_info_show_gv_goods.setAdapter(adapterGoodSkuBean);
        } else {
            adapterGoodSkuBean.notifyDataSetChanged();
        }
    }

    /**
     * Chains three steps: look up the member by phone, bind that member to the current order, then
     * request return type 1. A lookup error shows its message and a bind failure shows a fixed
     * tip. If the parsed member is null, the chain stops without feedback. getContext() is cast to
     * MainActivity, so the host must be that activity.
     */
    public void setHuiyuanPhone(String huiyuanPhone) {
        L.e("退货留款选择会员：" + huiyuanPhone);
        HttpUtil.huiyuan_getHuiyuanDetail(huiyuanPhone, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    HuiyuanBean huiyuanBean = JSON.parseObject(info[0], HuiyuanBean.class);
                    if (huiyuanBean != null) {
                        HttpUtil.order_bingOrderOfHuiyuan(orderBean.getOrderId(), huiyuanBean.getId() + "", huiyuanBean.getName(), huiyuanBean.getPhone(), huiyuanBean.getChannel(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    order_rebackOrder(1);
                                } else {
                                    ((MainActivity) getContext()).showSnackToast(R.string.str_huiyuan_order_bind_tips);
                                }
                            }
                        });
                    }
                } else {
                    ((MainActivity) getContext()).showSnackToast("" + msg);
                }
            }
        });
    }

    public void setOrderBean(OrderBean orderBean) {
        this.orderBean = orderBean;
        // The flag is true only for manager or boss logins. The return row shows only when the
        // flag is true and the order status is 1.
        boolean boss = APPLoginUtil.getInstance().getNowLoginStaffBean().getType() != APPLoginUtil.TYPE_MANAGER && APPLoginUtil.getInstance().getNowLoginStaffBean().getType() != APPLoginUtil.TYPE_BOSS ? false : true;
        id_frag_action_layout_order_info_show_layout_reback.setVisibility(boss && orderBean.getOrderStatus() == 1 ? View.VISIBLE : View.GONE);

        id_frag_action_layout_order_info_show_tv_order_id.setText("订单：" + orderBean.getOrderId());
        id_frag_action_layout_order_info_show_tv_goods_num.setText("数量：" + orderBean.getGoodTotalNum());
        id_frag_action_layout_order_info_show_tv_price.setText("总计：" + orderBean.getPriceOriginal() + "元");

        id_frag_action_layout_order_info_show_tv_price_shishou.setText("实收：" + orderBean.getPriceShishou() + "元");
        id_frag_action_layout_order_info_show_tv_time.setText("时间：" + TimeUtil.getOldDataByLong(orderBean.getCreateTime()));
        // Status 0 maps to red, 1 to up_success and any other value to start_color. The status
        // text below uses the same three-way choice.
        id_frag_action_layout_order_info_show_tv_status.setTextColor(getResources().getColor(
                orderBean.getOrderStatus() == 0 ? R.color.red : (
                        orderBean.getOrderStatus() == 1 ? R.color.up_success : R.color.start_color)
        ));
        id_frag_action_layout_order_info_show_tv_status.setText("状态：" + WordUtil.getString(
                orderBean.getOrderStatus() == 0 ? R.string.str_order_status_0 : (
                        orderBean.getOrderStatus() == 1 ? R.string.str_order_status_1 : R.string.str_order_status_2)
        ));

        // Without a member, every member label is shown with an empty value, so no text from an
        // earlier order remains.
        if (orderBean.getHuiyuanInfo() == null) {
            id_item_huiyuans_tv_huiyuan_name.setText("姓名：");
            id_item_huiyuans_tv_huiyuan_phone.setText("手机：");
            id_item_huiyuans_tv_huiyuan_sex.setText("性别：");
            id_item_huiyuans_tv_huiyuan_birthday.setText("生日：");
            id_item_huiyuans_tv_huiuan_jifen.setText("积分：");
            id_item_huiyuans_tv_huiuan_balance.setText(WordUtil.getString(R.string.str_huiyuan_balance) + "：");
        } else {
            id_item_huiyuans_tv_huiyuan_name.setText("姓名：" + orderBean.getHuiyuanInfo().getNameShow());
            id_item_huiyuans_tv_huiyuan_phone.setText("手机：" + orderBean.getHuiyuanInfo().getPhone());
            // Gender, birthday, points and balance show "*" at first. Only a boss login fetches
            // the member detail and fills in gender (0 unknown, 1 male, otherwise female),
            // birthday and points; the balance stays "*".
            id_item_huiyuans_tv_huiyuan_sex.setText("性别：*");
            id_item_huiyuans_tv_huiyuan_birthday.setText("生日：*");
            id_item_huiyuans_tv_huiuan_jifen.setText("积分：*");
            id_item_huiyuans_tv_huiuan_balance.setText(WordUtil.getString(R.string.str_huiyuan_balance) + "：*");
            if (APPLoginUtil.getInstance().getNowLoginStaffBean().getType() == APPLoginUtil.TYPE_BOSS) {
                HttpUtil.huiyuan_getHuiyuanDetail(orderBean.getHuiyuanInfo().getPhone(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            HuiyuanBean huiyuanBean = JSON.parseObject(info[0], HuiyuanBean.class);
                            id_item_huiyuans_tv_huiyuan_sex.setText("性别：" + (huiyuanBean.getGender() == 0 ? "未知" : (huiyuanBean.getGender() == 1 ? "男" : "女")));
                            id_item_huiyuans_tv_huiyuan_birthday.setText("生日：" + TimeUtil.getOldDataByLong(huiyuanBean.getBirthday()));
                            id_item_huiyuans_tv_huiuan_jifen.setText("积分：" + huiyuanBean.getRewardpoint().doubleValue());
                            id_item_huiyuans_tv_huiuan_balance.setText(WordUtil.getString(R.string.str_huiyuan_balance) + "：*");
                        }
                    }
                });
            }
        }
        // Refills the shared lists in place and refreshes both grids. adapterBean is used directly
        // here, so setStaffsAdapter() from main() must have created it.
        goodBeans.clear();
        goodBeans.addAll(orderBean.getGoodskuList());
        setGoodsAdapter();

        adapterData.clear();
        adapterData.addAll(orderBean.getJointStaffList());
        adapterBean.notifyDataSetChanged();
    }

    /**
     * Finds the staff grid and builds its adapter only once; later calls just refresh it. The
     * adapter wraps adapterData, so refilling that list and notifying updates the grid.
     */
    private void setStaffsAdapter() {
        if (adapterBean == null) {
            id_frag_action_layout_order_info_joint_gv = (GridView) findView(R.id.id_frag_action_layout_order_info_joint_gv);
            id_frag_action_layout_order_info_joint_gv.setOnItemClickListener((parent, view, position, id) -> {

            });
            adapterBean = new AdapterJointBean(getContext(), adapterData, true);
            id_frag_action_layout_order_info_joint_gv.setAdapter(adapterBean);
        } else {
            adapterBean.notifyDataSetChanged();
        }
    }

    /**
     * Set by the host. closeFrag() is called from the close icon and after a successful return;
     * both calls are skipped while this is null.
     */
    private FragActionOrderInfoShowCallBack fragActionOrderInfoShowCallBack;

    public void setFragActionOrderInfoShowCallBack(FragActionOrderInfoShowCallBack fragActionOrderInfoShowCallBack) {
        this.fragActionOrderInfoShowCallBack = fragActionOrderInfoShowCallBack;
    }

    /**
     * Lets the host react to actions in this fragment. This class itself only calls closeFrag().
     */
    public interface FragActionOrderInfoShowCallBack {
        void chooseAction(int actionCode, OrderBean orderBean);

        void closeFrag();
    }
}
