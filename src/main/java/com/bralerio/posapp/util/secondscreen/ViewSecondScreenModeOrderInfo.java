/*
 * Renders the order summary on the customer screen: the goods list, the item count, four prices,
 * the member details and the chosen payment method. onCreateView inflates the layout, binds every
 * label and sets up a screen-goods adapter over the goodBeans list, so all setters rely on the
 * view having been constructed. Each setter rewrites only its own widgets. The presentation calls
 * the setters one by one as the order changes, and nothing in this view decides when it is
 * visible.
 */
package com.bralerio.posapp.util.secondscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterScreenGoods;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.util.APPUtils;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;

public class ViewSecondScreenModeOrderInfo extends RelativeLayout implements View.OnClickListener {

    private Context context;

    //    商品列表
    private ListView id_layout_second_screen_layout_orderinfo_lv;
    private AdapterScreenGoods adapterScreenGoods;
    /**
     * Handed to the adapter at setup. setOrderInfoGoods refills this same list object instead of
     * assigning a new one, so the list the adapter was built with keeps holding the current goods.
     */
    private ArrayList<GoodSkuBean> goodBeans = new ArrayList<>();

    /********************************************
     * 价格展示
     *****************************/
    private TextView id_layout_second_screen_layout_orderinfo_tv_goods_num,
            id_layout_second_screen_layout_orderinfo_tv_price_original,
            id_layout_second_screen_layout_orderinfo_tv_price_zhekou,
            id_layout_second_screen_layout_orderinfo_tv_price_yingshou,
            id_layout_second_screen_layout_orderinfo_tv_order_shijiprice;
    /********************************************
     * /价格展示
     *****************************/

    /*******************************
     * 会员信息
     *****************************/
    private RoundImageView id_layout_second_screen_layout_orderinfo_img_huiyuan_avatar;
    private TextView id_layout_second_screen_layout_orderinfo_tv_huiyuan_name,
            id_layout_second_screen_layout_orderinfo_tv_huiyuan_phone,
            id_layout_second_screen_layout_orderinfo_tv_huiyuan_rewardpoint;
    /*******************************
     * /会员信息
     *****************************/

    /*******************************
     * 支付状态 展示
     *****************************/
    private LinearLayout id_layout_second_screen_layout_orderinfo_layout_pay_online,
            id_layout_second_screen_layout_orderinfo_layout_pay_xianjin;//现金支付/在线支付
    /*******************************
     * /支付状态 展示
     *****************************/

    public ViewSecondScreenModeOrderInfo(Context context) {
        super(context);
        initView(context, null);
    }


    public ViewSecondScreenModeOrderInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ViewSecondScreenModeOrderInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        addView(onCreateView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View onCreateView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_secondscreen_mode_orderinfo, null);

        context = getContext();
        // Every widget is looked up in the inflated layout, not on this view, because the layout
        // is attached only after onCreateView returns it to initView.
        id_layout_second_screen_layout_orderinfo_tv_goods_num = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_tv_goods_num);
        id_layout_second_screen_layout_orderinfo_tv_price_original = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_tv_price_original);
        id_layout_second_screen_layout_orderinfo_tv_price_zhekou = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_tv_price_zhekou);
        id_layout_second_screen_layout_orderinfo_tv_price_yingshou = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_tv_price_yingshou);

        //    头像信息
        id_layout_second_screen_layout_orderinfo_img_huiyuan_avatar = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_img_huiyuan_avatar);
        id_layout_second_screen_layout_orderinfo_tv_huiyuan_name = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_tv_huiyuan_name);
        id_layout_second_screen_layout_orderinfo_tv_huiyuan_phone = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_tv_huiyuan_phone);
        id_layout_second_screen_layout_orderinfo_tv_huiyuan_rewardpoint = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_tv_huiyuan_rewardpoint);
        id_layout_second_screen_layout_orderinfo_tv_order_shijiprice = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_tv_order_shijiprice);

        //    支付类型显示
        id_layout_second_screen_layout_orderinfo_layout_pay_online = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_layout_pay_online);
        // These two layouts stand for the two payment methods, and setOrderPayType outlines one of
        // them.
        id_layout_second_screen_layout_orderinfo_layout_pay_xianjin = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_layout_pay_xianjin);
        //    商品列表
        id_layout_second_screen_layout_orderinfo_lv = layout.findViewById(R.id.id_layout_second_screen_layout_orderinfo_lv);
        // The adapter is created once here, and later goods updates only notify it.
        adapterScreenGoods = new AdapterScreenGoods(getContext(), goodBeans);
        adapterScreenGoods.setTypeTags(true);
        adapterScreenGoods.setShowActionsBtn(false);
        id_layout_second_screen_layout_orderinfo_lv.setAdapter(adapterScreenGoods);
        return layout;
    }

    /**
     * Clears before adding, so each call replaces the goods rather than appending to them. The
     * count shown is the sum of getGoodNumsStaff over all items, not the number of rows: two rows
     * with 2 and 3 give "x5". The presentation passes only non-empty lists here.
     */
    public void setOrderInfoGoods(ArrayList<GoodSkuBean> goodBeans) {
        this.goodBeans.clear();
        this.goodBeans.addAll(goodBeans);
        setGoodsAdapter();
        int num = 0;
        for (int i = 0; i < goodBeans.size(); i++) {
            GoodSkuBean good = goodBeans.get(i);
            num = num + good.getGoodNumsStaff();
        }
        id_layout_second_screen_layout_orderinfo_tv_goods_num.setText("x" + num);
    }

    /**
     * Each price setter puts a yuan sign in front of the given text without formatting it. So
     * "12.50" shows as ¥12.50, and a null shows as ¥null through string concatenation.
     */
    public void setOrderPriceOriginal(String priceOriginal) {
        id_layout_second_screen_layout_orderinfo_tv_price_original.setText("¥" + priceOriginal);
    }

    public void setOrderPriceZhekou(String priceZhekou) {
        id_layout_second_screen_layout_orderinfo_tv_price_zhekou.setText("¥" + priceZhekou);
    }

    public void setOrderPriceYingshou(String priceYingshou) {
        id_layout_second_screen_layout_orderinfo_tv_price_yingshou.setText("¥" + priceYingshou);
    }

    public void setOrderPriceShiji(String priceShiji) {
        id_layout_second_screen_layout_orderinfo_tv_order_shijiprice.setText("¥" + priceShiji);
    }

    public void setOrderHuiyuan(HuiyuanBean huiyuan) {
        // A null member resets the three labels to placeholder captions and the avatar to the
        // default icon.
        if (huiyuan == null) {
            id_layout_second_screen_layout_orderinfo_tv_huiyuan_name.setText("会员");
            id_layout_second_screen_layout_orderinfo_tv_huiyuan_phone.setText("手机");
            id_layout_second_screen_layout_orderinfo_tv_huiyuan_rewardpoint.setText("积分");
            id_layout_second_screen_layout_orderinfo_img_huiyuan_avatar.setImageResource(R.drawable.icon_default_avatar);
        } else {
            // The avatar is loaded with Glide only when getAvatar is non-empty. Otherwise the
            // image view keeps whatever it showed before.
            if (!isStrEmpty(huiyuan.getAvatar())) {
                Glide.with(getContext()).load(huiyuan.getAvatar()).into(id_layout_second_screen_layout_orderinfo_img_huiyuan_avatar);
            }

            // Falls back to the nickname when the name is null or empty. Phone and points are
            // turned into text by string concatenation.
            id_layout_second_screen_layout_orderinfo_tv_huiyuan_name.setText(isStrEmpty(huiyuan.getName()) ? huiyuan.getNickname() : huiyuan.getName());
            id_layout_second_screen_layout_orderinfo_tv_huiyuan_phone.setText("" + huiyuan.getPhone());
            id_layout_second_screen_layout_orderinfo_tv_huiyuan_rewardpoint.setText("" + huiyuan.getRewardpoint());
        }
    }

    /**
     * 设置订单支付方式
     *
     * @param payType 0-现金支付  1-在线支付
     */

    public void setOrderPayType(int payType) {
        // payType 1 gives the online-payment layout the outlined background, and 0 gives it to the
        // cash layout. Any other value leaves both layouts plain.
        APPUtils.setBackgroundResourceWithPadding(id_layout_second_screen_layout_orderinfo_layout_pay_online, payType == 1 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
        APPUtils.setBackgroundResourceWithPadding(id_layout_second_screen_layout_orderinfo_layout_pay_xianjin, payType == 0 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
    }

    /**
     * Only notifies the adapter, because the caller has already refilled the shared list.
     */
    private void setGoodsAdapter() {
        adapterScreenGoods.notifyDataSetChanged();
        L.e("当前适配器是不是标签模式：" + adapterScreenGoods.isTypeTags() + "   展示数据集合：" + goodBeans.size());
    }

    /**
     * Returns true for null or an empty string. Whitespace counts as non-empty.
     */
    public boolean isStrEmpty(String msg) {
        return msg == null || TextUtils.isEmpty(msg);
    }

    @Override
    public void onClick(View v) {
    }

}
