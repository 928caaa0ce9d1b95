/*
 * Collects a customized order (customer details, pickup or delivery, a chosen product, ten option
 * lists and eighteen free-text inputs) and hands the result to a registered callback. main() finds
 * the views, wires the click, radio and keyboard-insets listeners, then calls loadData().
 * loadData() starts ten settings requests, and each successful response is split on commas into a
 * String[] field and passed to a matching setConfigGood...Spinner method. The spinner listeners
 * and setGoodSpuBean write into the param_ fields. actionBtnSure reads those fields together with
 * the text inputs, checks them in a fixed order, packs them into a JSONObject through
 * CTZHCustomizedUtil and passes it to openPayChoose. setFragCustomizedAddTypeCallBack must run
 * before actionBtnSure, or a valid order is built and then dropped.
 */
package com.bralerio.posapp.frag.customized;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bralerio.posapp.R;
import com.bralerio.posapp.activitys.ChooseGoodActivity;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.CsrmBean;
import com.bralerio.posapp.bean.GoodSpuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.CTZHCustomizedUtil;

/**
 * ABSFragment calls the overridden main() for setup, and getLayoutId() supplies the layout that
 * every findViewById lookup here resolves against.
 */
public class FragCustomizedAdd extends ABSFragment {

    /**
     * Receiver for the finished order; it stays null until setFragCustomizedAddTypeCallBack runs,
     * and while it is null actionBtnSure builds the JSON but skips the hand-off without any
     * message.
     */
    private FragCustomizedAddTypeCallBack fragCustomizedAddTypeCallBack;

    /**
     * Implemented by the host screen: openPayChoose receives the JSONObject built in actionBtnSure
     * and the price exactly as it was typed, as an unparsed string.
     */
    public  interface FragCustomizedAddTypeCallBack {
        public void openPayChoose(JSONObject str,String price);
    }

    private LinearLayout id_customized_add_layout_cmailaddress,id_customized_add_layout_root;
    private EditText id_customized_add_et_cname,id_customized_add_et_cnums,id_customized_add_et_cprice,id_customized_add_et_cphone,id_customized_add_et_ctime
            ,id_customized_add_et_cmailaddress,id_customized_add_et_tips;
    private RadioButton id_customized_add_rb_gettype_1,id_customized_add_rb_gettype_2;
    /**
     * These eighteen inputs are EditText fields, not Spinners; actionBtnSure copies their text
     * verbatim into the order, and the insets listener uses their focus state to decide how far to
     * shift the root layout.
     */
    private EditText id_customized_add_spinner_gchachang, id_customized_add_spinner_gqunchang, id_customized_add_spinner_gxiuchang
            ,id_customized_add_spinner_glinggao,id_customized_add_spinner_b1
            ,id_customized_add_spinner_b2
            ,id_customized_add_spinner_b3
            ,id_customized_add_spinner_b4
            ,id_customized_add_spinner_b5
            ,id_customized_add_spinner_b6
            ,id_customized_add_spinner_b7
            ,id_customized_add_spinner_b8
            ,id_customized_add_spinner_b9
            ,id_customized_add_spinner_b10
            ,id_customized_add_spinner_b11
            ,id_customized_add_spinner_b12
            ,id_customized_add_spinner_b13
            ,id_customized_add_spinner_b14;
    /**
     * The ten real Spinners are not looked up in main(); each one is found lazily the first time a
     * successful settings response reaches its setConfigGood...Spinner method.
     */
    private Spinner id_customized_add_spinner_gcolor,id_customized_add_spinner_ghuase,id_customized_add_spinner_gsize,id_customized_add_spinner_gmianliao,id_customized_add_spinner_gfuliao
            ,id_customized_add_spinner_glalian,id_customized_add_spinner_glingxing,id_customized_add_spinner_gxiuxing,id_customized_add_spinner_gqunxing,id_customized_add_spinner_gxiuhua;
    private ImageView id_customized_add_img_ggood;
    private TextView id_customized_add_tv_ggood_name,id_customized_add_tv_ggood_color,id_customized_add_tv_ggood_size,id_customized_add_tv_ggood_mianliao,id_customized_add_tv_nodata;
    /**
     * Values read back in actionBtnSure; param_c_goodid and param_c_goodname start empty, so
     * submission is refused until setGoodSpuBean fills them, and param_c_nums defaults to one.
     */
    private String param_c_name="",param_c_nums="1",param_c_price="",param_c_phone="",param_c_time="",param_c_mailaddress="",param_c_goodid="",param_c_goodname="",param_c_goodimg="",param_c_tips="";
    private int param_c_mailtype = 0;//0自提 1配送
    /**
     * Passed as the first argument to makeCustomizedOrderJsonStr; no code in this class assigns it
     * anything other than 0.
     */
    private int param_customized_type = 0;
    /**
     * Spinner selections; each stays an empty string until its spinner's listener reports a
     * selection, so a settings request that fails or returns nothing leaves that value empty in
     * the order.
     */
    private String param_g_color="",param_g_huase="",param_g_size="",param_g_mianliao="",param_g_fuliao="",param_g_lalian="",param_g_lingxing="",param_g_xiuxing=""
            ,param_g_qunxing="",param_g_xiuhua="";
    /**
     * The "0" defaults here and on the next line last only until actionBtnSure, which overwrites
     * every one with the field text; a blank field therefore goes into the order as an empty
     * string, not "0".
     */
    private String param_g_glinggao="0",param_g_gxiuchang="0",param_g_gqunchang="0",param_g_gchachang="0";
    private String param_b_b1="0",param_b_b2="0",param_b_b3="0",param_b_b4="0",param_b_b5="0",param_b_b6="0",param_b_b7="0",param_b_b8="0",param_b_b9="0",param_b_b10="0",param_b_b11="0"
            ,param_b_b12="0",param_b_b13="0",param_b_b14="0";
    /**
     * Sent as the payment type argument of makeCustomizedOrderJsonStr; no code in this class
     * assigns it anything other than 0.
     */
    private int paytype = 0;
    /**
     * Rebuilt on every successful settings response, so each adapter always wraps the array
     * currently stored in the matching list_setting_good_ field.
     */
    private ArrayAdapter<String>  arrayAdapterGoodcolor,arrayAdapterGoodhuase,arrayAdapterGoodsize,arrayAdapterGoodmianliao,arrayAdapterGoodfuliao
            ,arrayAdapterGoodlalian,arrayAdapterGoodlingxing,arrayAdapterGoodxiuxing,arrayAdapterGoodqunxing,arrayAdapterGoodxiuhua;
    /**
     * Both beans are read null-safely in actionBtnSure: when one is null, its id and name are sent
     * as empty strings.
     */
    private  HuiyuanBean huiyuanBean;
    private CsrmBean csrmBean;




    @Override
    protected void main() {
        super.main();



        id_customized_add_layout_cmailaddress = findViewById(R.id.id_customized_add_layout_cmailaddress);
        id_customized_add_layout_root =  findViewById(R.id.id_customized_add_layout_root);
        //TODO 处理点击输入框外的布局 收起键盘事件
        id_customized_add_layout_root.setOnClickListener(v -> {
            hideKeyboard(id_customized_add_layout_root);
        });

        // Resets to pickup on every main() run; the radio listeners change the value only when a
        // button becomes checked, so the checked state the layout starts with is not read here.
        param_c_mailtype = 0;

        id_customized_add_rb_gettype_1 = findViewById(R.id.id_customized_add_rb_gettype_1);
        id_customized_add_rb_gettype_2 = findViewById(R.id.id_customized_add_rb_gettype_2);

        // Each radio listener acts only when isChecked is true, and ignores the uncheck event that
        // the other button fires, so the mail type and the address row always follow the button
        // that was just checked.
        id_customized_add_rb_gettype_1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                param_c_mailtype = 0;
                id_customized_add_layout_cmailaddress.setVisibility(View.GONE);
            }
        });

        // Choosing delivery shows the address row, and actionBtnSure then refuses to submit until
        // an address is typed.
        id_customized_add_rb_gettype_2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                param_c_mailtype = 1;
                id_customized_add_layout_cmailaddress.setVisibility(View.VISIBLE);
            }
        });

        id_customized_add_et_cname = findViewById(R.id.id_customized_add_et_cname);
        id_customized_add_et_cnums = findViewById(R.id.id_customized_add_et_cnums);
        id_customized_add_et_cphone = findViewById(R.id.id_customized_add_et_cphone);
        id_customized_add_et_cprice = findViewById(R.id.id_customized_add_et_cprice);
        id_customized_add_et_ctime = findViewById(R.id.id_customized_add_et_ctime);
        id_customized_add_et_cmailaddress = findViewById(R.id.id_customized_add_et_cmailaddress);
        id_customized_add_et_tips = findViewById(R.id.id_customized_add_et_tips);

        id_customized_add_img_ggood = findViewById(R.id.id_customized_add_img_ggood);
        // The product image, the no-data hint and the product row all open ChooseGoodActivity; in
        // this class, the chosen product reaches the order only through setGoodSpuBean.
        id_customized_add_img_ggood.setOnClickListener(v -> {
            goActivity(ChooseGoodActivity.class);
        });
        id_customized_add_tv_nodata = findViewById(R.id.id_customized_add_tv_nodata);

        //点击这里也可以选择商品
        id_customized_add_tv_nodata.setOnClickListener(v -> {
            goActivity(ChooseGoodActivity.class);
        });

        id_customized_add_tv_ggood_name = findViewById(R.id.id_customized_add_tv_ggood_name);
        id_customized_add_tv_ggood_size = findViewById(R.id.id_customized_add_tv_ggood_size);
        id_customized_add_tv_ggood_color = findViewById(R.id.id_customized_add_tv_ggood_color);
        id_customized_add_tv_ggood_mianliao = findViewById(R.id.id_customized_add_tv_ggood_mianliao);

        //文体态压样部分
        id_customized_add_spinner_glinggao = findViewById(R.id.id_customized_add_spinner_glinggao);
        id_customized_add_spinner_gxiuchang = findViewById(R.id.id_customized_add_spinner_gxiuchang);
        id_customized_add_spinner_gqunchang = findViewById(R.id.id_customized_add_spinner_gqunchang);
        id_customized_add_spinner_gchachang = findViewById(R.id.id_customized_add_spinner_gchachang);
        //布局中 b1-14的数据输入框
        id_customized_add_spinner_b1 = findViewById(R.id.id_customized_add_spinner_b1);
        id_customized_add_spinner_b2 = findViewById(R.id.id_customized_add_spinner_b2);
        id_customized_add_spinner_b3 = findViewById(R.id.id_customized_add_spinner_b3);
        id_customized_add_spinner_b4 = findViewById(R.id.id_customized_add_spinner_b4);
        id_customized_add_spinner_b5 = findViewById(R.id.id_customized_add_spinner_b5);
        id_customized_add_spinner_b6 = findViewById(R.id.id_customized_add_spinner_b6);
        id_customized_add_spinner_b7 = findViewById(R.id.id_customized_add_spinner_b7);
        id_customized_add_spinner_b8 = findViewById(R.id.id_customized_add_spinner_b8);
        id_customized_add_spinner_b9 = findViewById(R.id.id_customized_add_spinner_b9);
        id_customized_add_spinner_b10 = findViewById(R.id.id_customized_add_spinner_b10);
        id_customized_add_spinner_b11 = findViewById(R.id.id_customized_add_spinner_b11);
        id_customized_add_spinner_b12 = findViewById(R.id.id_customized_add_spinner_b12);
        id_customized_add_spinner_b13 = findViewById(R.id.id_customized_add_spinner_b13);
        id_customized_add_spinner_b14 = findViewById(R.id.id_customized_add_spinner_b14);

        findViewById(R.id.id_customized_add_layout_ggood).setOnClickListener(v -> {
            goActivity(ChooseGoodActivity.class);
        });

        //键盘弹出时 按获得焦点的输入框把布局上移
        ViewCompat.setOnApplyWindowInsetsListener(id_customized_add_layout_root, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Only one view in a window holds focus at a time, so at most one flag is true and
                // at most one translation below applies. If the focused view belongs to none of
                // the groups, the previous translation is kept.
                boolean goodFocused = false,bodyFocused1=false,bodyFocused2=false,remarkFocused1=false;

                //定制控件自己的 高度
                goodFocused = id_customized_add_spinner_glinggao.isFocused()||id_customized_add_spinner_gxiuchang.isFocused()
                    ||id_customized_add_spinner_gqunchang.isFocused()||id_customized_add_spinner_gchachang.isFocused();
                //区分第一屏和第二屏的高度
                bodyFocused1 = id_customized_add_spinner_b1.isFocused()||id_customized_add_spinner_b2.isFocused()
                        ||id_customized_add_spinner_b3.isFocused()||id_customized_add_spinner_b4.isFocused()
                        ||id_customized_add_spinner_b5.isFocused()||id_customized_add_spinner_b6.isFocused()
                        ||id_customized_add_spinner_b13.isFocused();
                bodyFocused2 = id_customized_add_spinner_b8.isFocused()||id_customized_add_spinner_b9.isFocused()
                        ||id_customized_add_spinner_b10.isFocused()||id_customized_add_spinner_b11.isFocused()
                        ||id_customized_add_spinner_b12.isFocused()||id_customized_add_spinner_b14.isFocused()
                        ||id_customized_add_spinner_b7.isFocused();
                //备注的高度
                remarkFocused1 = id_customized_add_et_tips.isFocused();

                // Insets also change for reasons other than the keyboard, so the keyboard's
                // visibility, not the bare event, decides between shifting and resetting.
                boolean imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
                if (imeVisible) {
                    L.e("键盘显示");
                    if(goodFocused){
                        L.e("定制控件得到了焦点");
                        int imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                        // Offset for the four g-prefixed inputs; it is the smallest of the four
                        // shifts.
                        v.setTranslationY(-65);
                    }
                    if(bodyFocused1){
                        L.e("第一层体态控件得到了焦点");
                        int imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                        // Offset for b1 to b6 and b13.
                        v.setTranslationY(-155);
                    }
                    if(bodyFocused2){
                        L.e("第二层体态控件得到了焦点");
                        int imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                        // Offset for b7 to b12 and b14.
                        v.setTranslationY(-210);
                    }
                    if(remarkFocused1){
                        L.e("备注控件得到了焦点");
                        int imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                        // The remark field gets the largest of the four offsets.
                        v.setTranslationY(-265);
                    }
                } else {
                    L.e("键盘隐藏");
                    // Resetting whenever the keyboard is hidden means that no shift stays in place
                    // after the keyboard closes.
                    v.setTranslationY(0); // 重置
                }
                // 返回 WindowInsets 继续传播事件
                return insets;
            }
        });



        // Runs after every listener above is in place; the spinners are not bound yet, and each
        // one is set up when its own response arrives.
        loadData();
    }

    /**
     * Fires ten independent settings requests. Each callback touches only its own array, adapter
     * and spinner, so a failed request leaves only that one spinner empty and does not block the
     * others.
     */
    private void loadData() {
        getSettingTrueColorList();
        getSettingHuaseList();
        getSettingSizeList();
        getSettingMianliaoList();
        getSettingFuliaoList();
        getSettingLalianList();
        getSettingLingxingList();
        getSettingXiuxingList();
        getSettingQunxingList();
        getSettingXiuhuaList();
    }

    /**
     * Stores the chosen product for actionBtnSure and shows its image and name. Because each value
     * is concatenated with "", a null getter result becomes the text "null" instead of an empty
     * string, so the product checks in actionBtnSure pass once this method has run. Glide.with
     * needs a non-null activity, so this method must be called while the fragment is attached.
     */
    public void setGoodSpuBean(GoodSpuBean goodSpuBean) {
        this.param_c_goodid = goodSpuBean.getId()+"";
        this.param_c_goodname = goodSpuBean.getGoodName()+"";
        this.param_c_goodimg = goodSpuBean.getGoodImg()+"";

        Glide.with(getActivity()).load(goodSpuBean.getGoodImg()).into(id_customized_add_img_ggood);
        id_customized_add_tv_ggood_name.setText(goodSpuBean.getGoodName()+"");

        // Hiding the hint leaves the product display in view; no code in this class shows the hint
        // again.
        id_customized_add_tv_nodata.setVisibility(View.GONE);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, so each tap shows at most
     * one message: name, quantity, phone, price, time, address when delivering, then product. Only
     * presence is checked; quantity, price and time are passed on as typed and never parsed. On
     * success it builds the order JSON and hands it to the callback.
     */
    public void actionBtnSure() {
        param_c_name = id_customized_add_et_cname.getText().toString();
        if(isStrEmpty(param_c_name)){
            showSnackToast(R.string.str_customized_add_hint_cname);
            return;
        }
        param_c_nums = id_customized_add_et_cnums.getText().toString();
        // An empty quantity is filled with 1 and the method returns without a message, so the user
        // must tap again; the second tap then reads "1" and continues.
        if(isStrEmpty(param_c_nums)){
            id_customized_add_et_cnums.setText("1");
            param_c_nums = "1";
            return;
        }
        param_c_phone = id_customized_add_et_cphone.getText().toString();
        if(isStrEmpty(param_c_phone)){
            showSnackToast(R.string.str_customized_add_hint_cphone);
            return;
        }
        param_c_price = id_customized_add_et_cprice.getText().toString();
        if(isStrEmpty(param_c_price)){
            showSnackToast(R.string.str_customized_add_hint_cprice);
            return;
        }
        param_c_time = id_customized_add_et_ctime.getText().toString();
        if(isStrEmpty(param_c_time)){
            showSnackToast(R.string.str_customized_add_hint_ctime);
            return;
        }
        // The address is read and required only for delivery; for pickup, param_c_mailaddress
        // keeps whatever it last held, which is empty unless an earlier delivery attempt read it.
        if(param_c_mailtype==1){
            //配送
            param_c_mailaddress = id_customized_add_et_cmailaddress.getText().toString();
            if(isStrEmpty(param_c_mailaddress)){
                showSnackToast(R.string.str_customized_add_gettype_tips);
                return;
            }
        }
        // The product id and name are checked separately but show the same message; both stay
        // empty until setGoodSpuBean runs.
        if(isStrEmpty(param_c_goodid)){
            showSnackToast(R.string.str_customized_add_hint_cgood);
            return;
        }
        if(isStrEmpty(param_c_goodname)){
            showSnackToast(R.string.str_customized_add_hint_cgood);
            return;
        }
        // The remark is optional and is read without any check.
        param_c_tips = id_customized_add_et_tips.getText().toString();

        // The eighteen inputs are copied with no validation. Appending "" does not change the
        // text, so an empty field enters the order as an empty string.
        param_g_glinggao = id_customized_add_spinner_glinggao.getText().toString()+"";
        param_g_gxiuchang = id_customized_add_spinner_gxiuchang.getText().toString()+"";
        param_g_gqunchang = id_customized_add_spinner_gqunchang.getText().toString()+"";
        param_g_gchachang = id_customized_add_spinner_gchachang.getText().toString()+"";
        param_b_b1 = id_customized_add_spinner_b1.getText().toString()+"";
        param_b_b2 = id_customized_add_spinner_b2.getText().toString()+"";
        param_b_b3 = id_customized_add_spinner_b3.getText().toString()+"";
        param_b_b4 = id_customized_add_spinner_b4.getText().toString()+"";
        param_b_b5 = id_customized_add_spinner_b5.getText().toString()+"";
        param_b_b6 = id_customized_add_spinner_b6.getText().toString()+"";
        param_b_b7 = id_customized_add_spinner_b7.getText().toString()+"";
        param_b_b8 = id_customized_add_spinner_b8.getText().toString()+"";
        param_b_b9 = id_customized_add_spinner_b9.getText().toString()+"";
        param_b_b10 = id_customized_add_spinner_b10.getText().toString()+"";
        param_b_b11 = id_customized_add_spinner_b11.getText().toString()+"";
        param_b_b12 = id_customized_add_spinner_b12.getText().toString()+"";
        param_b_b13 = id_customized_add_spinner_b13.getText().toString()+"";
        param_b_b14 = id_customized_add_spinner_b14.getText().toString()+"";
        // The argument order must match makeCustomizedOrderJsonStr exactly; most arguments are
        // Strings, so swapping two of them would still compile and would silently move values
        // between JSON keys.
        JSONObject jo = CTZHCustomizedUtil.getInstance().makeCustomizedOrderJsonStr(param_customized_type,param_c_name,param_c_nums,param_c_price,param_c_phone,param_c_time,param_c_mailtype
                ,param_c_mailaddress,param_c_goodid, param_c_goodname,param_c_goodimg
                ,param_g_color, param_g_huase, param_g_size, param_g_mianliao, param_g_fuliao, param_g_lalian, param_g_lingxing,
                param_g_xiuxing, param_g_qunxing, param_g_xiuhua, param_g_glinggao, param_g_gxiuchang, param_g_gqunchang,
                param_g_gchachang, param_b_b1, param_b_b2, param_b_b3, param_b_b4, param_b_b5, param_b_b6, param_b_b7,
                param_b_b8, param_b_b9, param_b_b10, param_b_b11, param_b_b12, param_b_b13, param_b_b14, param_c_tips,
                paytype,huiyuanBean==null?"":huiyuanBean.getId()+"",huiyuanBean==null?"":huiyuanBean.getName(),csrmBean==null?"":csrmBean.getId(),csrmBean==null?"":csrmBean.getUsername());
        // Gson serialises the JSONObject only for this log line; the object itself is what gets
        // passed on.
        L.e("创建定制单JSON："+new Gson().toJson(jo));

        // Hiding the keyboard before the hand-off lets the insets listener see the keyboard gone
        // and reset the root translation to 0 behind the payment screen.
        hideKeyboard(id_customized_add_layout_root);

        //顶层页面打开支付页
        if(fragCustomizedAddTypeCallBack!=null){
            // The price goes out twice, inside the JSON and as a separate string, so the host does
            // not need to read it back from the JSON.
            fragCustomizedAddTypeCallBack.openPayChoose(jo,param_c_price);
        }
    }

    /**
     * Pattern shared by all ten loaders. On state 0, the first element of args holds a
     * comma-separated list; a non-empty value is split into the matching array field and the
     * spinner is configured. Other states and empty lists are ignored and leave the spinner
     * without an adapter. Example: "A,B,,C," becomes A, B, an empty entry and C, because
     * String.split drops only trailing empty strings.
     */
    private void getSettingTrueColorList() {
        HttpUtil.setting_getSettingGoodColor(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        list_setting_good_color = args[0].split(",");
                        setConfigGoodcolorSpinner();
                    }
                }
            }
        });
    }

    private void getSettingHuaseList() {
        HttpUtil.setting_getSettingGoodHuase(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        // The array is assigned before setConfigGoodhuaseSpinner runs, because the
                        // spinner listener reads this field by position.
                        list_setting_good_huase = args[0].split(",");
                        setConfigGoodhuaseSpinner();
                    }
                }
            }
        });
    }

    private void getSettingSizeList() {
        HttpUtil.setting_getSettingGoodSize(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        // Same flow as the color loader; a non-zero state leaves param_g_size
                        // empty.
                        list_setting_good_size = args[0].split(",");
                        setConfigGoodsizeSpinner();
                    }
                }
            }
        });
    }

    private void getSettingMianliaoList() {
        HttpUtil.setting_getSettingGoodMianliao(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        // An empty response leaves the previous fabric list and adapter untouched,
                        // because the split and setup are skipped.
                        list_setting_good_mianliao = args[0].split(",");
                        setConfigGoodmianliaoSpinner();
                    }
                }
            }
        });
    }

    private void getSettingFuliaoList() {
        HttpUtil.setting_getSettingGoodFuliao(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        // Same split-then-configure order as the other loaders; only a non-empty
                        // first argument replaces the array.
                        list_setting_good_fuliao = args[0].split(",");
                        setConfigGoodfuliaoSpinner();
                    }
                }
            }
        });
    }

    private void getSettingLalianList() {
        HttpUtil.setting_getSettingGoodLalian(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        // The assignment must come before setConfigGoodlalianSpinner, which builds
                        // its adapter from this same field.
                        list_setting_good_lalian = args[0].split(",");
                        setConfigGoodlalianSpinner();
                    }
                }
            }
        });
    }

    private void getSettingLingxingList() {
        HttpUtil.setting_getSettingGoodLingxing(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        // Same flow as the color loader, writing the neckline-style options array
                        // and spinner of this group.
                        list_setting_good_lingxing = args[0].split(",");
                        setConfigGoodlingxingSpinner();
                    }
                }
            }
        });
    }

    private void getSettingXiuxingList() {
        HttpUtil.setting_getSettingGoodXiuxing(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        // Same flow as the color loader; a repeated success replaces both the
                        // array and the adapter together.
                        list_setting_good_xiuxing = args[0].split(",");
                        setConfigGoodxiuxingSpinner();
                    }
                }
            }
        });
    }

    private void getSettingQunxingList() {
        HttpUtil.setting_getSettingGoodQunxing(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        // Same flow as the color loader; the listener reads the replaced array, so
                        // indexes stay consistent with the adapter.
                        list_setting_good_qunxing = args[0].split(",");
                        setConfigGoodqunxingSpinner();
                    }
                }
            }
        });
    }

    private void getSettingXiuhuaList() {
        HttpUtil.setting_getSettingGoodXiuhua(new HttpCallback() {
            @Override
            public void onSuccess(int state, String msg, String[] args) {
                if(state==0){
                    //请求成功
                    if(!isStrEmpty(args[0])){
                        // The last of the ten loaders; its response has no ordering dependency on
                        // the others.
                        list_setting_good_xiuhua = args[0].split(",");
                        setConfigGoodxiuhuaSpinner();
                    }
                }
            }
        });
    }

    /**
     * Options currently shown by the color spinner. The listener indexes this array by position,
     * so it must be the same array that was given to the adapter.
     */
    private String[] list_setting_good_color;
    /**
     * Finds the spinner and attaches its listener only on the first call, then replaces the
     * adapter on every call; a later response therefore swaps the option list without adding a
     * second listener. When getContext() is null the fragment is detached, and the adapter step is
     * skipped because ArrayAdapter needs a Context.
     */
    private void setConfigGoodcolorSpinner(){
        if(id_customized_add_spinner_gcolor==null){
            id_customized_add_spinner_gcolor = findViewById(R.id.id_customized_add_spinner_gcolor);
            id_customized_add_spinner_gcolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    // Example: with options Red and Blue, selecting position 1 stores "Blue",
                    // which actionBtnSure later passes as the color argument.
                    param_g_color = list_setting_good_color[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_color!=null&&list_setting_good_color.length>0){
                arrayAdapterGoodcolor = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_color);
                id_customized_add_spinner_gcolor.setAdapter(arrayAdapterGoodcolor);
            }
        }

    }


    private String[] list_setting_good_huase;
    /**
     * Same lazy binding and adapter swap as the color spinner, storing the selection in
     * param_g_huase.
     */
    private void setConfigGoodhuaseSpinner(){
        if(id_customized_add_spinner_ghuase==null){
            id_customized_add_spinner_ghuase = findViewById(R.id.id_customized_add_spinner_ghuase);
            id_customized_add_spinner_ghuase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    // Reads the current list_setting_good_huase at selection time, which always
                    // matches the latest adapter built below.
                    param_g_huase = list_setting_good_huase[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_huase!=null&&list_setting_good_huase.length>0){
                arrayAdapterGoodhuase = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_huase);
                id_customized_add_spinner_ghuase.setAdapter(arrayAdapterGoodhuase);
            }
        }

    }

    private String[] list_setting_good_size;
    /**
     * Same lazy binding and adapter swap as the color spinner, storing the selection in
     * param_g_size.
     */
    private void setConfigGoodsizeSpinner(){
        if(id_customized_add_spinner_gsize==null){
            id_customized_add_spinner_gsize = findViewById(R.id.id_customized_add_spinner_gsize);
            id_customized_add_spinner_gsize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    param_g_size = list_setting_good_size[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_size!=null&&list_setting_good_size.length>0){
                arrayAdapterGoodsize = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_size);
                id_customized_add_spinner_gsize.setAdapter(arrayAdapterGoodsize);
            }
        }

    }


    private String[] list_setting_good_mianliao;
    /**
     * Same lazy binding and adapter swap as the color spinner, storing the selection in
     * param_g_mianliao.
     */
    private void setConfigGoodmianliaoSpinner(){
        if(id_customized_add_spinner_gmianliao==null){
            id_customized_add_spinner_gmianliao = findViewById(R.id.id_customized_add_spinner_gmianliao);
            id_customized_add_spinner_gmianliao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    param_g_mianliao = list_setting_good_mianliao[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_mianliao!=null&&list_setting_good_mianliao.length>0){
                arrayAdapterGoodmianliao = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_mianliao);
                id_customized_add_spinner_gmianliao.setAdapter(arrayAdapterGoodmianliao);
            }
        }

    }

    private String[] list_setting_good_fuliao;
    /**
     * Same lazy binding and adapter swap as the color spinner, storing the selection in
     * param_g_fuliao.
     */
    private void setConfigGoodfuliaoSpinner(){
        if(id_customized_add_spinner_gfuliao==null){
            id_customized_add_spinner_gfuliao = findViewById(R.id.id_customized_add_spinner_gfuliao);
            id_customized_add_spinner_gfuliao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    param_g_fuliao = list_setting_good_fuliao[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_fuliao!=null&&list_setting_good_fuliao.length>0){
                arrayAdapterGoodfuliao = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_fuliao);
                id_customized_add_spinner_gfuliao.setAdapter(arrayAdapterGoodfuliao);
            }
        }

    }

    private String[] list_setting_good_lalian;
    /**
     * Same lazy binding and adapter swap as the color spinner, storing the selection in
     * param_g_lalian.
     */
    private void setConfigGoodlalianSpinner(){
        if(id_customized_add_spinner_glalian==null){
            id_customized_add_spinner_glalian = findViewById(R.id.id_customized_add_spinner_glalian);
            id_customized_add_spinner_glalian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    param_g_lalian = list_setting_good_lalian[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_lalian!=null&&list_setting_good_lalian.length>0){
                arrayAdapterGoodlalian = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_lalian);
                id_customized_add_spinner_glalian.setAdapter(arrayAdapterGoodlalian);
            }
        }

    }

    private String[] list_setting_good_lingxing;
    /**
     * Same lazy binding and adapter swap as the color spinner, storing the selection in
     * param_g_lingxing.
     */
    private void setConfigGoodlingxingSpinner(){
        if(id_customized_add_spinner_glingxing==null){
            id_customized_add_spinner_glingxing = findViewById(R.id.id_customized_add_spinner_glingxing);
            id_customized_add_spinner_glingxing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    param_g_lingxing = list_setting_good_lingxing[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_lingxing!=null&&list_setting_good_lingxing.length>0){
                arrayAdapterGoodlingxing = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_lingxing);
                id_customized_add_spinner_glingxing.setAdapter(arrayAdapterGoodlingxing);
            }
        }

    }

    private String[] list_setting_good_xiuxing;
    /**
     * Same lazy binding and adapter swap as the color spinner, storing the selection in
     * param_g_xiuxing.
     */
    private void setConfigGoodxiuxingSpinner(){
        if(id_customized_add_spinner_gxiuxing==null){
            id_customized_add_spinner_gxiuxing = findViewById(R.id.id_customized_add_spinner_gxiuxing);
            id_customized_add_spinner_gxiuxing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    param_g_xiuxing = list_setting_good_xiuxing[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_xiuxing!=null&&list_setting_good_xiuxing.length>0){
                arrayAdapterGoodxiuxing = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_xiuxing);
                id_customized_add_spinner_gxiuxing.setAdapter(arrayAdapterGoodxiuxing);
            }
        }

    }

    private String[] list_setting_good_qunxing;
    /**
     * Same lazy binding and adapter swap as the color spinner, storing the selection in
     * param_g_qunxing.
     */
    private void setConfigGoodqunxingSpinner(){
        if(id_customized_add_spinner_gqunxing==null){
            id_customized_add_spinner_gqunxing = findViewById(R.id.id_customized_add_spinner_gqunxing);
            id_customized_add_spinner_gqunxing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    param_g_qunxing = list_setting_good_qunxing[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_qunxing!=null&&list_setting_good_qunxing.length>0){
                arrayAdapterGoodqunxing = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_qunxing);
                id_customized_add_spinner_gqunxing.setAdapter(arrayAdapterGoodqunxing);
            }
        }

    }

    private String[] list_setting_good_xiuhua;
    /**
     * Same lazy binding and adapter swap as the color spinner, storing the selection in
     * param_g_xiuhua.
     */
    private void setConfigGoodxiuhuaSpinner(){
        if(id_customized_add_spinner_gxiuhua==null){
            id_customized_add_spinner_gxiuhua = findViewById(R.id.id_customized_add_spinner_gxiuhua);
            id_customized_add_spinner_gxiuhua.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.app_main_color));

                    param_g_xiuhua = list_setting_good_xiuhua[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(getContext()!=null){
            if(list_setting_good_xiuhua!=null&&list_setting_good_xiuhua.length>0){
                arrayAdapterGoodxiuhua = new ArrayAdapter<>(getContext(), R.layout.spinner_item_select,list_setting_good_xiuhua);
                id_customized_add_spinner_gxiuhua.setAdapter(arrayAdapterGoodxiuhua);
            }
        }

    }

    /**
     * Must be called before actionBtnSure for the order to reach the host; passing null turns the
     * hand-off off again.
     */
    public void setFragCustomizedAddTypeCallBack(FragCustomizedAddTypeCallBack fragCustomizedAddTypeCallBack) {
        this.fragCustomizedAddTypeCallBack = fragCustomizedAddTypeCallBack;
    }

    /**
     * The layout returned here must contain every view id this class looks up, including the ten
     * spinner ids that are only found after settings responses arrive.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_customized_add;
    }



}
