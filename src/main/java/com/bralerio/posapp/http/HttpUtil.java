/*
 * Wraps each remote call of the point-of-sale client in a static method that starts a request,
 * adds its arguments as named parameters and hands the caller's HttpCallback to execute. No method
 * returns anything, so every result has to arrive through that callback. Most methods read sid and
 * stoken from the staff bean that APPLoginUtil currently holds and append them to the request, so
 * a current staff bean must be present before any of those runs. login and getAppVersion send no
 * session fields. Calls that carry a prebuilt body string go through HttpClientPost.post2 instead
 * of HttpClient.get and add no parameters of their own.
 */
package com.bralerio.posapp.http;

import com.bralerio.posapp.base.L;
import com.bralerio.posapp.util.APPLoginUtil;

/*
 *
 * 接口请求
 */
public class HttpUtil {

    /**
     * Set only by getInstance and never cleared or replaced afterwards. Nothing in this class
     * reads it, because every request method is static.
     */
    private static HttpUtil sInstance;


    /**
     * The first null check lets later calls skip the lock once the instance exists. The second
     * check, made while holding the class lock, stops a thread that waited on the lock from
     * building another instance after an earlier thread already did. Callers can use the static
     * request methods without ever calling this.
     */
    public static HttpUtil getInstance() {
        if (sInstance == null) {
            synchronized (HttpUtil.class) {
                if (sInstance == null) {
                    // The object is created with the default constructor and carries no fields, so
                    // it holds no request or session state of its own.
                    sInstance = new HttpUtil();
                }
            }
        }
        // Every call after the first returns the same object.
        return sInstance;
    }

    //POS端登录
    public static void login(String staff_id,String phone, String password,HttpCallback callback){
        // This is the one request that needs no sid or stoken, so it can run before any staff bean
        // exists. staff_id, phone and password are added as named parameters in that order.
        // Whatever the server answers is left to the callback to interpret.
        HttpClient.getInstance().get("Chuntangpos.loginposV2")
                .params("staff_id", staff_id)
                .params("phone", phone)
                .params("password", password)
                .execute(callback);
    }

    public static void getShopInfo(HttpCallback callback){
        // The staff bean is fetched twice, once for the id and once for the token, with no null
        // check. If getNowLoginStaffBean returns null, a NullPointerException is thrown on the
        // caller's thread before execute is reached, so the callback is never invoked. Every
        // method below that adds sid and stoken behaves the same way.
        HttpClient.getInstance().get("Chuntangpos.getShopInfo")
                .params("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId() )
                .params("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken() )
                .execute(callback);
    }
    //主页轮播图片URL
    public static void getShopBanners( HttpCallback callback ){
        // The session pair is the only data sent, so nothing the caller passes can change which
        // banners come back.
        HttpClient.getInstance().get("Chuntangpos.getShopBanners")
                .params("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId() )
                .params("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken() )
                .execute(callback);
    }
    //读取同事个人信息
    public static void getStaffInfo(String staff_id,String phone, HttpCallback callback){
        // Uses the two-argument form of get with the method name repeated. The one-argument and
        // two-argument forms are mixed throughout this class, so match the form of an existing
        // call to the same server method when adding one.
        HttpClient.getInstance().get(  "Chuntangpos.getStaffInfo" ,"Chuntangpos.getStaffInfo" )
                .params(   "staff_id"  , staff_id )
                .params(   "phone"  , phone )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //按类型读取同事的订单
    public static void getStaffOrdersByType(int type,HttpCallback callback){
        // type is an int sent unchanged with no range check. For example, getStaffOrdersByType(2,
        // cb) sends type=2, then sid, then stoken.
        HttpClient.getInstance().get("Chuntangposstaff.getStaffOrdersByType" )
                .params("type", type )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId() )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    //读取所有商品种类
    public static void goodclass_getGoodsClass( HttpCallback callback){
        // Same session-only request shape as getShopBanners, built through the two-argument get.
        HttpClient.getInstance().get(  "Chuntangpos.getGoodsClass" ,"Chuntangpos.getGoodsClass" )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    //读取某种类所包含商品
    public static void good_getClassGoods( String classid, HttpCallback callback){
        // classid is taken as a String, so a numeric id must be converted by the caller. Null or
        // empty values are not filtered out here.
        HttpClient.getInstance().get("Chuntangposgood.getClassGoods"  )
                .params("classid", classid )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    //根据名称搜索商品
    public static void good_searchGoods( String text, HttpCallback callback){
        // The search text is forwarded exactly as given, with no trimming or minimum-length check,
        // so an empty string still reaches execute.
        HttpClient.getInstance().get("Chuntangposgood.searchGoods"  )
                .params("text", text )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //读取SPU明细
    public static void good_getGoodSpuDetail( String artid, HttpCallback callback){
        // Takes a single artid string, whereas the SKU call below needs a type selector plus a
        // value.
        HttpClient.getInstance().get("Chuntangposgood.getGoodSpuDetail" )
                .params("artid", artid )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //读取SKU明细
    public static void good_getGoodSkuDetail( int type, String value, HttpCallback callback){
        // type and value are sent as two independent parameters. Nothing here checks that value
        // fits the chosen type, so any pairing, such as type=1 with value "ABC", is sent as is.
        HttpClient.getInstance().get("Chuntangposgood.getGoodSkuDetail" )
                .params("type", type )
                .params("value", value )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //请求折扣审核
    public static void reqApproval(   String good_id, String reqzhekou   , HttpCallback callback) {
        // reqzhekou is a String, not a number, so the caller's formatting (for example "8.5"
        // versus "85") is sent verbatim. This method targets a different server method than
        // approval_reqApprovalV2 and V3 and sends only good_id and reqzhekou besides the session
        // pair.
        HttpClient.getInstance().get("Chuntangposapproval.reqZhekouApproval"  )
                .params(   "good_id"  , good_id   )
                .params(   "reqzhekou"  , reqzhekou   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //发起审核请求
    public static void approval_reqApprovalV2(   int approval_type,  String good_id,  String req_approval_need,    String original_price,   String req_shop_minimum, HttpCallback callback) {
        // approval_type is the only int; the other four values are Strings sent as given. good_id
        // is added before approval_type even though approval_type is the first argument. For
        // example, approval_reqApprovalV2(1, "g1", "80", "100", "60", cb) sends good_id=g1,
        // approval_type=1, then 80, 100 and 60 under their keys, followed by sid and stoken.
        HttpClient.getInstance().get("Chuntangposapproval.reqApproval"  )
                .params(   "good_id"  , good_id  )
                .params(   "approval_type"  , approval_type )
                .params(   "req_approval_need"  , req_approval_need )
                .params(   "original_price"  , original_price )
                .params(   "req_shop_minimum"  , req_shop_minimum )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //发起审核请求（通用）
    public static void approval_reqApprovalV3(   String jbm , HttpCallback callback) {
        // All request content comes from jbm, and nothing from the staff bean is added here. Any
        // sid or stoken the server needs must therefore be inside jbm or be supplied by
        // HttpClientPost.
        HttpClientPost.getInstance().post2("Chuntangposapproval.reqApprovalV3"   , jbm)
                .execute(callback);
    }

    //读取审核详情
    public static void approval_getApprovalDetail(   String id, HttpCallback callback) {
        // id is forwarded unchanged. It is the same kind of id that approval_updateApprovalOrderId
        // and approval_cancelApproval take.
        HttpClient.getInstance().get("Chuntangposapproval.getApprovalDetail"  )
                .params(   "id"  , id   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //更新审核关联的订单ID
    public static void approval_updateApprovalOrderId(   String id, String order_id, HttpCallback callback) {
        // Both ids are sent as Strings, and neither is checked for null or empty before the
        // request is executed.
        HttpClient.getInstance().get("Chuntangposapproval.updateApprovalOrderId"  )
                .params(   "id"  , id   )
                .params(   "order_id"  , order_id    )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //取消审核
    public static void approval_cancelApproval(   String id, HttpCallback callback) {
        // Only the id and the session pair are sent; this call carries no reason or status value.
        HttpClient.getInstance().get("Chuntangposapproval.cancelApproval"  )
                .params(   "id"  , id   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //创建订单
    public static void order_makeOrder(String jbm , HttpCallback callback) {
        // The same jbm string is passed to L.e and then to post2, with no change between the two
        // calls.
        L.e("【订单创建：】" + jbm);
        // Like the other post2 calls, it adds no session parameters. It uses the single-name form
        // of post2, while customized_makeCustomized uses the form that repeats the method name.
        HttpClientPost.getInstance().post2("Chuntangposorders.makeOrder", jbm)
            .execute(callback);
    }

    //按类型读取订单
    public static void order_getOrders(   int type ,   HttpCallback callback) {
        // Same type-plus-session shape as getStaffOrdersByType, but aimed at a different server
        // method.
        HttpClient.getInstance().get("Chuntangposorders.getOrders"  )
                .params(   "type"  , type   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //撤回订单
    public static void order_rebackOrder(   String order_id, int type , HttpCallback callback) {
        // Takes the same order_id and type pair as order_updateOrderStatus. The part of the server
        // method name before the dot is not the same in the two calls, so copy each name exactly
        // rather than from a neighbouring method.
        HttpClient.getInstance().get("Chuntangposorder.rebackOrder"  )
                .params(   "order_id"  , order_id   )
                .params(   "type"  , type   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void order_bingOrderOfHuiyuan(   String order_id,String huiyuan_id,String huiyuan_name,String huiyuan_phone,String huiyuan_channel , HttpCallback callback) {
        // Sends the four huiyuan values together with order_id in one request. All five are
        // Strings passed unchanged, and none is checked for null here.
        HttpClient.getInstance().get("Chuntangposorder.bingOrderOfHuiyuan"  )
                .params(   "order_id"  , order_id   )
                .params(   "huiyuan_id"  , huiyuan_id   )
                .params(   "huiyuan_name"  , huiyuan_name   )
                .params(   "huiyuan_phone"  , huiyuan_phone   )
                .params(   "huiyuan_channel"  , huiyuan_channel   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    //修改订单状态
    public static void order_updateOrderStatus(   String order_id, int type , HttpCallback callback) {
        // Shares its argument shape with order_rebackOrder. Only the server method name
        // distinguishes the two requests.
        HttpClient.getInstance().get("Chuntangposorders.updateOrderStatus"  )
                .params(   "order_id"  , order_id   )
                .params(   "type"  , type   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

//    读取订单明细
    public static void order_getOrdersDetail(   String order_id,   HttpCallback callback) {
        // Looks up a single order by order_id, with no type or page value involved.
        HttpClient.getInstance().get("Chuntangposorders.getOrderDetail"   )
                .params(   "order_id"  , order_id  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //订单租赁管理
//    创建租赁行为
    public static void  makeLeaseAction(  String lease_id,  int action_type,   double  price,   int payType,  String tips,   HttpCallback callback) {
        // price is a double and payType an int; both go to params without any rounding or
        // formatting here. A price of 99.5 leaves this method as the double 99.5, and HttpClient
        // decides how it is written into the request. tips is passed as given and may be empty.
        HttpClient.getInstance().get("Chuntangpos.makeLeaseAction" , "Chuntangpos.makeLeaseAction"  )
                .params(   "lease_id"  , lease_id   )
                .params(   "action_type"  , action_type   )
                .params(   "price"  , price   )
                .params(   "payType"  , payType   )
                .params(   "tips"  , tips   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //更新租赁行为状态
    public static void  updateLeaseActionStatus(  String  action_id, String lease_id,  int payStatus     , HttpCallback callback) {
        // lease_id is added before action_id even though action_id is the first argument. Callers
        // must still pass action_id first, or the two ids end up swapped.
        HttpClient.getInstance().get("Chuntangpos.updateLeaseActionStatus" , "Chuntangpos.updateLeaseActionStatus"  )
                .params( "lease_id"  , lease_id   )
                .params(   "action_id"  , action_id   )
                .params(   "payStatus"  , payStatus   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //更新租赁行为进店状态
    public static void  updateLeaseActionStatusForGetIn(  String  action_id, String lease_id,  int payStatus,
                                                          int lease_getin_timeout_days,
                                                          double lease_getin_timeout_price,
                                                          int lease_getin_broken_canrepair_nums,
                                                          double lease_getin_broken_canrepair_price,
                                                          int lease_getin_broken_norepair_nums,
                                                          double lease_getin_broken_norepair_price

                                                        , HttpCallback callback) {
        // The six extra values are three int counts and three double amounts, each sent under its
        // own key. Nothing is summed here. For example, lease_getin_timeout_days=2,
        // lease_getin_timeout_price=20.0, lease_getin_broken_canrepair_nums=1,
        // lease_getin_broken_canrepair_price=15.0 and zeros for the last two go out as six
        // separate numbers, so any total must be worked out elsewhere.
        HttpClient.getInstance().get("Chuntangpos.updateLeaseActionStatusForGetIn" , "Chuntangpos.updateLeaseActionStatusForGetIn"  )
                .params( "lease_id"  , lease_id   )
                .params(   "action_id"  , action_id   )
                .params(   "payStatus"  , payStatus   )
                .params(   "lease_getin_timeout_days"  , lease_getin_timeout_days   )
                .params(   "lease_getin_timeout_price"  , lease_getin_timeout_price   )
                .params(   "lease_getin_broken_canrepair_nums"  , lease_getin_broken_canrepair_nums   )
                .params(   "lease_getin_broken_canrepair_price"  , lease_getin_broken_canrepair_price   )
                .params(   "lease_getin_broken_norepair_nums"  , lease_getin_broken_norepair_nums   )
                .params(   "lease_getin_broken_norepair_price"  , lease_getin_broken_norepair_price   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //获取租赁单主信息
    public static void  getLeaseDetail(      String  lease_id         , HttpCallback callback) {
        // getLeaseDetail and getLeaseActions take the same lease_id and differ only in the server
        // method named, so a full view of one lease needs both calls with the same id.
        HttpClient.getInstance().get("Chuntangpos.getLeaseDetail" , "Chuntangpos.getLeaseDetail"  )
                .params( "lease_id"  , lease_id   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    //获取租赁单后续动作信息
    public static void  getLeaseActions(      String  lease_id         , HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangpos.getLeaseActions" , "Chuntangpos.getLeaseActions"  )
                .params( "lease_id"  , lease_id   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    //读取同事名下某个状态的租赁订单
    public static void   getLeaseOrders(      int type      , HttpCallback callback) {
        // type is sent unchanged with no range check, as in the other type-based list calls.
        HttpClient.getInstance().get("Chuntangpos.getLeaseOrders" , "Chuntangpos.getLeaseOrders"  )
                .params( "type"  , type   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

//读取会员
    public static void  huiyuan_getHuiyuans(      int page  , HttpCallback callback) {
        // page is sent as given. This class does not fix whether numbering starts at 0 or 1, so
        // callers must use whichever start the server expects.
        HttpClient.getInstance().get("Chuntangposhuiyuan.getHuiyuans"  )
                .params( "page"  , page   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //根据关键词读取会员
    public static void  huiyuan_searchHuiyuans(      String keyboard  , HttpCallback callback) {
        // The Java parameter is called keyboard but goes out under the key strtext. The Java name
        // can be changed freely, but the key string must stay as it is.
        HttpClient.getInstance().get("Chuntangposhuiyuan.searchHuiyuans"  )
                .params( "strtext"  , keyboard   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    /**
     * All eight data fields are Strings passed unchanged, so huiyuan_sex and huiyuan_birthday must
     * already be in the text form the server accepts. None is checked for null or empty.
     */
    public static void  huiyuan_addHuiyuan(
              String huiyuan_name ,
              String huiyuan_sex ,
              String huiyuan_phone ,
              String huiyuan_birthday ,
              String huiyuan_address ,
              String huiyuan_tips ,
              String csrm_id ,
              String csrm_channel,
            HttpCallback callback) {
        // The session pair is appended first here, while every other session call in this class
        // appends it last. The parameters are therefore added as sid, stoken, then the eight data
        // fields.
        HttpClient.getInstance().get("Chuntangposhuiyuan.addHuiyuan"   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .params( "huiyuan_name"  , huiyuan_name   )
                .params( "huiyuan_sex"  , huiyuan_sex   )
                .params( "huiyuan_phone"  , huiyuan_phone   )
                .params( "huiyuan_birthday"  , huiyuan_birthday   )
                .params( "huiyuan_address"  , huiyuan_address   )
                .params( "huiyuan_tips"  , huiyuan_tips   )
                .params( "csrm_id"  , csrm_id   )
                .params( "csrm_channel"  , csrm_channel   )
                .execute(callback);
    }

    public static void  huiyuan_getHuiyuanDetail(      String phone  , HttpCallback callback) {
        // Looks a record up by the phone string rather than by an id.
        HttpClient.getInstance().get("Chuntangposhuiyuan.getHuiyuanDetail"  )
                .params( "phone"  , phone   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    public static void  huiyuan_getScreenRegHuiyuan(      String regcode  , HttpCallback callback) {
        // Only regcode and the session pair are sent, with regcode forwarded unchanged.
        HttpClient.getInstance().get("Chuntangposhuiyuan.getScreenRegHuiyuan"  )
                .params( "regcode"  , regcode   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }


    //版本更新
    public static void  getAppVersion( HttpCallback callback) {
        // Needs no login; the only parameter is device, fixed at 0, so every call sends the same
        // device value.
        HttpClient.getInstance().get("Chuntangzhihui.getAppVersion" )
                   .params( "device"  , 0   )
                .execute(callback);
    }


    public static void  csrmGetDetail(      String barcode  , HttpCallback callback) {
        // Looks up by barcode, whereas csrm_csrmGetDetailById below takes a csrmId; both otherwise
        // send only the session pair.
        HttpClient.getInstance().get("Chuntangposcsrm.csrmGetDetail" , "Chuntangposcsrm.csrmGetDetail"  )
                .params( "barcode"  , barcode   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void  csrm_csrmGetDetailById(      String csrmId  , HttpCallback callback) {
        // Same request shape as csrmGetDetail, with csrmId in place of barcode.
        HttpClient.getInstance().get("Chuntangposcsrm.csrmGetDetailById" , "Chuntangposcsrm.csrmGetDetailById"  )
                .params( "csrmId"  , csrmId   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //读取可用的礼品
    public static void gift_giftGetSupportList( String jbm, HttpCallback callback) {
        // All content travels in jbm, as in approval_reqApprovalV3, and no session fields are
        // added here.
        HttpClientPost.getInstance().post2("Chuntangposgifts.giftGetSupportList"  , jbm)
                .execute(callback);
    }
    //读取可用的优惠券
    public static void coupons_couponsGetSupportList( String jbm, HttpCallback callback) {
        // Same post2 shape as gift_giftGetSupportList, pointed at a different server method.
        HttpClientPost.getInstance().post2("Chuntangposcoupons.couponsGetSupportList"   , jbm)
                .execute(callback);
    }
    ///读取门店相关设置项
    public static void  setting_getSettingGoodSize( HttpCallback callback) {
        // This getter and the eight after it differ only in the server method they name, and each
        // sends just the session pair. A new one can be made by copying one of them and changing
        // both copies of the name.
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodSize" , "Chuntangposshopsetting.getSettingGoodSize"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    /**
     * Identical to the size getter apart from the method name.
     */
    public static void  setting_getSettingGoodColor( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodColor" , "Chuntangposshopsetting.getSettingGoodColor"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void  setting_getSettingGoodMianliao( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodMianliao" , "Chuntangposshopsetting.getSettingGoodMianliao"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void  setting_getSettingGoodHuase( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodHuase" , "Chuntangposshopsetting.getSettingGoodHuase"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    /**
     * Identical to the other setting getters apart from the method name.
     */
    public static void  setting_getSettingGoodFuliao( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodFuliao" , "Chuntangposshopsetting.getSettingGoodFuliao"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void  setting_getSettingGoodLalian( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodLalian" , "Chuntangposshopsetting.getSettingGoodLalian"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void  setting_getSettingGoodLingxing( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodLingxing" , "Chuntangposshopsetting.getSettingGoodLingxing"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void  setting_getSettingGoodXiuxing( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodXiuxing" , "Chuntangposshopsetting.getSettingGoodXiuxing"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void  setting_getSettingGoodQunxing( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodQunxing" , "Chuntangposshopsetting.getSettingGoodQunxing"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    /**
     * The last of the nine near-identical setting getters that use the two-argument get.
     */
    public static void  setting_getSettingGoodXiuhua( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingGoodXiuhua" , "Chuntangposshopsetting.getSettingGoodXiuhua"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void  setting_getSettingShopInfo( HttpCallback callback) {
        // Uses the single-argument form of get, while the shop address getter below repeats the
        // method name; both send only the session pair.
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingShopInfo"   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void  setting_getSettingShopAddress( HttpCallback callback) {
        HttpClient.getInstance().get("Chuntangposshopsetting.getSettingShopAddress"  , "Chuntangposshopsetting.getSettingShopAddress"  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

//    按类型读取同事的预定
    public static void  customized_getCustomizeds( int type, HttpCallback callback) {
        // type is an int forwarded unchanged along with the session pair.
        HttpClient.getInstance().get("Chuntangposcustomized.getCustomizeds"  , "Chuntangposcustomized.getCustomizeds"  )
                .params(   "type"  , type  )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    //创建预订
    public static void customized_makeCustomized( String jbm , HttpCallback callback) {
        // Uses the three-argument post2, with the method name repeated before the body. As with
        // the other post2 calls, no session fields are added.
        HttpClientPost.getInstance().post2("Chuntangposcustomized.makeCustomized", "Chuntangposcustomized.makeCustomized", jbm)
                .execute(callback);
    }
    //修改预定状态
    public static void customized_updateCustomizedStatus(  String order_id, HttpCallback callback) {
        // Unlike order_updateOrderStatus, this takes no type, so the request carries no target
        // status value.
        HttpClient.getInstance().get("Chuntangposcustomized.updateOrderStatus", "Chuntangposcustomized.updateOrderStatus")
                .params( "order_id", order_id)
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }

    //读取所有同事
    public static void order_getStaffs(   HttpCallback callback) {
        // No filter or page argument is sent, so the request is the same for every call made under
        // the same session.
        HttpClient.getInstance().get( "Chuntangposorder.getStaffs", "Chuntangposorder.getStaffs")
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }
    public static void order_addJoints( String order_id , String joint_staff_ids, String joint_staff_names, String joint_staff_staffids, HttpCallback callback) {
        // The three joint_staff values are sent as given. This method does not join lists, so the
        // caller must already have combined the ids, names and staff ids into single strings.
        HttpClient.getInstance().get( "Chuntangposorder.addJoints", "Chuntangposorder.addJoints")
                .params(   "order_id"  , order_id   )
                .params(   "joint_staff_ids"  , joint_staff_ids   )
                .params(   "joint_staff_names"  , joint_staff_names   )
                .params(   "joint_staff_staffids"  , joint_staff_staffids   )
                .params(   "sid"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getId()   )
                .params(   "stoken"  , APPLoginUtil.getInstance().getNowLoginStaffBean().getToken()   )
                .execute(callback);
    }


    //读取某个店铺配置的折扣设定
    public static void setting_getGoodZheKouRoles( HttpCallback callback){
        // Sends only the session pair, like the setting getters above, through the single-argument
        // get.
        HttpClient.getInstance().get("Chuntangposshopsetting.getGoodZheKouRoles")
                .params("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId() )
                .params("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken() )
                .execute(callback);
    }

//    验证赠品使用请求
    public static void verify_shareGiftVerifyAction( String verify_code , HttpCallback callback){
        // verify_code is forwarded unchanged, with no trimming or empty check.
        HttpClient.getInstance().get("Chuntangposverify.shareGiftVerifyAction")
                .params("verify_code", verify_code )
                .params("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId() )
                .params("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken() )
                .execute(callback);
    }


//    根据用户 ID 读取用户获得的奖励
    public static void verify_shareGiftGetUserRewardsForVerification( String user_id , HttpCallback callback){
        // user_id is forwarded unchanged along with the session pair.
        HttpClient.getInstance().get("Chuntangposverify.shareGiftGetUserRewardsForVerification")
                .params("user_id", user_id )
                .params("sid", APPLoginUtil.getInstance().getNowLoginStaffBean().getId() )
                .params("stoken", APPLoginUtil.getInstance().getNowLoginStaffBean().getToken() )
                .execute(callback);
    }

};
