/*
 * Shared integer and string constants: the default main-page password, client action type codes
 * and event codes. Event codes are grouped by thousands: 1000 app system, 2000 face recognition,
 * 4000 system service, 7000 network, 8000 ID card and 9000 IC card. Client action types use small
 * values from 0 to 10, so they never collide with the event codes. It also holds the face and
 * card-read timeout values, both 30.
 */
package com.bralerio.posapp.util;

public class APPNumsKey {
    /**
     * 主页面退出或切换密码，默认是888999
     */
    public static final String APP_PASSWORD_MAIN_DEFAULT = "888999";
    /**
     * 事件：APP系统相关
     */
    public static final int KEYS_EVENT_APP_SYSTEM_ACTION = 1000;
    /**
     * 客户端行为类型：员工一般操作会员卡事件：开卡、消费
     */
    public static final int KEYS_CLIENT_ACTION_EVENT_TYPE_CARD_MIKE = 0;
    /**
     * Card action types run consecutively from 0 (MIKE) through 6 (OTHER), and face gathering
     * skips ahead to 10.
     */
    public static final int KEYS_CLIENT_ACTION_EVENT_TYPE_CARD_HUISHOU = 1;
    public static final int KEYS_CLIENT_ACTION_EVENT_TYPE_CARD_GUASHI = 2;
    public static final int KEYS_CLIENT_ACTION_EVENT_TYPE_CARD_READ = 3;
    /**
     * 客户端行为类型：绑定/补办主卡
     */
    public static final int KEYS_CLIENT_ACTION_EVENT_TYPE_CARD_ZHUFUKA_BIND = 4;
    /**
     * 替换会员卡
     */
    public static final int KEYS_CLIENT_ACTION_EVENT_TYPE_CARD_CHANGE = 5;
    /**
     * 其他类型
     */
    public static final int KEYS_CLIENT_ACTION_EVENT_TYPE_CARD_OTHER = 6;

    /**
     * 刷脸采集
     */
    public static final int KEYS_CLIENT_ACTION_EVENT_TYPE_FACE_GATHER = 10;
    /**
     * 事件：人脸识别消息
     */
    public static final int KEYS_EVENT_FACE_SUCCESS_STRANGER = 2000;
    /**
     * 事件：刷卡事件
     */
    public static final int KEYS_EVENT_CARD_SHUAKA = 9000;
    /**
     * 事件：IC卡读卡器读卡成功
     */
    public static final int KEYS_EVENT_CARD_ICCARD_READER_SUCCESS = 9001;
    /**
     * 事件：IC卡读卡器读卡失败
     * 00D5无效的响应数据
     */
    public static final int KEYS_EVENT_CARD_ICCARD_READER_ERROR_00D5 = 9002;
    /**
     * 事件：IC卡读卡器读卡失败-00EC
     */
    public static final int KEYS_EVENT_CARD_ICCARD_READER_ERROR_00EC = 9003;
    /**
     * 事件：IC卡读卡器读卡失败-6A81
     */
    public static final int KEYS_EVENT_CARD_ICCARD_READER_ERROR_6A81 = 9004;
    /**
     * 事件：IC卡读卡器读卡失败
     * 其他未收录错误信息
     */
    public static final int KEYS_EVENT_CARD_ICCARD_READER_ERROR_OTHER = 9005;
    /**
     * 事件：IC卡写入卡信息
     */
    public static final int KEYS_EVENT_CARD_ICCARD_WRITE = 9010;
    /**
     * 事件：IC卡重置卡内密码成功
     */
    public static final int KEYS_EVENT_CARD_ICCARD_RESET_SUCCESS = 9020;
    /**
     * Failure counterpart of KEYS_EVENT_CARD_ICCARD_RESET_SUCCESS (9020), in the same 9020 block.
     */
    public static final int KEYS_EVENT_CARD_ICCARD_RESET_ERROR = 9021;
    /**
     * 事件：身份证读取
     */
    public static final int KEYS_EVENT_CARD_IDCARD = 8000;
    /**
     * 事件：网络切换
     */
    public static final int KEYS_EVENT_NETWORK_CHANGE = 7000;

    /**
     * 事件：WIFI切换事件
     */
    public static final int KEYS_EVENT_NETWORK_WIFI_CHANGE = 7010;
    /**
     * Follows 7010 inside the network 7000 range.
     */
    public static final int KEYS_EVENT_NETWORK_WIFI_CONNECTED = 7011;

    /**
     * 事件：系统服务-成功
     */
    public static final int KEYS_EVENT_SERVICE_SUCCESS = 4000;
    /**
     * 事件：系统服务-失败
     */
    public static final int KEYS_EVENT_SERVICE_ERROR = 4004;
    /**
     * 事件：系统服务-账号过期
     */
    public static final int KEYS_EVENT_SERVICE_LOGIN_INVALID = 4005;
    /**
     * 人脸超时时间
     */
    public static final int KEYS_FACE_TIME_OUT = 30;
    /**
     * 读取IC卡 或 身份证 的超时时间
     */
    public static final int KEYS_IC_ID_CARD_TIME_OUT = 30;

}
