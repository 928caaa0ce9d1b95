/*
 * A panel that lets the user pick other staff members to share a table with. It inflates its own
 * layout, loads staff from the server and shows them in a grid, leaving out the currently
 * logged-in staff member. Tapping a grid item adds a copy of that staff member to a chosen list
 * shown in a list view, which avoids duplicates by id. The confirm button hands that live chosen
 * list to the registered callback. Call goActionStart to load the staff and clearData to reset
 * both lists.
 */
package com.bralerio.posapp.view.ordersheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterJointBean;
import com.bralerio.posapp.adapter.AdapterJointChooseBean;
import com.bralerio.posapp.base.APPDialogUitl;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *   描述：选择拼台界面
 */
public class ViewMainOrderSheetActonJoint extends LinearLayout {


    private View view;

    /**
     * Looks up a child of the inflated layout; it only works once onCreateView has assigned view,
     * and the generic return is an unchecked cast to whatever the caller expects.
     */
    public <T extends View> T findView(int rid) {
        return view.findViewById(rid);
    }

    /**
     * base Toast
     *
     * @param str
     */
    public void showSnackToast(String str) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), str));
    }

    /**
     * Called from the constructors, so getLayoutId and main run during construction; view must be
     * assigned before main because main resolves its widgets through findView.
     */
    private View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // A click listener that does nothing still consumes taps on this panel, so they do not
        // reach views underneath it.
        setOnClickListener(view -> {
            //空实现方式触碰穿透
        });
        main();
        return view;
    }

    public ViewMainOrderSheetActonJoint(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewMainOrderSheetActonJoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Field initializers have already run by the time a constructor calls this, so the lists exist
     * before main builds the adapters over them.
     */
    private void initView(Context context, AttributeSet attrs) {
        addView(onCreateView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private List<StaffBean> adapterData = new ArrayList<>();
    /**
     * 所有的员工列表
     */
    private AdapterJointBean adapterBean;

    /**
     * 所有拼台的员工列表
     */
    private AdapterJointChooseBean adapterJointChooseBean;

    private GridView id_view_layout_order_action_joint_gv;

    private ListView id_view_layout_order_action_joint_lv;

    private TextView id_view_layout_order_action_joint_tv_sure;

    /**
     * When true, confirming a non-empty selection first shows a dialog; when false, the selection
     * is delivered straight away.
     */
    private boolean isShowSure = false;

    public void setShowSure(boolean showSure) {
        this.isShowSure = showSure;
    }

    private void main() {
        id_view_layout_order_action_joint_tv_sure = (TextView) findView(R.id.id_view_layout_order_action_joint_tv_sure);
        APPThemeUtil.setViewStyle(id_view_layout_order_action_joint_tv_sure);
        // With no callback registered the button does nothing. With isShowSure true and, say, 2
        // staff chosen, the dialog text is formatted with 2 and the callback fires only on
        // confirm. An empty selection, or isShowSure false, goes straight to the callback.
        id_view_layout_order_action_joint_tv_sure.setOnClickListener(view -> {
            if (viewMainOrderSheetActonJointCallBack != null) {
                if (isShowSure) {
                    if (chooseStaffsBeans.size() > 0) {
                        new APPDialogUitl.Builder(getContext())
                                .setTitle(WordUtil.getString(R.string.app_name))
                                .setContent(String.format(WordUtil.getString(R.string.str_joint_can_choose_sure), chooseStaffsBeans.size()))
                                .setConfrimString(WordUtil.getString(R.string.str_sure))
                                .setCancelString(WordUtil.getString(R.string.str_cancel))
                                .setBackgroundDimEnabled(false)
                                .setCancelable(true)
                                .setCanClickMiss(true)
                                .setClickCallback(new APPDialogUitl.SimpleCallback() {
                                    @Override
                                    public void onConfirmClick(Dialog dialog, String content) {
                                        // The callback receives the panel's own list, not a copy,
                                        // so later picks or clearData change what it holds.
                                        viewMainOrderSheetActonJointCallBack.jointsChoose(chooseStaffsBeans);
                                    }
                                }).build().show();
                    } else {
                        viewMainOrderSheetActonJointCallBack.jointsChoose(chooseStaffsBeans);
                    }

                } else {
                    viewMainOrderSheetActonJointCallBack.jointsChoose(chooseStaffsBeans);
                }

            }
        });
        // Both adapters are built here at construction over the still empty lists; later calls to
        // either method only refresh them.
        setStaffsAdapter();
        setJointsChooseAdapter();
    }

    /**
     * 加载视图开始
     */
    public void goActionStart() {
        loadData();
    }


    /**
     * On code 0, info[0] is parsed as a JSON array of staff. The old grid data is cleared even
     * when the parsed list is null or empty, so an empty reply empties the grid.
     */
    private void loadData() {
        HttpUtil.order_getStaffs(new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) { // 获取成功
                    List<StaffBean> listTmp = JSON.parseArray(info[0], StaffBean.class);
                    adapterData.clear();
                    if (listTmp != null && listTmp.size() > 0) {
                        for (StaffBean st : listTmp) {
                            // Staff whose id matches the logged-in staff member are left out, so a
                            // user cannot choose themselves.
                            if (!st.getId().equals(APPLoginUtil.getInstance().getNowLoginStaffBean().getId()))
                                adapterData.add(st);
                        }
                    }
                    setStaffsAdapter();
                }
            }
        });
    }


    /**
     * Work is posted to the UI thread because this is also called from the HTTP success callback.
     * This requires the context to be an Activity.
     */
    private void setStaffsAdapter() {
        ((Activity) getContext()).runOnUiThread(() -> {
            if (adapterBean == null) {
                id_view_layout_order_action_joint_gv = (GridView) findView(R.id.id_view_layout_order_action_joint_gv);
                id_view_layout_order_action_joint_gv.setOnItemClickListener((adapterView, view, position, l) -> {
                    // A copy is stored, so later changes to a chosen entry do not touch the grid
                    // data.
                    StaffBean staffBeanTmp = adapterData.get(position).copy(); // 获取选中的 员工信息
                    L.e("获取员工：" + new Gson().toJson(staffBeanTmp));
                    boolean boolisContains = false;
                    StaffBean lastStaff = null;
                    // 判断是否存在
                    int indexTmp = -1;
                    // This is a linear search by id. If the tapped staff member is already chosen,
                    // nothing is added, but the chosen list is still refreshed.
                    for (int i = 0; i < chooseStaffsBeans.size(); i++) {
                        if (chooseStaffsBeans.get(i).getId().equals(staffBeanTmp.getId())) {
                            boolisContains = true;
                            indexTmp = i;
                            break;
                        }
                    }
                    if (boolisContains) {
                        lastStaff = chooseStaffsBeans.get(indexTmp);
                    } else {
                        L.e("添加员工：" + new Gson().toJson(staffBeanTmp));
                        chooseStaffsBeans.add(staffBeanTmp);
                    }
                    setJointsChooseAdapter();
                });

                adapterBean = new AdapterJointBean(getContext(), adapterData, false);
                id_view_layout_order_action_joint_gv.setAdapter(adapterBean);
            } else {
                adapterBean.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the live chosen list, the same object the list view adapter renders.
     */
    public List<StaffBean> getChooseStaffsBeans() {
        return chooseStaffsBeans;
    }

    /**
     * 已选择的拼台员工列表
     */
    List<StaffBean> chooseStaffsBeans = new ArrayList<>();

    /**
     * Unlike setStaffsAdapter, this does not post to the UI thread, so its callers must already be
     * on it.
     */
    private void setJointsChooseAdapter() {
        if (adapterJointChooseBean == null) {
            id_view_layout_order_action_joint_lv = (ListView) findView(R.id.id_view_layout_order_action_joint_lv);
            adapterJointChooseBean = new AdapterJointChooseBean(getContext(), chooseStaffsBeans);
            // Type 2 removes the entry at position before the refresh; any other type only
            // refreshes the list.
            adapterJointChooseBean.setAdapterJointChooseBeanCallBack((type, position) -> {
                if (type == 2)
                    chooseStaffsBeans.remove(position);
                setJointsChooseAdapter();
            });
            id_view_layout_order_action_joint_lv.setAdapter(adapterJointChooseBean);
        } else {
            adapterJointChooseBean.notifyDataSetChanged();
        }
    }

    /**
     * 清理数据
     */
    public void clearData() {
        adapterData.clear();
        setStaffsAdapter();
        chooseStaffsBeans.clear();
        setJointsChooseAdapter();
    }

    /**
     * 拼台选择回调
     */
    public interface ViewMainOrderSheetActonJointCallBack {
        void jointsChoose(List<StaffBean> list);
    }

    ViewMainOrderSheetActonJointCallBack viewMainOrderSheetActonJointCallBack;

    public void setViewMainOrderSheetActonJointCallBack(ViewMainOrderSheetActonJointCallBack viewMainOrderSheetActonJointCallBack) {
        this.viewMainOrderSheetActonJointCallBack = viewMainOrderSheetActonJointCallBack;
    }

    /**
     * Protected so a subclass can supply another layout, but that layout must still contain the
     * grid, list and confirm-button ids that main and the adapter setup look up.
     */
    protected int getLayoutId() {
        return R.layout.view_layout_order_sheet_action_joint;
    }

}
