/*
 * Turns each raw server reply into a JsonBean and routes it to one of three hooks. convertResponse
 * parses the body with fastjson; onSuccess(JsonBean) then sends a reply without ret 200 or without
 * a data object to onError(), a data code of 700 to onLoginInvalid(), and everything else to the
 * abstract onSuccess(code, msg, info). Transport failures also end in onError(), so subclasses
 * override only the hooks they need.
 */
package com.bralerio.posapp.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.event.LoginInvalidEvent;
import com.lzy.okgo.callback.AbsCallback;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

/**
 * 接口回调，都在主线程执行。info 中非字符串的元素转成 JSON 文本
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    //登录失效（Token 失效）
    public static final int CODE_LOGIN_INVALID = 700;

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
    }

    /**
     * Default reaction to code 700: it posts a LoginInvalidEvent on the default EventBus and the
     * abstract onSuccess is not called. The ret check runs first, so a reply whose ret is not 200
     * goes to onError even if its code is 700.
     */
    public void onLoginInvalid() {
        EventBus.getDefault().post(new LoginInvalidEvent());
    }

    @Override
    public JsonBean convertResponse(Response response) throws Throwable {
        JSONObject json = JSON.parseObject(response.body().string());
        JsonBean bean = new JsonBean();
        bean.setRet(json.getIntValue("ret"));
        bean.setMsg(json.getString("msg"));
        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            JsonBean.Data beanData = new JsonBean.Data();
            beanData.setCode(data.getIntValue("code"));
            beanData.setMsg(data.getString("msg"));
            JSONArray info = data.getJSONArray("info");
            // A missing info array gives an empty array, not null, so callers can loop by length.
            // Each element becomes text: an object {"x":1} becomes the string {"x":1}, the number
            // 5 becomes "5", and null elements stay null.
            String[] infoArr = new String[info == null ? 0 : info.size()];
            for (int i = 0; i < infoArr.length; i++) {
                Object o = info.get(i);
                infoArr[i] = o == null || o instanceof String ? (String) o : JSON.toJSONString(o);
            }
            beanData.setInfo(infoArr);
            bean.setData(beanData);
        }
        return bean;
    }

    @Override
    public void onSuccess(JsonBean bean) {
        if (bean.getRet() != 200 || bean.getData() == null) {
            L.e("接口返回错误：" + bean.getRet() + " " + bean.getMsg());
            onError();
        } else if (bean.getData().getCode() == CODE_LOGIN_INVALID) {
            onLoginInvalid();
        } else {
            onSuccess(bean.getData().getCode(), bean.getData().getMsg(), bean.getData().getInfo());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        L.e("网络请求失败：" + throwable);
        onError();
    }
}
