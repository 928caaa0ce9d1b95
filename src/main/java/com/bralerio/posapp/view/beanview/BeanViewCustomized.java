/*
 * One row of the customized-order list. The constructor inflates the row layout once and keeps its
 * text views, and setData(CustomizedBean) fills them from a single order. Each setData call
 * overwrites all eight texts, so the same row can be filled again for another order.
 */
package com.bralerio.posapp.view.beanview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.CustomizedBean;
import com.bralerio.posapp.util.CTZHCustomizedUtil;
import com.bralerio.posapp.util.TimeUtil;

/**
 * 定制单列表项
 */
public class BeanViewCustomized extends LinearLayout {

    private TextView id_bean_customized_tv_name, id_bean_customized_tv_phone, id_bean_customized_tv_good,
            id_bean_customized_tv_price, id_bean_customized_tv_time, id_bean_customized_tv_status,
            id_bean_customized_tv_huiyuan, id_bean_customized_tv_staff;

    public BeanViewCustomized(Context context) {
        super(context);
        initView();
    }

    public BeanViewCustomized(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated without a parent and added at full width with wrapped height, so the row's
        // height follows its content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_bean_customized, null);
        id_bean_customized_tv_name = view.findViewById(R.id.id_bean_customized_tv_name);
        id_bean_customized_tv_phone = view.findViewById(R.id.id_bean_customized_tv_phone);
        id_bean_customized_tv_good = view.findViewById(R.id.id_bean_customized_tv_good);
        id_bean_customized_tv_price = view.findViewById(R.id.id_bean_customized_tv_price);
        id_bean_customized_tv_time = view.findViewById(R.id.id_bean_customized_tv_time);
        id_bean_customized_tv_status = view.findViewById(R.id.id_bean_customized_tv_status);
        id_bean_customized_tv_huiyuan = view.findViewById(R.id.id_bean_customized_tv_huiyuan);
        id_bean_customized_tv_staff = view.findViewById(R.id.id_bean_customized_tv_staff);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(CustomizedBean bean) {
        id_bean_customized_tv_name.setText(bean.getCName());
        id_bean_customized_tv_phone.setText(bean.getCPhone());
        id_bean_customized_tv_good.setText(bean.getCGoodname());
        // The price follows a yuan sign exactly as the bean's value prints, for example 88.5
        // becomes ¥88.5; no rounding or formatting is done here.
        id_bean_customized_tv_price.setText("¥" + bean.getCPrice());
        // createTime is read as seconds since the epoch: TimeUtil multiplies it by 1000 and shows
        // the date with hours and minutes.
        id_bean_customized_tv_time.setText(TimeUtil.getOldDataByLongOf_yyyy_MM_dd_HH_mm(bean.getCreateTime()));
        // CTZHCustomizedUtil turns the status into its display text, so that is where status
        // labels are defined.
        id_bean_customized_tv_status.setText(CTZHCustomizedUtil.getInstance().getStatusStr(bean.getStatus()));
        // A missing member name leaves only the label, so an order without a member shows 会员：.
        id_bean_customized_tv_huiyuan.setText("会员：" + (bean.getHuiyuanName() == null ? "" : bean.getHuiyuanName()));
        id_bean_customized_tv_staff.setText("员工：" + bean.getStaffName());
    }
}
