/*
 * Stand-in for the shop's HTTP API server (GET/POST <base>/appapi/?service=Class.method), for runs and tests.
 * Plain JDK HTTP server on 127.0.0.1, state in memory from a fresh copy of seed.json (classpath /apiserver/seed.json).
 * Reply: {"ret":200,"msg":"","data":{"code":0,"msg":"...","info":[...]}}; code 700 = token invalid.
 * Its own calls (no token): StandIn.setApprovalStatus(id, status), StandIn.regScreenHuiyuan(regcode, phone).
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StandInApiServer {

    private static final String CODE_INVALID_MSG = "登录已失效，请重新登录";
    private static final long DAY = 86400;

    private final JSONObject db;
    private final Map<String, String> tokens = new HashMap<>(); // stoken -> staff id
    private final Map<String, String> screenRegs = new HashMap<>(); // regcode -> member id
    private HttpServer server;
    private int port;
    private int seq;
    private JSONObject me; // staff of the current request

    public StandInApiServer() {
        try (InputStream in = StandInApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/apiserver/seed.json not on classpath");
            db = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        resolveTimes(db);
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) {
        StandInApiServer s = new StandInApiServer();
        int p = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("http://127.0.0.1:" + p + "/appapi/?service=");
    }

    /** 审批：1 通过 2 拒绝（店长在本应用之外操作） */
    public synchronized boolean setApprovalStatus(String id, int status) {
        JSONObject a = find("approvals", "id", id);
        if (a == null) return false;
        a.put("status", status);
        a.put("updateTime", now());
        return true;
    }

    /** 顾客扫副屏二维码注册会员：按手机号找到或新建会员，挂到注册码下 */
    public synchronized String setScreenRegHuiyuan(String regcode, String phone) {
        JSONObject m = find("huiyuans", "phone", phone);
        if (m == null) m = newHuiyuan("新会员", 0, phone, 0, "", "副屏注册", "", "");
        screenRegs.put(regcode, m.getString("id"));
        return m.getString("id");
    }

    // ------------------------------------------------------------------ http

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/files/" + db.getJSONObject("appVersion").getString("file"))) {
                byte[] apk = ("stand-in apk " + db.getJSONObject("appVersion").getString("version") + "\n").repeat(64)
                        .getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
                send(ex, 200, apk);
                return;
            }
            if (!path.startsWith("/appapi")) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    if (kv.isEmpty()) continue;
                    int i = kv.indexOf('=');
                    q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JSONObject b = new JSONObject();
            if (body.startsWith("{")) b = JSON.parseObject(body);
            else if (!body.isEmpty()) {
                for (String kv : body.split("&")) { // form-encoded body, just in case
                    int i = kv.indexOf('=');
                    if (i > 0) b.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
            JSONObject reply = dispatch(q.getOrDefault("service", ""), new P(q, b));
            ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            send(ex, 200, JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, JSON.toJSONString(reply(1, "服务器错误：" + e, new JSONArray())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** 请求参数：先查 query，再查 POST 的 JSON 体 */
    private static class P {
        final Map<String, String> q;
        final JSONObject b;

        P(Map<String, String> q, JSONObject b) {
            this.q = q;
            this.b = b;
        }

        String s(String k) {
            if (q.containsKey(k)) return q.get(k);
            Object v = b.get(k);
            return v == null ? "" : String.valueOf(v);
        }

        int i(String k) {
            String v = s(k).trim();
            if (v.isEmpty() || v.equals("null")) return 0;
            return new BigDecimal(v).intValue();
        }

        BigDecimal d(String k) {
            String v = s(k).trim();
            return v.isEmpty() || v.equals("null") ? BigDecimal.ZERO : new BigDecimal(v);
        }
    }

    // ------------------------------------------------------------------ dispatch

    private synchronized JSONObject dispatch(String service, P p) {
        me = null;
        if (!service.equals("Chuntangpos.loginposV2") && !service.equals("Chuntangzhihui.getAppVersion")
                && !service.startsWith("StandIn.")) {
            String sid = tokens.get(p.s("stoken"));
            if (sid == null || !sid.equals(p.s("sid"))) return reply(700, CODE_INVALID_MSG, new JSONArray());
            me = find("staffs", "id", sid);
        }
        switch (service) {
            case "StandIn.setApprovalStatus":
                return setApprovalStatus(p.s("id"), p.i("status")) ? ok("审批状态已更新", find("approvals", "id", p.s("id"))) : fail("审批单不存在");
            case "StandIn.regScreenHuiyuan":
                return ok("会员已注册", setScreenRegHuiyuan(p.s("regcode"), p.s("phone")));
            case "Chuntangpos.loginposV2": return login(p);
            case "Chuntangzhihui.getAppVersion": return appVersion();
            case "Chuntangpos.getShopInfo": return ok("获取成功", db.getJSONObject("shop"));
            case "Chuntangpos.getShopBanners": return ok("获取成功", db.getJSONArray("banners"));
            case "Chuntangpos.getStaffInfo": return staffInfo(p);
            case "Chuntangpos.getGoodsClass": return ok("获取成功", db.getJSONArray("goodsClasses"));
            case "Chuntangposgood.getClassGoods": return listWhere("goods", "goodClassId", p.s("classid"));
            case "Chuntangposgood.searchGoods": return searchGoods(p.s("text"));
            case "Chuntangposgood.getGoodSpuDetail": return spuDetail(p.s("artid"));
            case "Chuntangposgood.getGoodSkuDetail": return skuDetail(p.i("type"), p.s("value"));
            case "Chuntangposapproval.reqZhekouApproval": return reqZhekouApproval(p);
            case "Chuntangposapproval.reqApproval": return reqApprovalV2(p);
            case "Chuntangposapproval.reqApprovalV3": return reqApprovalV3(p);
            case "Chuntangposapproval.getApprovalDetail": return approvalDetail(p.s("id"));
            case "Chuntangposapproval.updateApprovalOrderId": return updateApprovalOrderId(p);
            case "Chuntangposapproval.cancelApproval": return cancelApproval(p.s("id"));
            case "Chuntangposorders.makeOrder": return makeOrder(p.b);
            case "Chuntangposorders.getOrders": return getOrders(p.i("type"));
            case "Chuntangposorders.updateOrderStatus": return updateOrderStatus(p.s("order_id"), p.i("type"));
            case "Chuntangposorders.getOrderDetail": return orderDetail(p.s("order_id"));
            case "Chuntangposorder.rebackOrder": return rebackOrder(p.s("order_id"), p.i("type"));
            case "Chuntangposorder.bingOrderOfHuiyuan": return bindOrderHuiyuan(p);
            case "Chuntangposorder.getStaffs": return getStaffs();
            case "Chuntangposorder.addJoints": return addJoints(p);
            case "Chuntangposstaff.getStaffOrdersByType": return staffOrders(p.i("type"));
            case "Chuntangpos.makeLeaseAction": return makeLeaseAction(p);
            case "Chuntangpos.updateLeaseActionStatus": return updateLeaseAction(p, false);
            case "Chuntangpos.updateLeaseActionStatusForGetIn": return updateLeaseAction(p, true);
            case "Chuntangpos.getLeaseDetail": return leaseDetail(p.s("lease_id"));
            case "Chuntangpos.getLeaseActions": return listWhere("leaseActions", "leaseId", p.s("lease_id"));
            case "Chuntangpos.getLeaseOrders": return leaseOrders(p.i("type"));
            case "Chuntangposhuiyuan.getHuiyuans": return getHuiyuans(p.i("page"));
            case "Chuntangposhuiyuan.searchHuiyuans": return searchHuiyuans(p.s("strtext"));
            case "Chuntangposhuiyuan.addHuiyuan": return addHuiyuan(p);
            case "Chuntangposhuiyuan.getHuiyuanDetail": return huiyuanDetail(p.s("phone"));
            case "Chuntangposhuiyuan.getScreenRegHuiyuan": return screenRegHuiyuan(p.s("regcode"));
            case "Chuntangposcsrm.csrmGetDetail": return csrm("barcode", p.s("barcode"));
            case "Chuntangposcsrm.csrmGetDetailById": return csrm("id", p.s("csrmId"));
            case "Chuntangposgifts.giftGetSupportList": return giftSupportList(p);
            case "Chuntangposcoupons.couponsGetSupportList": return couponsSupportList(p);
            case "Chuntangposshopsetting.getSettingShopInfo": return ok("获取成功", db.getJSONObject("shopSetting"));
            case "Chuntangposshopsetting.getSettingShopAddress": return ok("获取成功", db.getJSONObject("shop").getString("shopAddress"));
            case "Chuntangposshopsetting.getGoodZheKouRoles": return ok("获取成功", db.getJSONArray("zhekouRules"));
            case "Chuntangposcustomized.getCustomizeds": return getCustomizeds(p.i("type"));
            case "Chuntangposcustomized.makeCustomized": return makeCustomized(p.b);
            case "Chuntangposcustomized.updateOrderStatus": return updateCustomizedStatus(p.s("order_id"));
            case "Chuntangposverify.shareGiftVerifyAction": return shareGiftVerify(p.s("verify_code"));
            case "Chuntangposverify.shareGiftGetUserRewardsForVerification":
                return listWhere("shareGiftRewards", "userId", p.s("user_id"));
            default:
                if (service.startsWith("Chuntangposshopsetting.getSettingGood")) {
                    String v = db.getJSONObject("settingOptions").getString(service.substring(service.indexOf('.') + 1));
                    if (v != null) return ok("获取成功", v);
                }
                return fail("接口不存在：" + service);
        }
    }

    // ------------------------------------------------------------------ staff / shop

    private JSONObject login(P p) {
        for (Object o : db.getJSONArray("staffs")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("staffId").equals(p.s("staff_id")) && s.getString("phone").equals(p.s("phone"))
                    && s.getString("password").equals(p.s("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, s.getString("id"));
                JSONObject out = staffOut(s);
                out.put("token", token);
                return ok("登录成功", out, db.getJSONObject("shopSetting"));
            }
        }
        return fail("工号、手机号或密码错误");
    }

    private JSONObject appVersion() {
        JSONObject v = copy(db.getJSONObject("appVersion"));
        v.put("files", "http://127.0.0.1:" + port + "/files/" + v.remove("file"));
        return ok("获取成功", v);
    }

    private JSONObject staffInfo(P p) {
        for (Object o : db.getJSONArray("staffs")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("staffId").equals(p.s("staff_id")) && s.getString("phone").equals(p.s("phone")))
                return ok("获取成功", staffOut(s));
        }
        return fail("未查询到员工信息");
    }

    private JSONObject getStaffs() {
        JSONArray list = new JSONArray();
        for (Object o : db.getJSONArray("staffs")) list.add(staffOut((JSONObject) o));
        return ok("获取成功", list);
    }

    /** 员工对外信息：不含密码、令牌 */
    private static JSONObject staffOut(JSONObject s) {
        JSONObject c = copy(s);
        c.remove("password");
        c.remove("token");
        return c;
    }

    // ------------------------------------------------------------------ goods

    private JSONObject searchGoods(String text) {
        JSONArray list = new JSONArray();
        for (Object o : db.getJSONArray("goods"))
            if (((JSONObject) o).getString("goodName").contains(text)) list.add(o);
        return ok(list.isEmpty() ? "未查询到商品" : "获取成功", list);
    }

    private JSONObject spuDetail(String artid) {
        JSONObject spu = find("goods", "goodArtid", artid);
        if (spu == null) spu = find("goods", "id", artid);
        return spu == null ? fail("未查询到商品") : ok("获取成功", spu);
    }

    /** type 1：按条码 skuArtid；type 0：按 SPU ID 取第一个 SKU（也接受 SKU ID） */
    private JSONObject skuDetail(int type, String value) {
        JSONObject sku = null;
        if (type == 1) {
            sku = findSku("skuArtid", value);
        } else {
            JSONObject spu = find("goods", "id", value);
            sku = spu != null && !spu.getJSONArray("skuList").isEmpty() ? spu.getJSONArray("skuList").getJSONObject(0) : findSku("id", value);
        }
        return sku == null ? fail("未查询到商品") : ok("获取成功", sku);
    }

    private JSONObject findSku(String field, Object value) {
        for (Object o : db.getJSONArray("goods"))
            for (Object k : ((JSONObject) o).getJSONArray("skuList"))
                if (String.valueOf(((JSONObject) k).get(field)).equals(String.valueOf(value))) return (JSONObject) k;
        return null;
    }

    private int classOfSku(Object skuId) {
        JSONObject sku = findSku("id", skuId);
        JSONObject spu = sku == null ? null : find("goods", "id", sku.getString("spuId"));
        return spu == null ? -1 : spu.getIntValue("goodClassId");
    }

    // ------------------------------------------------------------------ approvals

    private JSONObject newApproval(int type, JSONArray reqGoods, JSONObject extra) {
        JSONObject a = new JSONObject();
        a.put("id", String.valueOf(++seq));
        a.put("approvalNo", "AP" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", seq));
        a.put("approvalType", type); // 1 单品折扣 2 改价 3 多品折扣
        a.put("status", 0);
        a.put("reqGoods", reqGoods);
        a.put("staffId", me.getString("id"));
        a.put("staffName", me.getString("name"));
        a.put("orderId", "");
        a.put("createTime", now());
        a.putAll(extra);
        db.getJSONArray("approvals").add(a);
        return ok("审批申请已提交，请等待店长审批", a);
    }

    private static JSONArray reqGoods(String... skuIds) {
        JSONArray list = new JSONArray();
        for (String id : skuIds) {
            if (id.trim().isEmpty()) continue;
            JSONObject g = new JSONObject();
            g.put("goodId", Integer.parseInt(id.trim()));
            list.add(g);
        }
        return list;
    }

    private JSONObject reqZhekouApproval(P p) {
        if (findSku("id", p.s("good_id")) == null) return fail("商品不存在");
        JSONObject extra = new JSONObject();
        extra.put("reqZhekou", p.i("reqzhekou"));
        return newApproval(1, reqGoods(p.s("good_id")), extra);
    }

    private JSONObject reqApprovalV2(P p) {
        JSONObject extra = new JSONObject();
        extra.put("approvalType", p.i("approval_type"));
        extra.put("reqApprovalNeed", p.d("req_approval_need"));
        extra.put("originalPrice", p.d("original_price"));
        extra.put("reqShopMinimum", p.d("req_shop_minimum"));
        return newApproval(2, reqGoods(p.s("good_id").split(",")), extra);
    }

    private JSONObject reqApprovalV3(P p) {
        JSONArray skus = p.b.getJSONArray("skus");
        if (skus == null || skus.isEmpty()) return fail("请选择需要审批的商品");
        String[] ids = new String[skus.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = skus.getJSONObject(i).getString("goodSkuId");
        JSONObject extra = new JSONObject();
        extra.put("skus", skus);
        extra.put("reqShopMinimum", p.i("req_shop_minimum"));
        return newApproval(3, reqGoods(ids), extra);
    }

    private JSONObject approvalDetail(String id) {
        JSONObject a = find("approvals", "id", id);
        if (a == null) return fail("审批单不存在");
        int st = a.getIntValue("status");
        return ok(st == 1 ? "审批已通过" : st == 2 ? "审批被拒绝" : st == 3 ? "审批已取消" : "等待审批", a);
    }

    private JSONObject updateApprovalOrderId(P p) {
        JSONObject a = find("approvals", "id", p.s("id"));
        if (a == null) return fail("审批单不存在");
        a.put("orderId", p.s("order_id"));
        return ok("已关联订单", a);
    }

    private JSONObject cancelApproval(String id) {
        JSONObject a = find("approvals", "id", id);
        if (a == null) return fail("审批单不存在");
        if (a.getIntValue("status") == 0) a.put("status", 3);
        return ok("审批已取消", a);
    }

    // ------------------------------------------------------------------ orders

    private JSONObject makeOrder(JSONObject b) {
        JSONObject ob = b.getJSONObject("orderbean");
        if (ob == null) ob = flatOrderBean(b);
        JSONArray skus = ob.getJSONArray("skuBeanList");
        if (skus == null || skus.isEmpty()) return fail("订单商品不能为空");
        int goodNum = 0;
        for (Object o : skus) {
            JSONObject it = (JSONObject) o;
            JSONObject sku = findSku("id", it.get("id"));
            if (sku == null) return fail("商品不存在：" + it.getString("spuGoodName"));
            if (it.getIntValue("goodNumsStaff") > sku.getIntValue("goodNums"))
                return fail("商品库存不足：" + sku.getString("spuGoodName") + " " + sku.getString("specText"));
            goodNum += it.getIntValue("goodNumsStaff");
        }
        JSONObject[] approvals = new JSONObject[2];
        String[] codes = {ob.getString("zhekouApproveCode"), ob.getString("priceApproveCode")};
        for (int i = 0; i < 2; i++) {
            if (codes[i] == null || codes[i].isEmpty()) continue;
            approvals[i] = find("approvals", "approvalNo", codes[i]);
            if (approvals[i] == null || approvals[i].getIntValue("status") != 1) return fail("审批码无效或未通过：" + codes[i]);
        }
        JSONObject reward = ob.getJSONObject("shareGiftUserRewardBean");
        if (reward != null) {
            reward = find("shareGiftRewards", "id", reward.getString("id"));
            if (reward == null || reward.getIntValue("status") != 0 || reward.getIntValue("usedCount") >= reward.getIntValue("useLimit"))
                return fail("该奖励不可使用");
        }
        for (Object o : skus) { // 扣库存
            JSONObject it = (JSONObject) o;
            JSONObject sku = findSku("id", it.get("id"));
            sku.put("goodNums", sku.getIntValue("goodNums") - it.getIntValue("goodNumsStaff"));
        }
        String orderId;
        do {
            orderId = "22" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd")) + String.format("%04d", ++seq);
        } while (find("orders", "orderId", orderId) != null);

        JSONObject order = new JSONObject();
        order.put("orderId", orderId);
        order.put("goodTotalNum", goodNum);
        JSONArray gifts = ob.getJSONArray("giftBeanList") == null ? new JSONArray() : ob.getJSONArray("giftBeanList");
        JSONArray coupons = ob.getJSONArray("couponsBeanList") == null ? new JSONArray() : ob.getJSONArray("couponsBeanList");
        int giftNum = 0, couponNum = 0;
        for (Object o : gifts) giftNum += ((JSONObject) o).getIntValue("giftNumsStaff");
        for (Object o : coupons) couponNum += Math.max(1, ((JSONObject) o).getIntValue("couponsNumStaff"));
        order.put("giftTotalNum", giftNum);
        order.put("couponTotalNum", couponNum);
        for (String k : new String[]{"priceOriginal", "priceZhekou", "priceYingshou", "priceShishou", "adjustMoney"})
            order.put(k, money(ob.getBigDecimal(k)));
        order.put("reqZhekou", ob.getIntValue("reqZhekou"));
        order.put("isAdjustPrice", ob.getIntValue("isAdjustPrice"));
        order.put("createStaffId", me.getString("id"));
        order.put("createStaffStaffid", me.getString("staffId"));
        order.put("createStaffName", me.getString("name"));
        order.put("createStaffPhone", me.getString("phone"));
        JSONObject hy = ob.getJSONObject("huiyuanBean");
        if (hy != null && find("huiyuans", "id", hy.getString("id")) != null)
            order.put("huiyuanInfo", find("huiyuans", "id", hy.getString("id")));
        if (ob.getJSONObject("csrmBean") != null) order.put("csrmId", ob.getJSONObject("csrmBean").getString("id"));
        if (reward != null) {
            reward.put("usedCount", reward.getIntValue("usedCount") + 1);
            if (reward.getIntValue("usedCount") >= reward.getIntValue("useLimit")) reward.put("status", 1);
            reward.put("verificationTime", now());
            reward.put("orderNo", orderId);
            order.put("sharegiftVerifyNo", reward.getString("verifyNo"));
            order.put("sharegiftRewardType", reward.getString("rewardType"));
            order.put("sharegiftRewardDetail", reward.getString("rewardDetail"));
        }
        order.put("createTime", now());
        order.put("payTime", 0);
        order.put("payType", ob.getIntValue("payType"));
        order.put("orderStatus", 0);
        order.put("orderChannel", ob.containsKey("orderChannel") ? ob.getIntValue("orderChannel") : 1);
        order.put("orderRemark", ob.getString("orderRemark"));
        order.put("posDeviceNo", ob.getString("posDeviceNo"));
        order.put("goodskuList", skus);
        JSONArray joints = new JSONArray();
        joints.add(joint(me, 0));
        if (ob.getJSONArray("jointStaffList") != null)
            for (Object o : ob.getJSONArray("jointStaffList")) {
                JSONObject s = find("staffs", "id", ((JSONObject) o).getString("id"));
                if (s != null && !s.getString("id").equals(me.getString("id"))) joints.add(joint(s, 1));
            }
        order.put("jointStaffList", joints);
        order.put("giftsList", gifts);
        order.put("couponsList", coupons);
        order.put("orderVerifyList", ob.getJSONArray("verifyBeanList") == null ? new JSONArray() : ob.getJSONArray("verifyBeanList"));
        db.getJSONArray("orders").add(0, order);
        for (JSONObject a : approvals) if (a != null) a.put("orderId", orderId);
        return ok("订单创建成功，请完成支付", order);
    }

    /** 旧版扁平下单参数（goods 为 [{b,j,n}] 字符串）转成 orderbean */
    private JSONObject flatOrderBean(JSONObject b) {
        JSONObject ob = new JSONObject();
        JSONArray skus = new JSONArray();
        BigDecimal original = BigDecimal.ZERO, zhekou = BigDecimal.ZERO;
        for (Object o : parseInfoParams(b.getString("goods"))) {
            JSONObject jb = (JSONObject) o;
            JSONObject sku = findSku("id", jb.getString("b"));
            if (sku == null) continue;
            JSONObject it = copy(sku);
            int zk = jb.getIntValue("j") <= 0 ? 100 : jb.getIntValue("j");
            it.put("goodZhekouStaff", zk);
            it.put("goodNumsStaff", jb.getIntValue("n"));
            BigDecimal line = sku.getBigDecimal("goodPrice").multiply(BigDecimal.valueOf(jb.getIntValue("n")));
            original = original.add(line);
            zhekou = zhekou.add(line.multiply(BigDecimal.valueOf(zk)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));
            skus.add(it);
        }
        ob.put("skuBeanList", skus);
        ob.put("priceOriginal", original);
        ob.put("priceZhekou", zhekou);
        ob.put("priceYingshou", zhekou);
        ob.put("priceShishou", b.getBigDecimal("shijiprice") == null ? zhekou : b.getBigDecimal("shijiprice"));
        ob.put("adjustMoney", zhekou.subtract(ob.getBigDecimal("priceShishou")).max(BigDecimal.ZERO));
        ob.put("isAdjustPrice", b.getIntValue("isadjustprice"));
        ob.put("reqZhekou", b.getIntValue("reqzhekou"));
        ob.put("zhekouApproveCode", b.getString("approvlezhekoucode"));
        ob.put("priceApproveCode", b.getString("approvlepriceupdatecode"));
        ob.put("payType", b.getIntValue("paytype"));
        if (b.getString("huiyuan_id") != null && !b.getString("huiyuan_id").isEmpty())
            ob.put("huiyuanBean", find("huiyuans", "id", b.getString("huiyuan_id")));
        JSONArray joints = new JSONArray();
        for (String id : String.valueOf(b.getString("joint_staff_ids")).split(","))
            if (find("staffs", "id", id) != null) joints.add(find("staffs", "id", id));
        ob.put("jointStaffList", joints);
        JSONArray gifts = chosenGifts(b.getString("gifts"));
        ob.put("giftBeanList", gifts);
        JSONArray coupons = new JSONArray();
        for (Object o : parseInfoParams(b.getString("coupons"))) {
            JSONObject c = find("coupons", "id", ((JSONObject) o).getString("b"));
            if (c != null) {
                c = copy(c);
                c.put("couponsNumStaff", ((JSONObject) o).getIntValue("j"));
                coupons.add(c);
            }
        }
        ob.put("couponsBeanList", coupons);
        return ob;
    }

    /** The gift SKUs named in an InfoParamJB list (b = SKU id, j = count), with their counts. */
    private JSONArray chosenGifts(String infoParams) {
        JSONArray gifts = new JSONArray();
        for (Object o : parseInfoParams(infoParams)) {
            JSONObject g = findGiftSku(((JSONObject) o).getString("b"));
            if (g != null) {
                g = copy(g);
                g.put("giftNumsStaff", ((JSONObject) o).getIntValue("j"));
                gifts.add(g);
            }
        }
        return gifts;
    }

    private static JSONArray parseInfoParams(String s) {
        return s == null || s.trim().isEmpty() ? new JSONArray() : JSON.parseArray(s);
    }

    private static JSONObject joint(JSONObject s, int creator) {
        JSONObject j = staffOut(s);
        j.put("jointCreator", creator);
        j.put("jointName", s.getString("name"));
        j.put("jointStaffId", s.getString("staffId"));
        return j;
    }

    /** type 0 当日 1 昨日 2 当周 3 当月 */
    private JSONObject getOrders(int type) {
        long[] r = range(type);
        JSONArray list = new JSONArray();
        for (Object o : db.getJSONArray("orders")) {
            long t = ((JSONObject) o).getLongValue("createTime");
            if (t >= r[0] && t < r[1]) list.add(o);
        }
        return ok(list.isEmpty() ? "暂无订单" : "获取成功", list);
    }

    private static long[] range(int type) {
        ZoneId z = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(z);
        LocalDate from = switch (type) {
            case 1 -> today.minusDays(1);
            case 2 -> today.with(DayOfWeek.MONDAY);
            case 3 -> today.withDayOfMonth(1);
            default -> today;
        };
        LocalDate to = type == 1 ? today : today.plusDays(1);
        return new long[]{from.atStartOfDay(z).toEpochSecond(), to.atStartOfDay(z).toEpochSecond()};
    }

    /** type 0 取消支付（保持未支付） 1 已支付 */
    private JSONObject updateOrderStatus(String orderId, int type) {
        JSONObject o = find("orders", "orderId", orderId);
        if (o == null) return fail("订单不存在");
        if (type == 1) {
            if (o.getIntValue("orderStatus") == 1) return ok("订单已支付", o);
            if (o.getIntValue("orderStatus") != 0) return fail("订单状态不能支付");
            o.put("orderStatus", 1);
            o.put("payTime", now());
            JSONObject hy = o.getJSONObject("huiyuanInfo");
            JSONObject m = hy == null ? null : find("huiyuans", "id", hy.getString("id"));
            if (m != null) {
                BigDecimal paid = o.getBigDecimal("priceShishou");
                m.put("amount", money(m.getBigDecimal("amount").add(paid)));
                m.put("rewardpoint", m.getBigDecimal("rewardpoint").add(paid.setScale(0, RoundingMode.DOWN)));
                o.put("huiyuanInfo", m);
            }
            return ok("支付成功", o);
        }
        return ok("已取消支付", o);
    }

    private JSONObject orderDetail(String orderId) {
        JSONObject o = find("orders", "orderId", orderId);
        return o == null ? fail("未查询到订单：" + orderId) : ok("获取成功", o);
    }

    /** type 1 退货留款（退到会员余额） 2 退货（店长/老板） */
    private JSONObject rebackOrder(String orderId, int type) {
        JSONObject o = find("orders", "orderId", orderId);
        if (o == null) return fail("订单不存在");
        if (o.getIntValue("orderStatus") != 1) return fail("只有已支付的订单可以退货");
        JSONObject m = o.getJSONObject("huiyuanInfo") == null ? null : find("huiyuans", "id", o.getJSONObject("huiyuanInfo").getString("id"));
        if (type == 1) {
            if (m == null) return fail("请先绑定会员");
            m.put("balance", money(m.getBigDecimal("balance").add(o.getBigDecimal("priceShishou"))));
            o.put("huiyuanInfo", m);
        } else if (type == 2) {
            if (me.getIntValue("type") != 999 && me.getIntValue("type") != 0) return fail("只有店长可以操作退货");
        } else {
            return fail("不支持的退货类型");
        }
        for (Object it : o.getJSONArray("goodskuList")) {
            JSONObject sku = findSku("id", ((JSONObject) it).get("id"));
            if (sku != null) sku.put("goodNums", sku.getIntValue("goodNums") + ((JSONObject) it).getIntValue("goodNumsStaff"));
        }
        o.put("orderStatus", 2);
        o.put("rebackType", type);
        return ok(type == 1 ? "退货成功，款项已存入会员余额" : "退货成功", o);
    }

    private JSONObject bindOrderHuiyuan(P p) {
        JSONObject o = find("orders", "orderId", p.s("order_id"));
        if (o == null) return fail("订单不存在");
        JSONObject m = find("huiyuans", "id", p.s("huiyuan_id"));
        if (m == null) m = find("huiyuans", "phone", p.s("huiyuan_phone"));
        if (m == null) return fail("会员不存在");
        o.put("huiyuanInfo", m);
        return ok("会员绑定成功", o);
    }

    private JSONObject addJoints(P p) {
        JSONObject o = find("orders", "orderId", p.s("order_id"));
        if (o == null) return fail("订单不存在");
        JSONArray joints = o.getJSONArray("jointStaffList");
        int added = 0;
        for (String id : p.s("joint_staff_ids").split(",")) {
            JSONObject s = find("staffs", "id", id.trim());
            boolean has = false;
            for (Object j : joints) has |= ((JSONObject) j).getString("id").equals(id.trim());
            if (s != null && !has) {
                joints.add(joint(s, 1));
                added++;
            }
        }
        return added == 0 ? fail("没有可添加的联创人员") : ok("联创人员添加成功", o);
    }

    /** [订单列表, 订单总数, 订单总金额, 成功总数, 成功总金额]；type 1 当日 2 当周 3 当月 其他 全部 */
    private JSONObject staffOrders(int type) {
        long[] r = type == 1 ? range(0) : type == 2 || type == 3 ? range(type) : new long[]{0, Long.MAX_VALUE};
        JSONArray list = new JSONArray();
        BigDecimal total = BigDecimal.ZERO, okTotal = BigDecimal.ZERO;
        int okNum = 0;
        for (Object x : db.getJSONArray("orders")) {
            JSONObject o = (JSONObject) x;
            long t = o.getLongValue("createTime");
            if (!me.getString("id").equals(o.getString("createStaffId")) || t < r[0] || t >= r[1]) continue;
            list.add(o);
            total = total.add(o.getBigDecimal("priceShishou"));
            if (o.getIntValue("orderStatus") == 1) {
                okNum++;
                okTotal = okTotal.add(o.getBigDecimal("priceShishou"));
            }
        }
        return ok("获取成功", list, String.valueOf(list.size()), money(total).toPlainString(), String.valueOf(okNum), money(okTotal).toPlainString());
    }

    // ------------------------------------------------------------------ leases

    /** lease status: 0 待付定金 1 待付尾款 2 待付押金 3 待取货 4 待归还 5 待退押金 6 已完成 */
    private static int nextLeaseStatus(int actionType, int current) {
        switch (actionType) {
            case 0: return current == 5 ? 6 : 1; // at 5 action 0 is 已处理好押金
            case 1: case 4: return 2;
            case 2: case 5: case 7: return 3;
            case 3: case 6: case 8: case 9: return 4;
            case 10: return 6;
            case 11: return 5;
            default: return current;
        }
    }

    private static boolean actionAllowed(int status, int actionType) {
        switch (status) {
            case 0: return actionType >= 0 && actionType <= 3;
            case 1: return actionType >= 4 && actionType <= 6;
            case 2: return actionType == 7 || actionType == 8;
            case 3: return actionType == 9;
            case 4: return actionType == 10 || actionType == 11;
            case 5: return actionType == 0; // 已处理好押金
            default: return false;
        }
    }

    private JSONObject makeLeaseAction(P p) {
        JSONObject lease = find("leases", "leaseId", p.s("lease_id"));
        if (lease == null) return fail("租赁单不存在");
        int type = p.i("action_type"), status = lease.getIntValue("status");
        if (type != 998 && !actionAllowed(status, type)) return fail("当前租赁单状态不能执行该操作");
        JSONObject a = new JSONObject();
        a.put("actionId", "LA" + String.format("%06d", ++seq));
        a.put("leaseId", lease.getString("leaseId"));
        a.put("actionType", type);
        a.put("price", p.d("price"));
        a.put("payType", p.i("payType"));
        a.put("payStatus", 0);
        a.put("tips", p.s("tips"));
        a.put("createTime", now());
        db.getJSONArray("leaseActions").add(a);
        if (type == 998) return ok("已取消支付", a);
        return ok(type == 9 ? "取货单已创建" : status == 5 ? "押金处理单已创建" : "支付单已创建", a);
    }

    private JSONObject updateLeaseAction(P p, boolean getIn) {
        JSONObject a = find("leaseActions", "actionId", p.s("action_id"));
        if (a == null || !a.getString("leaseId").equals(p.s("lease_id"))) return fail("租赁操作不存在");
        JSONObject lease = find("leases", "leaseId", a.getString("leaseId"));
        if (a.getIntValue("payStatus") == 1) return ok("已处理", lease);
        if (p.i("payStatus") != 1) return ok("未支付", lease);
        if (getIn) {
            lease.put("leaseGetinTimeoutDays", p.i("lease_getin_timeout_days"));
            lease.put("leaseGetinTimeoutPrice", p.d("lease_getin_timeout_price"));
            lease.put("leaseGetinBrokenCanrepairNums", p.i("lease_getin_broken_canrepair_nums"));
            lease.put("leaseGetinBrokenCanrepairPrice", p.d("lease_getin_broken_canrepair_price"));
            lease.put("leaseGetinBrokenNorepairNums", p.i("lease_getin_broken_norepair_nums"));
            lease.put("leaseGetinBrokenNorepairPrice", p.d("lease_getin_broken_norepair_price"));
        }
        a.put("payStatus", 1);
        lease.put("status", nextLeaseStatus(a.getIntValue("actionType"), lease.getIntValue("status")));
        return ok(getIn ? "归还已登记" : "租赁单状态已更新", lease);
    }

    private JSONObject leaseDetail(String leaseId) {
        JSONObject l = find("leases", "leaseId", leaseId);
        return l == null ? fail("租赁单不存在") : ok("获取成功", l);
    }

    /** 0 待付款 1 待取货 2 待归还 3 全部；80 即将归还 81 超时未归还 83 即将取货 84 超时未取货（3 天内） */
    private JSONObject leaseOrders(int type) {
        long now = now();
        JSONArray list = new JSONArray();
        for (Object x : db.getJSONArray("leases")) {
            JSONObject l = (JSONObject) x;
            int st = l.getIntValue("status");
            long in = l.getLongValue("getInTime"), out = l.getLongValue("getOutTime");
            boolean hit = switch (type) {
                case 0 -> st <= 2;
                case 1 -> st == 3;
                case 2 -> st == 4;
                case 3 -> true;
                case 80 -> st == 4 && in >= now && in <= now + 3 * DAY;
                case 81 -> st == 4 && in < now;
                case 83 -> st == 3 && out >= now && out <= now + 3 * DAY;
                case 84 -> st == 3 && out < now;
                default -> false;
            };
            if (hit) list.add(l);
        }
        return ok(list.isEmpty() ? "未查询到相关订单" : "获取成功", list);
    }

    // ------------------------------------------------------------------ members

    private JSONObject getHuiyuans(int page) {
        int size = 10, from = (Math.max(page, 1) - 1) * size;
        JSONArray all = db.getJSONArray("huiyuans"), list = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(all.get(i));
        return ok(list.isEmpty() ? "没有更多会员了" : "获取成功", list);
    }

    private JSONObject searchHuiyuans(String text) {
        JSONArray list = new JSONArray();
        for (Object x : db.getJSONArray("huiyuans")) {
            JSONObject m = (JSONObject) x;
            if (String.valueOf(m.getString("name")).contains(text) || String.valueOf(m.getString("phone")).contains(text)
                    || String.valueOf(m.getString("nickname")).contains(text)) list.add(m);
        }
        return ok(list.isEmpty() ? "未找到相关会员" : "获取成功", list);
    }

    private JSONObject addHuiyuan(P p) {
        String phone = p.s("huiyuan_phone").trim();
        if (p.s("huiyuan_name").trim().isEmpty()) return fail("请输入会员姓名");
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (find("huiyuans", "phone", phone) != null) return fail("该手机号已是会员");
        JSONObject m = newHuiyuan(p.s("huiyuan_name").trim(), p.i("huiyuan_sex"), phone, p.d("huiyuan_birthday").longValue(),
                p.s("huiyuan_address"), p.s("huiyuan_tips"), p.s("csrm_id"), p.s("csrm_channel"));
        return ok("会员添加成功", m);
    }

    private JSONObject newHuiyuan(String name, int gender, String phone, long birthday, String address, String tips,
                                  String csrmId, String channel) {
        int id = 1000;
        for (Object x : db.getJSONArray("huiyuans")) id = Math.max(id, ((JSONObject) x).getIntValue("id"));
        JSONObject m = new JSONObject();
        m.put("id", String.valueOf(id + 1));
        m.put("name", name);
        m.put("nickname", "");
        m.put("nameShow", name);
        m.put("phone", phone);
        m.put("avatar", "");
        m.put("channel", channel == null ? "" : channel);
        m.put("gender", gender);
        m.put("birthday", birthday);
        m.put("rewardpoint", BigDecimal.ZERO);
        m.put("amount", money(BigDecimal.ZERO));
        m.put("balance", money(BigDecimal.ZERO));
        m.put("staffname", me == null ? "" : me.getString("name"));
        m.put("csrmid", csrmId == null || !csrmId.matches("\\d+") ? 0 : Integer.parseInt(csrmId));
        m.put("address", address);
        m.put("tips", tips);
        m.put("createTime", now());
        db.getJSONArray("huiyuans").add(0, m);
        return m;
    }

    private JSONObject huiyuanDetail(String phone) {
        JSONObject m = find("huiyuans", "phone", phone.trim());
        return m == null ? fail("未查询到该会员") : ok("获取成功", m);
    }

    private JSONObject screenRegHuiyuan(String regcode) {
        String id = screenRegs.get(regcode);
        return id == null ? fail("等待会员注册") : ok("会员注册成功", find("huiyuans", "id", id));
    }

    private JSONObject csrm(String field, String value) {
        JSONObject c = find("csrms", field, value);
        return c == null ? fail("未查询到推广人员") : ok("获取成功", c);
    }

    // ------------------------------------------------------------------ gifts / coupons / verify

    private JSONObject findGiftSku(String id) {
        for (Object o : db.getJSONArray("giftSpus"))
            for (Object k : ((JSONObject) o).getJSONArray("skuList"))
                if (((JSONObject) k).getString("id").equals(id)) return (JSONObject) k;
        return null;
    }

    /** 适用于所提交商品的赠品：applySkuIds 为空表示全部商品 */
    private JSONObject giftSupportList(P p) {
        JSONArray goods = parseInfoParams(p.s("goods")), list = new JSONArray();
        for (Object o : db.getJSONArray("giftSpus")) {
            JSONObject g = (JSONObject) o;
            if (g.getIntValue("status") == 1 && applies(g.getJSONArray("applySkuIds"), null, goods)) list.add(g);
        }
        return ok(list.isEmpty() ? "暂无可用赠品" : "获取成功", list);
    }

    /** 适用于所提交商品的卡券：applyType 0 指定商品 1 指定分类 2 全部商品 */
    private JSONObject couponsSupportList(P p) {
        JSONArray goods = parseInfoParams(p.s("goods")), list = new JSONArray();
        for (Object o : db.getJSONArray("coupons")) {
            JSONObject c = (JSONObject) o;
            int t = c.getIntValue("applyType");
            if (t == 2 || (t == 0 && applies(c.getJSONArray("applySkuIds"), null, goods))
                    || (t == 1 && applies(null, c.getJSONArray("applyClassIds"), goods))) list.add(c);
        }
        return ok(list.isEmpty() ? "暂无可用卡券" : "获取成功", list);
    }

    private boolean applies(JSONArray skuIds, JSONArray classIds, JSONArray goods) {
        if (goods.isEmpty()) return false;
        if (classIds == null && (skuIds == null || skuIds.isEmpty())) return true;
        for (Object o : goods) {
            String b = ((JSONObject) o).getString("b");
            if (skuIds != null) for (Object s : skuIds) if (String.valueOf(s).equals(b)) return true;
            if (classIds != null) for (Object c : classIds) if (String.valueOf(c).equals(String.valueOf(classOfSku(b)))) return true;
        }
        return false;
    }

    /** 核销码 VFY…：info[0] 奖励所属用户（会员），info[1] 该奖励 */
    private JSONObject shareGiftVerify(String code) {
        JSONObject r = find("shareGiftRewards", "verifyNo", code);
        if (r == null) return fail("核销码无效");
        JSONObject user = find("huiyuans", "id", r.getString("userId"));
        if (user == null) return fail("未查询到核销用户");
        return ok("获取成功", user, r);
    }

    // ------------------------------------------------------------------ customized

    private JSONObject makeCustomized(JSONObject b) {
        JSONObject c = new JSONObject();
        for (Map.Entry<String, Object> e : b.entrySet()) {
            String k = e.getKey();
            if (k.equals("sid") || k.equals("stoken") || k.equals("gifts") || k.equals("gift_nums")) continue;
            StringBuilder camel = new StringBuilder();
            for (int i = 0; i < k.length(); i++)
                camel.append(k.charAt(i) == '_' && i + 1 < k.length() ? Character.toUpperCase(k.charAt(++i)) : k.charAt(i));
            c.put(camel.toString(), e.getValue());
        }
        if (String.valueOf(c.getString("cName")).trim().isEmpty()) return fail("请输入客户姓名");
        c.put("id", String.valueOf(++seq));
        c.put("orderId", "24" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyMMdd")) + String.format("%04d", seq));
        c.put("status", 0);
        c.put("createTime", now());
        if (!c.containsKey("staffId")) c.put("staffId", me.getString("id"));
        c.put("staffStaffid", me.getString("staffId"));
        c.put("staffName", me.getString("name"));
        JSONObject m = find("huiyuans", "id", b.getString("huiyuan_id"));
        if (m != null) c.put("huiyuan", m);
        JSONArray gifts = chosenGifts(b.getString("gifts"));
        c.put("gifts", gifts);
        c.put("gift_nums", gifts.size());
        c.put("coupons", new JSONArray());
        c.put("coupons_nums", 0);
        db.getJSONArray("customizeds").add(0, c);
        return ok("定制单已创建，请完成支付", c);
    }

    /** type 0 当周 1 当月 2 半年 3 全年 */
    private JSONObject getCustomizeds(int type) {
        long from = type == 0 ? range(2)[0] : type == 1 ? range(3)[0] : now() - (type == 2 ? 183 : 365) * DAY;
        JSONArray list = new JSONArray();
        for (Object x : db.getJSONArray("customizeds"))
            if (((JSONObject) x).getLongValue("createTime") >= from) list.add(x);
        return ok(list.isEmpty() ? "暂无定制单" : "获取成功", list);
    }

    private JSONObject updateCustomizedStatus(String orderId) {
        JSONObject c = find("customizeds", "orderId", orderId);
        if (c == null) return fail("定制单不存在");
        if (c.getIntValue("status") == 0) c.put("status", 1);
        return ok("支付成功", c);
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject find(String list, String field, Object value) {
        if (value == null) return null;
        for (Object o : db.getJSONArray(list)) {
            Object v = ((JSONObject) o).get(field);
            if (v != null && String.valueOf(v).equals(String.valueOf(value))) return (JSONObject) o;
        }
        return null;
    }

    private JSONObject listWhere(String list, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : db.getJSONArray(list))
            if (String.valueOf(((JSONObject) o).get(field)).equals(value)) out.add(o);
        return ok(out.isEmpty() ? "未查询到记录" : "获取成功", out);
    }

    /** 浅拷贝（fastjson 的 new JSONObject(map) 不复制 map） */
    private static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject();
        c.putAll(o);
        return c;
    }

    private static BigDecimal money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** seed.json 中 "now"、"now+秒"、"now-秒" 的字符串换成当前 unix 秒 */
    private static void resolveTimes(Object node) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                Object v = e.getValue();
                if (v instanceof String && ((String) v).matches("now([+-]\\d+)?")) {
                    String s = (String) v;
                    e.setValue(now() + (s.length() > 3 ? Long.parseLong(s.substring(3).replace("+", "")) : 0));
                } else resolveTimes(v);
            }
        } else if (node instanceof JSONArray) {
            for (Object v : (JSONArray) node) resolveTimes(v);
        }
    }

    private static JSONObject ok(String msg, Object... info) {
        return reply(0, msg, info);
    }

    private static JSONObject fail(String msg) {
        return reply(1, msg, new JSONArray());
    }

    private static JSONObject reply(int code, String msg, Object... info) {
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("msg", msg);
        JSONArray arr = new JSONArray();
        for (Object o : info) arr.add(o);
        data.put("info", arr);
        JSONObject r = new JSONObject();
        r.put("ret", 200);
        r.put("msg", "");
        r.put("data", data);
        return r;
    }
}
