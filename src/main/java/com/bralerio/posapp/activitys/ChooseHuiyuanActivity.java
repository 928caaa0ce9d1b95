/*
 * Shows a paged list of members, lets the user tap one and confirm, then posts that member's phone
 * number on EventBus and closes. Pages come from HTTP and are appended to infoBeans, the list
 * behind the adapter. The add icon opens HuiyuanAddActivity, and an EVENT_TYPE_HUIYUAN_ADD event
 * restarts loading from the first page. setInfoAdapter binds the list and empty-state views on its
 * first call, so it runs before any result arrives.
 */
package com.bralerio.posapp.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterHuiyuanChooseBean;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.EventBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员列表
 */
public class ChooseHuiyuanActivity extends AbsActivity {

    /**
     * Number of the last requested page; 0 means nothing is loaded yet.
     */
    private int page = 0;
    private ListView id_huiyuan_choose_plv;//分页列表
    private AdapterHuiyuanChooseBean adapterInfoBean;
    private ArrayList<HuiyuanBean> infoBeans = new ArrayList<>();
    private LinearLayout id_view_layout_nodata;

    /**
     * Member at the tapped position, null until a row is tapped.
     */
    private HuiyuanBean huiyuanBean;

    @Override
    public boolean canDoBack() {
        return true;
    }

    @Override
    public boolean canDoDoubleBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huiyuan_choose;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected void main() {
        super.main();
        setTitle(WordUtil.getString(R.string.str_huiyuan_choose));
        setRightImg1WithCallBcak(R.mipmap.ic_csrm_add, () -> goActivity(HuiyuanAddActivity.class));

        findViewById(R.id.id_huiyuan_choose_layout_search).setOnClickListener(view -> {//搜索
        });

        findViewById(R.id.id_huiyuan_choose_tv_sure).setOnClickListener(view -> {//确认选择
            actionBtnSure();
        });

        //会员列表加载
        setInfoAdapter();
        getData();
    }

    private void actionBtnSure() {
        // Confirming needs a selection; the event payload is the member's phone number.
        if(huiyuanBean==null){
            showSnackToast(R.string.str_huiyuan_tips_no_choose);
            return;
        }
        EventBus.getDefault().post(new EventBean(EventBean.EVENT_TYPE_HUIYUAN_CHOOSE,huiyuanBean.getPhone()));
        L.e("发送事件：会员选择："+huiyuanBean.getPhone()+"    "+huiyuanBean.getPhone());
        finish();
    }

    private void getData() {
        // At page 0 the list is emptied first; the pre-increment then asks for page 1. After an
        // add event resets page to 0, the list is cleared and page 1 is requested again. page
        // advances even when the request returns nothing.
        if (page == 0) {
            infoBeans.clear();
            setInfoAdapter();
        }
        HttpUtil.huiyuan_getHuiyuans(++page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<HuiyuanBean> list = JSON.parseArray(info[0], HuiyuanBean.class);
                    if (list != null && list.size() > 0) {
                        infoBeans.addAll(list);
                        setInfoAdapter();
                    } else {
                        // An empty page and an error both show the server's message; prefixing ""
                        // keeps a null message from being passed as-is.
                        showSnackToast(""+msg);
                    }
                } else {
                    showSnackToast(""+msg);
                }
            }
        });
    }

    private void setInfoAdapter() {
        // First call looks up both views, wires the tap listener and creates the adapter over
        // infoBeans; later calls only notify it.
        if (adapterInfoBean == null) {
            id_view_layout_nodata = (LinearLayout) findViewById(R.id.id_view_layout_nodata);//列表为空时的显示

            id_huiyuan_choose_plv = (ListView) findViewById(R.id.id_huiyuan_choose_plv);
            // The row is highlighted and the member at that position is remembered for
            // confirmation.
            id_huiyuan_choose_plv.setOnItemClickListener((parent, view, position, id) -> {
                adapterInfoBean.setChooseIndex(position);
                huiyuanBean = infoBeans.get(position);
            });
            adapterInfoBean = new AdapterHuiyuanChooseBean(this, infoBeans);
            id_huiyuan_choose_plv.setAdapter(adapterInfoBean);
        } else {
            adapterInfoBean.notifyDataSetChanged();
        }
        // Visibility is reset on every call: with zero members the empty-state layout shows and
        // the list hides, otherwise the reverse.
        id_view_layout_nodata.setVisibility(infoBeans.size() > 0 ? View.GONE : View.VISIBLE);
        id_huiyuan_choose_plv.setVisibility(infoBeans.size() > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void eventBusAction(EventBean event) {
        super.eventBusAction(event);
        int type = event.getType();
        switch (type) {
            case EventBean.EVENT_TYPE_HUIYUAN_ADD:
                page = 0;
                getData();
                break;
        }
    }
}
