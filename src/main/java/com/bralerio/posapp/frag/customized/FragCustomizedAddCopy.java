/*
 * Builds the input form for a new customized order inside a fragment. It binds text boxes, two
 * delivery radio buttons, a good picker and twenty-eight dropdowns, then packs their values into
 * one JSON order that goes to a callback's openPayChoose. main() looks up the views and calls
 * loadData(), which fills ten dropdowns from comma-separated strings sent by the server and
 * eighteen from fixed lists built when the instance is created. Each dropdown's listener copies
 * its chosen string into a matching param_ field, and setGoodBean() records the picked good.
 * actionBtnSure() validates these shared fields and hands them to CTZHCustomizedUtil, so main()
 * must have run before either of those two public methods is used.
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
import com.bralerio.posapp.util.APPUtils;
import com.bralerio.posapp.util.CTZHCustomizedUtil;

/**
 * The view fields are filled in main() or lazily by the setConfig methods. The param_ fields are
 * instance state that outlives each press of the confirm action, so a press that fails validation
 * leaves earlier values in place for the next one.
 */
public class FragCustomizedAddCopy extends ABSFragment {


    /**
     * Row holding the mailing address box; the second radio button shows it and the first hides it
     * with GONE.
     */
    private LinearLayout id_customized_add_layout_cmailaddress;
    /**
     * The text boxes are read only inside actionBtnSure(), at the moment of the press, so typing
     * alone changes no param_ field.
     */
    private EditText id_customized_add_et_cname;
    private EditText id_customized_add_et_cnums;
    private EditText id_customized_add_et_cphone;
    private EditText id_customized_add_et_cprice;
    private EditText id_customized_add_et_ctime;
    private EditText id_customized_add_et_cmailaddress;
    private EditText id_customized_add_et_tips;
    /**
     * The two delivery choices map to param_c_mailtype: the first button gives 0 and the second
     * gives 1.
     */
    private RadioButton id_customized_add_rb_gettype_1;
    private RadioButton id_customized_add_rb_gettype_2;
    /**
     * Tapping this image, or the row found in main(), opens ChooseGoodActivity; setGoodBean()
     * later loads the chosen good's picture into it.
     */
    private ImageView id_customized_add_img_ggood;
    private TextView id_customized_add_tv_ggood_name;
    /**
     * Each Spinner field stays null until its setConfig method first runs. For the ten spinners
     * fed by the server, that happens only after a successful fetch, so a failed fetch leaves the
     * spinner untouched and its param_ field empty.
     */
    private Spinner id_customized_add_spinner_gcolor;
    private Spinner id_customized_add_spinner_ghuase;
    private Spinner id_customized_add_spinner_gsize;
    private Spinner id_customized_add_spinner_gmianliao;
    private Spinner id_customized_add_spinner_gfuliao;
    private Spinner id_customized_add_spinner_glalian;
    private TextView id_customized_add_tv_ggood_size;
    private TextView id_customized_add_tv_ggood_color;
    private TextView id_customized_add_tv_ggood_mianliao;
    private Spinner id_customized_add_spinner_glingxing;
    private Spinner id_customized_add_spinner_gxiuxing;
    private Spinner id_customized_add_spinner_gqunxing;
    private Spinner id_customized_add_spinner_gxiuhua;
    private Spinner id_customized_add_spinner_glinggao;
    private Spinner id_customized_add_spinner_gxiuchang;
    private Spinner id_customized_add_spinner_gqunchang;
    private Spinner id_customized_add_spinner_gchachang;
    /**
     * Spinners b1 to b14, like the four length spinners above, take fixed lists rather than server
     * data and are set up directly from loadData().
     */
    private Spinner id_customized_add_spinner_b1;
    private Spinner id_customized_add_spinner_b2;
    private Spinner id_customized_add_spinner_b3;
    private Spinner id_customized_add_spinner_b4;
    private Spinner id_customized_add_spinner_b5;
    private Spinner id_customized_add_spinner_b6;
    private Spinner id_customized_add_spinner_b7;
    private Spinner id_customized_add_spinner_b8;
    private Spinner id_customized_add_spinner_b9;
    private Spinner id_customized_add_spinner_b10;
    private Spinner id_customized_add_spinner_b11;
    private Spinner id_customized_add_spinner_b12;
    private Spinner id_customized_add_spinner_b13;
    private Spinner id_customized_add_spinner_b14;

    /**
     * Receiver for the finished order. While it is null, actionBtnSure() still builds and logs the
     * JSON but passes it nowhere.
     */
    private FragCustomizedAddCopy.FragCustomizedAddTypeCallBack fragCustomizedAddTypeCallBack;
    /*
     * Params control
     * */
    //添加定制单请求参数
    private String param_c_name="";
    /**
     * Starts at "1", and actionBtnSure() writes "1" back here and into the box when the count box
     * is found empty.
     */
    private String param_c_nums="1";
    private String param_c_price="";
    private String param_c_phone="";
    private String param_c_time="";
    /**
     * Refreshed from its box only when param_c_mailtype is 1. With type 0, whatever value was
     * stored earlier, "" at first, is the one passed on.
     */
    private String param_c_mailaddress="";
    /**
     * The three good fields are set only by setGoodBean(); actionBtnSure() refuses to build an
     * order while the id or the name is empty.
     */
    private String param_c_goodid="";
    private String param_c_goodname="";
    private String param_c_goodimg="";
    private String param_c_tips="";
    /**
     * Only 0 or 1 in the shown code, written by the radio listeners and reset to 0 at the start of
     * main().
     */
    private int param_c_mailtype=0;
    private int param_customized_type=0;
    private int paytype=0;
    /**
     * Each param_g_ and param_b_ value stays "" until its spinner reports a selection, and that
     * empty value is passed into the order unchanged.
     */
    private String param_g_color="";
    private String param_g_huase="";
    private String param_g_size="";
    private String param_g_mianliao="";
    private String param_g_fuliao="";
    private String param_g_lalian="";
    private String param_g_lingxing="";
    private String param_g_xiuxing="";
    private String param_g_qunxing="";
    private String param_g_xiuhua="";
    private String param_g_glinggao="";
    /**
     * Built once, when the instance is created, by APPUtils.generateSequence(50,100,true). Neither
     * the server nor the user changes it, and the matching spinner listener indexes into this same
     * array.
     */
    private String[] list_setting_good_glinggao= APPUtils.generateSequence(50,100,true);
    private String param_g_gxiuchang="";
    private String[] list_setting_good_gxiuchang= APPUtils.generateSequence(50,100,true);
    private String param_g_gqunchang="";
    private String[] list_setting_good_gqunchang= APPUtils.generateSequence(50,100,true);
    private String param_g_gchachang="";
    private String[] list_setting_good_gchachang= APPUtils.generateSequence(50,100,true);
    /**
     * The pattern for b1 to b14 is one selected-value field plus one fixed option array, each
     * array built the same way as the four length lists.
     */
    private String param_b_b1="";
    private String[] list_setting_good_b1= APPUtils.generateSequence(50,100,true);
    private String param_b_b2="";
    private String[] list_setting_good_b2= APPUtils.generateSequence(50,100,true);
    private String param_b_b3="";
    private String[] list_setting_good_b3= APPUtils.generateSequence(50,100,true);
    private String param_b_b4="";
    private String[] list_setting_good_b4= APPUtils.generateSequence(50,100,true);
    private String param_b_b5="";
    private String[] list_setting_good_b5= APPUtils.generateSequence(50,100,true);
    private String param_b_b6="";
    private String[] list_setting_good_b6= APPUtils.generateSequence(50,100,true);
    private String param_b_b7="";
    private String[] list_setting_good_b7= APPUtils.generateSequence(50,100,true);
    private String param_b_b8="";
    private String[] list_setting_good_b8= APPUtils.generateSequence(50,100,true);
    private String param_b_b9="";
    private String[] list_setting_good_b9= APPUtils.generateSequence(50,100,true);
    private String param_b_b10="";
    private String[] list_setting_good_b10= APPUtils.generateSequence(50,100,true);
    private String param_b_b11="";
    private String[] list_setting_good_b11= APPUtils.generateSequence(50,100,true);
    private String param_b_b12="";
    private String[] list_setting_good_b12= APPUtils.generateSequence(50,100,true);
    private String param_b_b13="";
    private String[] list_setting_good_b13= APPUtils.generateSequence(50,100,true);
    private String param_b_b14="";
    private String[] list_setting_good_b14= APPUtils.generateSequence(50,100,true);

    /**
     * Adapters are rebuilt each time their setConfig method runs with a non-empty list. The field
     * keeps only the latest one and is not read anywhere else.
     */
    private ArrayAdapter<String> arrayAdapterGoodcolor;
    private ArrayAdapter<String> arrayAdapterGoodhuase;
    private ArrayAdapter<String> arrayAdapterGoodsize;
    private ArrayAdapter<String> arrayAdapterGoodmianliao;
    private ArrayAdapter<String> arrayAdapterGoodfuliao;
    private ArrayAdapter<String> arrayAdapterGoodlalian;
    private ArrayAdapter<String> arrayAdapterGoodlingxing;
    private ArrayAdapter<String> arrayAdapterGoodxiuxing;
    private ArrayAdapter<String> arrayAdapterGoodqunxing;
    private ArrayAdapter<String> arrayAdapterGoodxiuhua;
    private ArrayAdapter<String> arrayAdapterBodyglinggao;
    private ArrayAdapter<String> arrayAdapterBodygxiuchang;
    private ArrayAdapter<String> arrayAdapterBodygqunchang;
    private ArrayAdapter<String> arrayAdapterBodygchachang;
    private ArrayAdapter<String> arrayAdapterGoodb1;
    private ArrayAdapter<String> arrayAdapterBodyb2;
    private ArrayAdapter<String> arrayAdapterBodyb3;
    private ArrayAdapter<String> arrayAdapterBodyb4;
    private ArrayAdapter<String> arrayAdapterBodyb5;
    private ArrayAdapter<String> arrayAdapterBodyb6;
    private ArrayAdapter<String> arrayAdapterBodyb7;
    private ArrayAdapter<String> arrayAdapterBodyb8;
    private ArrayAdapter<String> arrayAdapterBodyb9;
    private ArrayAdapter<String> arrayAdapterBodyb10;
    private ArrayAdapter<String> arrayAdapterBodyb11;
    private ArrayAdapter<String> arrayAdapterBodyb12;
    private ArrayAdapter<String> arrayAdapterBodyb13;
    private ArrayAdapter<String> arrayAdapterBodyb14;
    /**
     * Null until the matching server fetch succeeds, then set to the comma-split server string.
     * For example, "a,b,c" becomes three entries and gives a dropdown of three rows.
     */
    private String[] list_setting_good_color;
    private String[] list_setting_good_huase;
    private String[] list_setting_good_size;
    private String[] list_setting_good_mianliao;
    private String[] list_setting_good_fuliao;
    private String[] list_setting_good_lalian;
    private String[] list_setting_good_lingxing;
    private String[] list_setting_good_xiuxing;
    private String[] list_setting_good_qunxing;
    private String[] list_setting_good_xiuhua;



    //会员信息
    private HuiyuanBean huiyuanBean;
    //客服信息
    private CsrmBean csrmBean;

    /**
     * Entry point run by ABSFragment. It binds the views, wires the delivery and good-picker taps,
     * and then starts loadData(). loadData() comes last because the spinner setup it triggers
     * calls findViewById on this same layout.
     */
    @Override
    protected void main() {
        super.main();
        id_customized_add_layout_cmailaddress= (LinearLayout) findViewById(R.id.id_customized_add_layout_cmailaddress);
        // Giving the root a listener makes it clickable, so taps on empty parts of the form are
        // consumed here and do nothing.
        findViewById(R.id.id_customized_add_layout_root).setOnClickListener(v->{

        });
        // Resets the delivery type on every run of main(), so it matches the first radio button's
        // handling until a listener says otherwise.
        param_c_mailtype=0;
        id_customized_add_rb_gettype_1= (RadioButton) findViewById(R.id.id_customized_add_rb_gettype_1);
        id_customized_add_rb_gettype_2= (RadioButton) findViewById(R.id.id_customized_add_rb_gettype_2);
        // Only the checked side of each change is handled. When one button becomes checked, the
        // other's unchecked callback does nothing, so exactly one listener sets the type and the
        // address row's visibility.
        id_customized_add_rb_gettype_1.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(isChecked){
                    param_c_mailtype=0;
                    id_customized_add_layout_cmailaddress.setVisibility(View.GONE);
                }
        });
        // Type 1 reveals the address row. actionBtnSure() then requires the address box to be
        // filled.
        id_customized_add_rb_gettype_2.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(isChecked){
                    param_c_mailtype=1;
                    id_customized_add_layout_cmailaddress.setVisibility(View.VISIBLE);
                }
        });
        id_customized_add_et_cname= (EditText) findViewById(R.id.id_customized_add_et_cname);
        id_customized_add_et_cnums= (EditText) findViewById(R.id.id_customized_add_et_cnums);
        id_customized_add_et_cphone= (EditText) findViewById(R.id.id_customized_add_et_cphone);
        id_customized_add_et_cprice= (EditText) findViewById(R.id.id_customized_add_et_cprice);
        id_customized_add_et_ctime= (EditText) findViewById(R.id.id_customized_add_et_ctime);
        id_customized_add_et_cmailaddress= (EditText) findViewById(R.id.id_customized_add_et_cmailaddress);
        id_customized_add_et_tips = (EditText) findViewById(R.id.id_customized_add_et_tips);
        id_customized_add_img_ggood = (ImageView) findViewById(R.id.id_customized_add_img_ggood);
        // Opens the good chooser. The chosen good is not read here; it arrives only through a call
        // to setGoodBean(), which nothing in this class makes.
        id_customized_add_img_ggood.setOnClickListener(v->{
            goActivity(ChooseGoodActivity.class);
        });

        id_customized_add_tv_ggood_name = (TextView) findViewById(R.id.id_customized_add_tv_ggood_name);
        id_customized_add_tv_ggood_size = (TextView) findViewById(R.id.id_customized_add_tv_ggood_size);
        id_customized_add_tv_ggood_color = (TextView) findViewById(R.id.id_customized_add_tv_ggood_color);
        id_customized_add_tv_ggood_mianliao = (TextView) findViewById(R.id.id_customized_add_tv_ggood_mianliao);

        // The whole good row opens the same chooser as the image, so either tap target works.
        findViewById(R.id.id_customized_add_layout_ggood).setOnClickListener(v->{
            goActivity(ChooseGoodActivity.class);
        });

        loadData();
    }

    /**
     * Fills all twenty-eight dropdowns. Ten lists come from separate HttpUtil settings calls, each
     * handled by its own callback. The other eighteen use fixed arrays and are configured straight
     * away at the end of the method.
     */
    private void loadData() {
        HttpUtil.setting_getSettingGoodColor(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                // A result is used only when code is 0 and the first data string is not empty. In
                // any other case the list stays null, the spinner is never looked up, and
                // param_g_color stays "".
                if(code==0 && !isStrEmpty(data[0])){
                    // String.split drops trailing empty pieces, so "red,blue," gives two entries.
                    // A leading comma, as in ",red", keeps an empty first entry.
                    list_setting_good_color=data[0].split(",");
                    // The spinner is configured only after the list exists, so the adapter and the
                    // listener's index always refer to the same array.
                    setConfigGoodcolorSpinner();
                }
            }
        });
        // Same guard and split as the first fetch, here for the huase list.
        HttpUtil.setting_getSettingGoodHuase(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                if(code==0 && !isStrEmpty(data[0])){
                    list_setting_good_huase=data[0].split(",");
                    setConfigGoodhuaseSpinner();
                }
            }
        });
        // The size list follows the same pattern; on failure the size spinner keeps no adapter.
        HttpUtil.setting_getSettingGoodSize(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                if(code==0 && !isStrEmpty(data[0])){
                    list_setting_good_size=data[0].split(",");
                    setConfigGoodsizeSpinner();
                }
            }
        });
        // Server result split on commas into list_setting_good_mianliao, then shown by its
        // spinner.
        HttpUtil.setting_getSettingGoodMianliao(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                if(code==0 && !isStrEmpty(data[0])){
                    list_setting_good_mianliao=data[0].split(",");
                    setConfigGoodmianliaoSpinner();
                }
            }
        });
        // fuliao list: same success test, split and spinner setup.
        HttpUtil.setting_getSettingGoodFuliao(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                if(code==0 && !isStrEmpty(data[0])){
                    list_setting_good_fuliao=data[0].split(",");
                    setConfigGoodfuliaoSpinner();
                }
            }
        });
        // lalian list, handled like the others; each fetch is independent, so one failure does not
        // block the rest.
        HttpUtil.setting_getSettingGoodLalian(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                if(code==0 && !isStrEmpty(data[0])){
                    list_setting_good_lalian=data[0].split(",");
                    setConfigGoodlalianSpinner();
                }
            }
        });
        // lingxing list with the same handling.
        HttpUtil.setting_getSettingGoodLingxing(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                if(code==0 && !isStrEmpty(data[0])){
                    list_setting_good_lingxing=data[0].split(",");
                    setConfigGoodlingxingSpinner();
                }
            }
        });
        // xiuxing list, fetched and split the same way.
        HttpUtil.setting_getSettingGoodXiuxing(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                if(code==0 && !isStrEmpty(data[0])){
                    list_setting_good_xiuxing=data[0].split(",");
                    setConfigGoodxiuxingSpinner();
                }
            }
        });
        // qunxing list, same success guard.
        HttpUtil.setting_getSettingGoodQunxing(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                if(code==0 && !isStrEmpty(data[0])){
                    list_setting_good_qunxing=data[0].split(",");
                    setConfigGoodqunxingSpinner();
                }
            }
        });
        // xiuhua list, the last of the ten server-fed dropdowns.
        HttpUtil.setting_getSettingGoodXiuhua(new HttpCallback() {
            @Override
            public void onSuccess(int code, String info, String[] data) {
                if(code==0 && !isStrEmpty(data[0])){
                    list_setting_good_xiuhua=data[0].split(",");
                    setConfigGoodxiuhuaSpinner();
                }
            }
        });

        // Fixed-list spinners need no network result, so they are configured at once. Their order
        // here does not matter because each method touches only its own spinner, list and param
        // field.
        setConfigBodyb1Spinner();
        setConfigBodyb2Spinner();
        setConfigBodyb3Spinner();
        setConfigBodyb4Spinner();
        setConfigBodyb5Spinner();
        setConfigBodyb6Spinner();
        setConfigBodyb7Spinner();
        setConfigBodyb8Spinner();
        setConfigBodyb9Spinner();
        setConfigBodyb10Spinner();
        setConfigBodyb11Spinner();
        setConfigBodyb12Spinner();
        setConfigBodyb13Spinner();
        setConfigBodyb14Spinner();
        // The four length spinners, set up the same way as b1 to b14 from their generated arrays.
        setConfigBodyglinggaoSpinner();
        setConfigBodygqunchangSpinner();
        setConfigBodygxiuchangSpinner();
        setConfigBodygchachangSpinner();
    }

    /**
     * Stores the chosen good's id, name and image in the param fields and shows the image and
     * name. It uses views bound in main(), so it must not be called before main() has run.
     */
    public void setGoodBean(GoodSpuBean goodBean) {
        // The ""+ concatenation turns a null from a getter into the text "null", not an empty
        // string, so such a value would still pass the later emptiness checks.
        param_c_goodid=""+goodBean.getId();
        param_c_goodname=""+goodBean.getGoodName();
        param_c_goodimg=""+goodBean.getGoodImg();
        // Glide loads the image from getGoodImg() into the picker view; the stored param_c_goodimg
        // keeps the concatenated text form.
        Glide.with(getActivity()).load(goodBean.getGoodImg()).into(id_customized_add_img_ggood);
        id_customized_add_tv_ggood_name.setText(""+goodBean.getGoodName());
    }

    /**
     * Reads and checks the form in a fixed order: name, count, phone, price, time, address when
     * mailing, then good. The first failure stops the method, usually after a snack message. Only
     * when every check passes is the order JSON built and handed to the callback together with the
     * price text.
     */
    public void actionBtnSure() {
        // Each value is copied into its param_ field before it is checked, so a failed check still
        // leaves that field holding the latest box text.
        this.param_c_name=id_customized_add_et_cname.getText().toString();
        if(isStrEmpty(this.param_c_name)){
            showSnackToast(R.string.str_customized_add_hint_cname);return;
        }
        // An empty count is not reported. The box and field are set to "1" and the method returns,
        // so the order is built only on a later call.
        this.param_c_nums=id_customized_add_et_cnums.getText().toString();
        if(isStrEmpty(this.param_c_nums)){
            id_customized_add_et_cnums.setText("1");
            this.param_c_nums="1";
            return;
        }
        // Phone, price and time each need non-empty text. None of them is parsed or range-checked
        // here; for example a price of "abc" passes and is forwarded as typed.
        this.param_c_phone=id_customized_add_et_cphone.getText().toString();
        if(isStrEmpty(this.param_c_phone)){
            showSnackToast(R.string.str_customized_add_hint_cphone);return;
        }
        this.param_c_price=id_customized_add_et_cprice.getText().toString();
        if(isStrEmpty(this.param_c_price)){
            showSnackToast(R.string.str_customized_add_hint_cprice);return;
        }
        this.param_c_time=id_customized_add_et_ctime.getText().toString();
        if(isStrEmpty(this.param_c_time)){
            showSnackToast(R.string.str_customized_add_hint_ctime);return;
        }

        //邮寄
        if(this.param_c_mailtype==1){
            // Read only for mailing. With mailtype 0 the stored address is sent as it was, which
            // is "" if mailing was never chosen.
            this.param_c_mailaddress=id_customized_add_et_cmailaddress.getText().toString();
            if(isStrEmpty(this.param_c_mailaddress)){
                showSnackToast(R.string.str_customized_add_gettype_tips);return;
            }
        }
        // Both good checks use the same message; the id and name are filled only by setGoodBean().
        if(isStrEmpty(this.param_c_goodid)){
            showSnackToast(R.string.str_customized_add_hint_cgood);return;
        }
        if(isStrEmpty(this.param_c_goodname)){
            showSnackToast(R.string.str_customized_add_hint_cgood);return;
        }

        // Tips are optional and never checked, so an empty box gives "".
        this.param_c_tips = id_customized_add_et_tips.getText().toString()+"";

        // All param_ values go to the util in this exact argument order. The member and staff
        // entries become "" when their beans are null, so a missing member or staff record still
        // produces an order.
        JSONObject orderInfoJson= CTZHCustomizedUtil.getInstance().makeCustomizedOrderJsonStr(this.param_customized_type,
                this.param_c_name,
                this.param_c_nums,
                this.param_c_price,
                this.param_c_phone,
                this.param_c_time,
                this.param_c_mailtype,
                this.param_c_mailaddress,
                this.param_c_goodid,
                this.param_c_goodname,
                this.param_c_goodimg,
                this.param_g_color,
                this.param_g_huase,
                this.param_g_size,
                this.param_g_mianliao,
                this.param_g_fuliao,
                this.param_g_lalian,
                this.param_g_lingxing,
                this.param_g_xiuxing,
                this.param_g_qunxing,
                this.param_g_xiuhua,
                this.param_g_glinggao,
                this.param_g_gxiuchang,
                this.param_g_gqunchang,
                this.param_g_gchachang,
                this.param_b_b1,
                this.param_b_b2,
                this.param_b_b3,
                this.param_b_b4,
                this.param_b_b5,
                this.param_b_b6,
                this.param_b_b7,
                this.param_b_b8,
                this.param_b_b9,
                this.param_b_b10,
                this.param_b_b11,
                this.param_b_b12,
                this.param_b_b13,
                this.param_b_b14,
                this.param_c_tips,
                this.paytype,
                this.huiyuanBean!=null?""+this.huiyuanBean.getId():"",
                this.huiyuanBean!=null?this.huiyuanBean.getName():"",
                this.csrmBean!=null?this.csrmBean.getId():"",
                this.csrmBean!=null?this.csrmBean.getUsername():""
                );
        //调用支付
        L.e("创建定制单JSON："+new Gson().toJson(orderInfoJson));
        // The JSON and the raw price text go to the host. The price is passed as typed and is not
        // multiplied by the count here; for example a count of 2 and a price of "100" still send
        // "100".
        if(this.fragCustomizedAddTypeCallBack!=null){
            this.fragCustomizedAddTypeCallBack.openPayChoose(orderInfoJson, this.param_c_price);
        }
    }

    /**
     * Sets up the color dropdown. The first call looks up the spinner and attaches a listener;
     * every call with a non-empty list installs a fresh adapter. After an adapter is installed the
     * Spinner normally reports its initial selection at position 0, so param_g_color takes the
     * first entry without user action.
     */
    private void setConfigGoodcolorSpinner() {
        // The null guard keeps the lookup and listener to one time, so calling this method again
        // only swaps the adapter and does not stack listeners.
        if(id_customized_add_spinner_gcolor==null){
            id_customized_add_spinner_gcolor= (Spinner) findViewById(R.id.id_customized_add_spinner_gcolor);
            id_customized_add_spinner_gcolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The row view comes from R.layout.spinner_item_select and is cast to TextView
                    // so the selected text can be shown in the app's main color.
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    // Indexes the list field as it is now, which is the same array given to the
                    // current adapter. For example, with list ["red","blue"], picking row 1 stores
                    // "blue".
                    param_g_color=list_setting_good_color[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // With a null or empty list no adapter is set, the spinner shows nothing, and
        // param_g_color keeps its previous value.
        if(list_setting_good_color!=null && list_setting_good_color.length>0){
            arrayAdapterGoodcolor = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_color);
            id_customized_add_spinner_gcolor.setAdapter(arrayAdapterGoodcolor);
        }
    }
    /**
     * Huase dropdown with the same lazy lookup, single listener and adapter refresh as the color
     * dropdown, writing into param_g_huase.
     */
    private void setConfigGoodhuaseSpinner() {
        if(id_customized_add_spinner_ghuase==null){
            id_customized_add_spinner_ghuase= (Spinner) findViewById(R.id.id_customized_add_spinner_ghuase);
            id_customized_add_spinner_ghuase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    // The position indexes list_setting_good_huase, the array behind the current
                    // adapter.
                    param_g_huase=list_setting_good_huase[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_huase!=null && list_setting_good_huase.length>0){
            arrayAdapterGoodhuase = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_huase);
            id_customized_add_spinner_ghuase.setAdapter(arrayAdapterGoodhuase);
        }
    }
    /**
     * Size dropdown: looked up once, then given a new adapter whenever a non-empty server list is
     * present; selections go to param_g_size.
     */
    private void setConfigGoodsizeSpinner() {
        if(id_customized_add_spinner_gsize==null){
            id_customized_add_spinner_gsize= (Spinner) findViewById(R.id.id_customized_add_spinner_gsize);
            id_customized_add_spinner_gsize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_size=list_setting_good_size[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_size!=null && list_setting_good_size.length>0){
            arrayAdapterGoodsize = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_size);
            id_customized_add_spinner_gsize.setAdapter(arrayAdapterGoodsize);
        }
    }
    /**
     * Mianliao dropdown, same structure; the chosen entry is stored in param_g_mianliao.
     */
    private void setConfigGoodmianliaoSpinner() {
        if(id_customized_add_spinner_gmianliao==null){
            id_customized_add_spinner_gmianliao= (Spinner) findViewById(R.id.id_customized_add_spinner_gmianliao);
            id_customized_add_spinner_gmianliao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_mianliao=list_setting_good_mianliao[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // Empty or missing server data leaves this spinner without an adapter and param_g_mianliao
        // at "".
        if(list_setting_good_mianliao!=null && list_setting_good_mianliao.length>0){
            arrayAdapterGoodmianliao = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_mianliao);
            id_customized_add_spinner_gmianliao.setAdapter(arrayAdapterGoodmianliao);
        }
    }
    /**
     * Fuliao dropdown, same structure, writing param_g_fuliao.
     */
    private void setConfigGoodfuliaoSpinner() {
        if(id_customized_add_spinner_gfuliao==null) {
            id_customized_add_spinner_gfuliao = (Spinner) findViewById(R.id.id_customized_add_spinner_gfuliao);
            id_customized_add_spinner_gfuliao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_fuliao=list_setting_good_fuliao[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_fuliao!=null && list_setting_good_fuliao.length>0){
            arrayAdapterGoodfuliao = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_fuliao);
            id_customized_add_spinner_gfuliao.setAdapter(arrayAdapterGoodfuliao);
        }
    }
    /**
     * Lalian dropdown; its listener copies the chosen server entry into param_g_lalian.
     */
    private void setConfigGoodlalianSpinner() {
        if(id_customized_add_spinner_glalian==null){
            id_customized_add_spinner_glalian= (Spinner) findViewById(R.id.id_customized_add_spinner_glalian);
            id_customized_add_spinner_glalian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_lalian=list_setting_good_lalian[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_lalian!=null && list_setting_good_lalian.length>0){
            arrayAdapterGoodlalian = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_lalian);
            id_customized_add_spinner_glalian.setAdapter(arrayAdapterGoodlalian);
        }
    }
    /**
     * Lingxing dropdown, configured the same way, writing param_g_lingxing.
     */
    private void setConfigGoodlingxingSpinner() {
        if(id_customized_add_spinner_glingxing==null){
            id_customized_add_spinner_glingxing= (Spinner) findViewById(R.id.id_customized_add_spinner_glingxing);
            id_customized_add_spinner_glingxing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_lingxing=list_setting_good_lingxing[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_lingxing!=null && list_setting_good_lingxing.length>0){
            arrayAdapterGoodlingxing = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_lingxing);
            id_customized_add_spinner_glingxing.setAdapter(arrayAdapterGoodlingxing);
        }
    }
    /**
     * Xiuxing dropdown with the same one-time listener and per-call adapter, storing into
     * param_g_xiuxing.
     */
    private void setConfigGoodxiuxingSpinner() {
        if(id_customized_add_spinner_gxiuxing==null){
            id_customized_add_spinner_gxiuxing= (Spinner) findViewById(R.id.id_customized_add_spinner_gxiuxing);
            id_customized_add_spinner_gxiuxing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_xiuxing=list_setting_good_xiuxing[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_xiuxing!=null && list_setting_good_xiuxing.length>0){
            arrayAdapterGoodxiuxing = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_xiuxing);
            id_customized_add_spinner_gxiuxing.setAdapter(arrayAdapterGoodxiuxing);
        }
    }
    /**
     * Qunxing dropdown; selections go to param_g_qunxing.
     */
    private void setConfigGoodqunxingSpinner() {
        if(id_customized_add_spinner_gqunxing==null){
            id_customized_add_spinner_gqunxing= (Spinner) findViewById(R.id.id_customized_add_spinner_gqunxing);
            id_customized_add_spinner_gqunxing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_qunxing=list_setting_good_qunxing[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_qunxing!=null && list_setting_good_qunxing.length>0){
            arrayAdapterGoodqunxing = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_qunxing);
            id_customized_add_spinner_gqunxing.setAdapter(arrayAdapterGoodqunxing);
        }
    }
    /**
     * Xiuhua dropdown, the last server-fed one; selections go to param_g_xiuhua.
     */
    private void setConfigGoodxiuhuaSpinner() {
        if(id_customized_add_spinner_gxiuhua==null){
            id_customized_add_spinner_gxiuhua= (Spinner) findViewById(R.id.id_customized_add_spinner_gxiuhua);
            id_customized_add_spinner_gxiuhua.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_xiuhua=list_setting_good_xiuhua[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_xiuhua!=null && list_setting_good_xiuhua.length>0){
            arrayAdapterGoodxiuhua = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_xiuhua);
            id_customized_add_spinner_gxiuhua.setAdapter(arrayAdapterGoodxiuhua);
        }
    }
    /**
     * glinggao dropdown fed by its fixed generated array. The array is set at construction, so the
     * length guard passes whenever the sequence is non-empty and the adapter is installed on the
     * first call from loadData().
     */
    private void setConfigBodyglinggaoSpinner() {
        if(id_customized_add_spinner_glinggao==null){
            id_customized_add_spinner_glinggao= (Spinner) findViewById(R.id.id_customized_add_spinner_glinggao);
            id_customized_add_spinner_glinggao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    // The result is stored in param_g_glinggao, which goes into the order among
                    // the g-prefixed values.
                    param_g_glinggao=list_setting_good_glinggao[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_glinggao!=null && list_setting_good_glinggao.length>0){
            arrayAdapterBodyglinggao = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_glinggao);
            id_customized_add_spinner_glinggao.setAdapter(arrayAdapterBodyglinggao);
        }
    }
    /**
     * gxiuchang dropdown over its fixed generated array, writing param_g_gxiuchang.
     */
    private void setConfigBodygxiuchangSpinner() {
        if(id_customized_add_spinner_gxiuchang==null){
            id_customized_add_spinner_gxiuchang= (Spinner) findViewById(R.id.id_customized_add_spinner_gxiuchang);
            id_customized_add_spinner_gxiuchang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_gxiuchang=list_setting_good_gxiuchang[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_gxiuchang!=null && list_setting_good_gxiuchang.length>0){
            arrayAdapterBodygxiuchang = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_gxiuchang);
            id_customized_add_spinner_gxiuchang.setAdapter(arrayAdapterBodygxiuchang);
        }
    }
    /**
     * gqunchang dropdown over its fixed generated array, writing param_g_gqunchang.
     */
    private void setConfigBodygqunchangSpinner() {
        if(id_customized_add_spinner_gqunchang==null){
            id_customized_add_spinner_gqunchang= (Spinner) findViewById(R.id.id_customized_add_spinner_gqunchang);
            id_customized_add_spinner_gqunchang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_gqunchang=list_setting_good_gqunchang[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_gqunchang!=null && list_setting_good_gqunchang.length>0){
            arrayAdapterBodygqunchang = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_gqunchang);
            id_customized_add_spinner_gqunchang.setAdapter(arrayAdapterBodygqunchang);
        }
    }
    /**
     * gchachang dropdown over its fixed generated array, writing param_g_gchachang.
     */
    private void setConfigBodygchachangSpinner() {
        if(id_customized_add_spinner_gchachang==null){
            id_customized_add_spinner_gchachang= (Spinner) findViewById(R.id.id_customized_add_spinner_gchachang);
            id_customized_add_spinner_gchachang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_g_gchachang=list_setting_good_gchachang[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_gchachang!=null && list_setting_good_gchachang.length>0){
            arrayAdapterBodygchachang = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_gchachang);
            id_customized_add_spinner_gchachang.setAdapter(arrayAdapterBodygchachang);
        }
    }
    /**
     * b1 dropdown over its own generated array; its adapter field is named arrayAdapterGoodb1,
     * while the others use the Body prefix.
     */
    private void setConfigBodyb1Spinner() {
        if(id_customized_add_spinner_b1==null){
            id_customized_add_spinner_b1= (Spinner) findViewById(R.id.id_customized_add_spinner_b1);
            id_customized_add_spinner_b1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    // The selected entry is stored as the b1 value passed into the order.
                    param_b_b1=list_setting_good_b1[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b1!=null && list_setting_good_b1.length>0){
            arrayAdapterGoodb1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b1);
            id_customized_add_spinner_b1.setAdapter(arrayAdapterGoodb1);
        }
    }
    /**
     * b2 dropdown; same lazy lookup and fixed-array adapter, writing param_b_b2.
     */
    private void setConfigBodyb2Spinner() {
        if(id_customized_add_spinner_b2==null){
            id_customized_add_spinner_b2= (Spinner) findViewById(R.id.id_customized_add_spinner_b2);
            id_customized_add_spinner_b2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b2=list_setting_good_b2[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b2!=null && list_setting_good_b2.length>0){
            arrayAdapterBodyb2 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b2);
            id_customized_add_spinner_b2.setAdapter(arrayAdapterBodyb2);
        }
    }
    /**
     * b3 dropdown, writing param_b_b3 from list_setting_good_b3.
     */
    private void setConfigBodyb3Spinner() {
        if(id_customized_add_spinner_b3==null){
            id_customized_add_spinner_b3= (Spinner) findViewById(R.id.id_customized_add_spinner_b3);
            id_customized_add_spinner_b3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b3=list_setting_good_b3[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b3!=null && list_setting_good_b3.length>0){
            arrayAdapterBodyb3 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b3);
            id_customized_add_spinner_b3.setAdapter(arrayAdapterBodyb3);
        }
    }
    /**
     * b4 dropdown, writing param_b_b4.
     */
    private void setConfigBodyb4Spinner() {
        if(id_customized_add_spinner_b4==null){
            id_customized_add_spinner_b4= (Spinner) findViewById(R.id.id_customized_add_spinner_b4);
            id_customized_add_spinner_b4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b4=list_setting_good_b4[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b4!=null && list_setting_good_b4.length>0){
            arrayAdapterBodyb4 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b4);
            id_customized_add_spinner_b4.setAdapter(arrayAdapterBodyb4);
        }
    }
    /**
     * b5 dropdown, writing param_b_b5.
     */
    private void setConfigBodyb5Spinner() {
        if(id_customized_add_spinner_b5==null){
            id_customized_add_spinner_b5= (Spinner) findViewById(R.id.id_customized_add_spinner_b5);
            id_customized_add_spinner_b5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b5=list_setting_good_b5[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b5!=null && list_setting_good_b5.length>0){
            arrayAdapterBodyb5 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b5);
            id_customized_add_spinner_b5.setAdapter(arrayAdapterBodyb5);
        }
    }
    /**
     * b6 dropdown, writing param_b_b6.
     */
    private void setConfigBodyb6Spinner() {
        if(id_customized_add_spinner_b6==null){
            id_customized_add_spinner_b6= (Spinner) findViewById(R.id.id_customized_add_spinner_b6);
            id_customized_add_spinner_b6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b6=list_setting_good_b6[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b6!=null && list_setting_good_b6.length>0){
            arrayAdapterBodyb6 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b6);
            id_customized_add_spinner_b6.setAdapter(arrayAdapterBodyb6);
        }
    }
    /**
     * b7 dropdown, writing param_b_b7.
     */
    private void setConfigBodyb7Spinner() {
        if(id_customized_add_spinner_b7==null){
            id_customized_add_spinner_b7= (Spinner) findViewById(R.id.id_customized_add_spinner_b7);
            id_customized_add_spinner_b7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b7=list_setting_good_b7[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b7!=null && list_setting_good_b7.length>0){
            arrayAdapterBodyb7 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b7);
            id_customized_add_spinner_b7.setAdapter(arrayAdapterBodyb7);
        }
    }
    /**
     * b8 dropdown, writing param_b_b8.
     */
    private void setConfigBodyb8Spinner() {
        if(id_customized_add_spinner_b8==null){
            id_customized_add_spinner_b8= (Spinner) findViewById(R.id.id_customized_add_spinner_b8);
            id_customized_add_spinner_b8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b8=list_setting_good_b8[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b8!=null && list_setting_good_b8.length>0){
            arrayAdapterBodyb8 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b8);
            id_customized_add_spinner_b8.setAdapter(arrayAdapterBodyb8);
        }
    }
    /**
     * b9 dropdown, writing param_b_b9.
     */
    private void setConfigBodyb9Spinner() {
        if(id_customized_add_spinner_b9==null){
            id_customized_add_spinner_b9= (Spinner) findViewById(R.id.id_customized_add_spinner_b9);
            id_customized_add_spinner_b9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b9=list_setting_good_b9[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b9!=null && list_setting_good_b9.length>0){
            arrayAdapterBodyb9 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b9);
            id_customized_add_spinner_b9.setAdapter(arrayAdapterBodyb9);
        }
    }
    /**
     * b10 dropdown, writing param_b_b10.
     */
    private void setConfigBodyb10Spinner() {
        if(id_customized_add_spinner_b10==null){
            id_customized_add_spinner_b10= (Spinner) findViewById(R.id.id_customized_add_spinner_b10);
            id_customized_add_spinner_b10.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b10=list_setting_good_b10[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b10!=null && list_setting_good_b10.length>0){
            arrayAdapterBodyb10 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b10);
            id_customized_add_spinner_b10.setAdapter(arrayAdapterBodyb10);
        }
    }
    /**
     * b11 dropdown, writing param_b_b11.
     */
    private void setConfigBodyb11Spinner() {
        if(id_customized_add_spinner_b11==null){
            id_customized_add_spinner_b11= (Spinner) findViewById(R.id.id_customized_add_spinner_b11);
            id_customized_add_spinner_b11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b11=list_setting_good_b11[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b11!=null && list_setting_good_b11.length>0){
            arrayAdapterBodyb11 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b11);
            id_customized_add_spinner_b11.setAdapter(arrayAdapterBodyb11);
        }
    }
    /**
     * b12 dropdown, writing param_b_b12.
     */
    private void setConfigBodyb12Spinner() {
        if(id_customized_add_spinner_b12==null){
            id_customized_add_spinner_b12= (Spinner) findViewById(R.id.id_customized_add_spinner_b12);
            id_customized_add_spinner_b12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b12=list_setting_good_b12[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b12!=null && list_setting_good_b12.length>0){
            arrayAdapterBodyb12 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b12);
            id_customized_add_spinner_b12.setAdapter(arrayAdapterBodyb12);
        }
    }
    /**
     * b13 dropdown, writing param_b_b13.
     */
    private void setConfigBodyb13Spinner() {
        if(id_customized_add_spinner_b13==null){
            id_customized_add_spinner_b13= (Spinner) findViewById(R.id.id_customized_add_spinner_b13);
            id_customized_add_spinner_b13.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b13=list_setting_good_b13[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b13!=null && list_setting_good_b13.length>0){
            arrayAdapterBodyb13 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b13);
            id_customized_add_spinner_b13.setAdapter(arrayAdapterBodyb13);
        }
    }
    /**
     * b14 dropdown, the last one configured by loadData(), writing param_b_b14.
     */
    private void setConfigBodyb14Spinner() {
        if(id_customized_add_spinner_b14==null){
            id_customized_add_spinner_b14= (Spinner) findViewById(R.id.id_customized_add_spinner_b14);
            id_customized_add_spinner_b14.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TextView spinnerText = (TextView) view;
                    spinnerText.setTextColor(getResources().getColor(R.color.app_main_color));
                    param_b_b14=list_setting_good_b14[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(list_setting_good_b14!=null && list_setting_good_b14.length>0){
            arrayAdapterBodyb14 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_select, list_setting_good_b14);
            id_customized_add_spinner_b14.setAdapter(arrayAdapterBodyb14);
        }
    }
    /**
     * Must be called before the confirm action, or the built order is only logged. A later call
     * replaces the earlier receiver.
     */
    public void setFragCustomizedAddTypeCallBack(FragCustomizedAddCopy.FragCustomizedAddTypeCallBack fragCustomizedAddTypeCallBack) {
        this.fragCustomizedAddTypeCallBack = fragCustomizedAddTypeCallBack;
    }
    /**
     * Contract for the host: it receives the finished order and the price text when every check in
     * actionBtnSure() passes.
     */
    public static interface FragCustomizedAddTypeCallBack {
        /**
         * orderInfo is the JSONObject from CTZHCustomizedUtil; totalprice is the price box text
         * exactly as entered.
         */
        void openPayChoose(JSONObject orderInfo, String totalprice);
    }
    /**
     * Every view id looked up in main() and in the setConfig methods must exist in this layout,
     * because each lookup result is cast and used without a null check.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_customized_add;
    }
}
