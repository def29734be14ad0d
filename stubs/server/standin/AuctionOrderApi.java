// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Won lots (auction orders) kept per account: list by status, detail, the unpaid order of a lot, paying
// through a channel or from the deposit with the pay password, cancel, delete, pick-up (which makes a goods
// order that the shop ships); the logged-in SMS code and the pay password. makeOrder() is how a lot
// becomes an auction order (the bidding side calls it when a timed lot ends or a flash lot is confirmed).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

final class AuctionOrderApi {
    private AuctionOrderApi() {}

    /**
     * Auction order statuses (as AuctionOrderAdapter reads them): W won, awaiting payment; P payment under way;
     * N unpaid (same buttons as W); S paid; Z consigned, transfer fee unpaid; X consigned, fee paid;
     * E picked up, awaiting shipping; E1 shipped; E2 received; C cancelled; F closed.
     */
    static final String WON = "W", PAYING = "P", PAID = "S", TRANSFER_UNPAID = "Z", TRANSFER_PAID = "X",
            TO_SHIP = "E", SHIPPED = "E1", DONE = "E2", CANCELLED = "C";
    /** Where the pay channels post their notice for auction payments (public: the channel has no token). */
    static final String NOTICE_PATH = "/goodsAuctionOrder/permit/payNotice";
    private static final List<String> CHANNELS = List.of("ALIPAY", "WXPAY", "CHINAPAY");

    static void register(StandInServer s) {
        Store st = s.store;

        // ---- the logged-in SMS code and the pay password ----
        s.route("/customer/getVerifyCode", c -> {
            String phone = c.text("phone");
            if (!phone.matches("\\d{11}")) throw new ApiError("请输入11位手机号");
            String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
            st.sms.put(phone, new Store.Sms(code, System.currentTimeMillis() + Store.SMS_VALID_MS));
            System.out.println("[sms] " + phone + " " + code);
            return null;
        });

        s.route("/customer/setpaypass", c -> {
            String password = c.text("password");
            if (!password.matches("\\d{6}")) throw new ApiError("支付密码须为6位数字");
            if (!password.equals(c.text("duplicatePassword"))) throw new ApiError("两次输入的密码不一致");
            if (!st.takeSms(c.user.account, c.str("smsCode"))) throw new ApiError("验证码错误或已过期");
            c.user.payPassword = password;
            c.user.profile.addProperty("payPasswordSet", true);
            return null;
        });

        // ---- auction orders ----
        // status: "" = all, else one status or a comma list ("W,P,Z,N"); goodsName: part of the lot's name
        s.route("/goodsAuctionOrder/queryListPage", c -> {
            List<String> wanted = new ArrayList<>();
            for (String x : c.text("status").split(",")) if (!x.isBlank()) wanted.add(x.trim());
            String name = c.text("goodsName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : c.user.auctionOrders) {
                follow(c.user, o);
                if ((wanted.isEmpty() || wanted.contains(str(o, "status"))) && str(o, "goodsName").contains(name)) rows.add(o);
            }
            return StandInServer.page(rows, c);
        });

        s.route("/goodsAuctionOrder/findById", c -> follow(c.user, mine(c.user, c.text("id"))));

        // the unpaid order of a lot (the pay screen has only the goods id)
        s.route("/goodsAuctionOrder/findPayByGoodsIdAndUserId", c -> {
            for (JsonObject o : c.user.auctionOrders) {
                if (c.text("goodsId").equals(str(o, "goodsId")) && unpaid(o)) return o;
            }
            throw new ApiError("拍品不存在");
        });

        s.route("/goodsAuctionOrder/payOrder", c -> {
            JsonObject o = byOrderNo(c.user, c.text("orderNo"));
            if (!unpaid(o)) throw new ApiError("订单不是待付款状态");
            String channel = c.text("tradeType");
            String payOrderNo = newPayment(st, c.user, "order", o, channel, cents(o.get("price").getAsDouble()));
            o.addProperty("status", PAYING);
            return answer(s, channel, payOrderNo, cents(o.get("price").getAsDouble()), str(o, "goodsName"));
        });

        // deposit payment: the pay order made by payOrder (or /auction/transferPay) and the pay password
        s.route("/goodsAuctionOrder/promisepaynotify", c -> {
            JsonObject payment = st.payments.get(c.text("orderNo"));
            if (payment == null || !c.user.id.equals(str(payment, "userId")) || !"PROMISE".equals(str(payment, "tradeType"))) {
                throw new ApiError("支付单不存在");
            }
            if (c.user.payPassword == null) throw new ApiError("请先设置支付密码");
            if (!c.user.payPassword.equals(c.text("password"))) throw new ApiError("支付密码错误");
            long cents = payment.get("cents").getAsLong();
            long deposit = cents(c.user.profile.get("promiseAmount").getAsDouble());
            if (deposit < cents) throw new ApiError("保证金余额不足");
            c.user.profile.addProperty("promiseAmount", (deposit - cents) / 100.0);
            settle(st, c.user, c.text("orderNo"), payment);
            return null;
        });

        s.route(NOTICE_PATH, c -> {
            notice(st, c);
            return "success";
        });

        s.route("/goodsAuctionOrder/cancel", c -> {
            JsonObject o = byOrderNo(c.user, c.text("orderNo"));
            if (!unpaid(o)) throw new ApiError("只有待付款的订单可以取消");
            o.addProperty("status", CANCELLED);
            return null;
        });

        s.route("/goodsAuctionOrder/removeById", c -> {
            JsonObject o = mine(c.user, c.text("id"));
            if (!CANCELLED.equals(str(o, "status")) && !"F".equals(str(o, "status"))) throw new ApiError("订单未结束，不能删除");
            c.user.auctionOrders.remove(o);
            return null;
        });

        // pick-up: a paid lot (or one consigned but not yet paid for) is sent to an address as a goods order
        s.route("/auction/pickGoods", c -> {
            JsonObject o = mine(c.user, c.text("id"));
            String status = str(o, "status");
            if (!PAID.equals(status) && !TRANSFER_UNPAID.equals(status)) throw new ApiError("该拍品不能提取");
            JsonObject ship = null;
            for (JsonObject a : c.user.addresses) if (c.text("shipId").equals(str(a, "id"))) ship = a;
            if (ship == null) throw new ApiError("请选择提取拍品地址");
            ConsignApi.dropTransfer(st, c.user, str(o, "id"));
            JsonObject order = goodsOrder(c.user, o, ship);
            c.user.orders.add(0, order);
            o.addProperty("orderPayId", str(order, "id"));
            o.addProperty("linkPerson", str(ship, "linkPerson"));
            o.addProperty("linkPhone", str(ship, "linkPhone"));
            o.addProperty("area", str(ship, "area"));
            o.addProperty("shipAddress", str(ship, "shipAddress"));
            o.addProperty("status", TO_SHIP);
            return null;
        });
    }

    // ---- making orders (the bidding side and the tests) ----------------------------------------------

    /**
     * A won lot becomes an auction order of the account, awaiting payment; type is the goods tag
     * ("slap" timed lot, "auction" flash lot). Returns the order as stored.
     */
    static JsonObject makeOrder(Store.Account a, String goodsId, String goodsName, String imageUrl, double price, String type) {
        JsonObject o = new JsonObject();
        String id = Store.newId("A");
        o.addProperty("id", id);
        o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        o.addProperty("goodsId", goodsId);
        o.addProperty("goodsName", goodsName);
        o.addProperty("imageUrl", imageUrl);
        o.addProperty("goodsTag", type);
        o.addProperty("price", price);
        o.addProperty("originalPrice", price);
        o.addProperty("orderCount", 1);
        o.addProperty("status", WON);
        o.addProperty("createTime", Store.now());
        o.addProperty("auctionTime", Store.now());
        o.addProperty("userId", a.id);
        o.addProperty("userName", a.profile.get("nickname").getAsString());
        o.addProperty("userPhone", a.account);
        o.addProperty("shopUserId", "");
        o.addProperty("shopUserName", "平台");
        o.addProperty("shopUserPhone", "");
        o.addProperty("shopUserAvatar", "");
        for (String k : new String[] {"payTime", "tradeType", "orderPayId", "incrRate", "linkPerson", "linkPhone", "area",
                "shipAddress", "expressCompany", "expressNo"}) {
            o.addProperty(k, "");
        }
        a.auctionOrders.add(0, o);
        return o;
    }

    // ---- paying --------------------------------------------------------------------------------------

    /** Records a payment of this kind ("order" / "transfer") for the auction order; returns its payOrderNo. */
    static String newPayment(Store st, Store.Account a, String kind, JsonObject order, String channel, long cents) {
        if (!CHANNELS.contains(channel) && !"PROMISE".equals(channel)) throw new ApiError("请选择支付方式");
        String payOrderNo = Store.newId("AP");
        JsonObject payment = new JsonObject();
        payment.addProperty("kind", kind);
        payment.addProperty("userId", a.id);
        payment.addProperty("orderId", str(order, "id"));
        payment.addProperty("tradeType", channel);
        payment.addProperty("cents", cents);
        st.payments.put(payOrderNo, payment);
        return payOrderNo;
    }

    /** PROMISE answers the pay order number; a channel gets its payInfo with this stand-in's notice URL. */
    static JsonObject answer(StandInServer s, String channel, String payOrderNo, long cents, String subject) {
        JsonObject out = new JsonObject();
        if ("PROMISE".equals(channel)) {
            out.addProperty("payOrderNo", payOrderNo);
            return out;
        }
        out.add("payInfo", OrderApi.payInfo(s.baseUrl() + StandInServer.APP_PREFIX + NOTICE_PATH, channel, payOrderNo, cents, subject));
        return out;
    }

    /** The channel's notice (read by OrderApi.noticePaid): a paid pay order settles its auction order. */
    private static void notice(Store st, Call c) {
        String payOrderNo = OrderApi.noticeOrderNo(c);
        JsonObject payment = st.payments.get(payOrderNo);
        if (OrderApi.noticePaid(c, payment)) settle(st, st.accountsById.get(str(payment, "userId")), payOrderNo, payment);
    }

    /** A payment went through: the lot is paid, or (transfer) its consignment fee is paid. */
    private static void settle(Store st, Store.Account a, String payOrderNo, JsonObject payment) {
        st.payments.remove(payOrderNo);
        JsonObject o = mine(a, str(payment, "orderId"));
        if ("transfer".equals(str(payment, "kind"))) {
            ConsignApi.feePaid(st, a, o);
            return;
        }
        o.addProperty("status", PAID);
        o.addProperty("payTime", Store.now());
        o.addProperty("tradeType", str(payment, "tradeType"));
        AuctionApi.orderPaid(st, a, str(o, "goodsId"));
    }

    // ---- helpers -------------------------------------------------------------------------------------

    /** A picked-up lot follows its goods order: shipped = E1, received or later = E2. */
    private static JsonObject follow(Store.Account a, JsonObject o) {
        String payId = str(o, "orderPayId");
        if (payId.isEmpty()) return o;
        for (JsonObject order : a.orders) {
            if (!payId.equals(str(order, "id"))) continue;
            int v = order.get("orderStatus").getAsInt();
            o.addProperty("status", v == OrderApi.TO_SHIP ? TO_SHIP : v == OrderApi.SHIPPED ? SHIPPED : DONE);
            o.addProperty("expressCompany", str(order, "expressCompany"));
            o.addProperty("expressNo", str(order, "expressNo"));
        }
        return o;
    }

    /** The goods order that ships a picked-up lot: already paid (the lot was), one piece, no postage. */
    private static JsonObject goodsOrder(Store.Account a, JsonObject lot, JsonObject ship) {
        JsonObject line = new JsonObject();
        line.addProperty("id", Store.newId("L"));
        line.addProperty("goodsId", str(lot, "goodsId"));
        line.addProperty("goodsName", str(lot, "goodsName"));
        line.addProperty("goodsImageUrl", str(lot, "imageUrl"));
        line.addProperty("spescId", "");
        line.addProperty("spescName", "");
        line.addProperty("price", lot.get("price").getAsDouble());
        line.addProperty("count", 1);
        line.addProperty("totalPrice", lot.get("price").getAsDouble());
        JsonArray goodsList = new JsonArray();
        goodsList.add(line);
        JsonObject o = new JsonObject();
        String id = Store.newId("");
        o.addProperty("id", id);
        o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        o.addProperty("userId", a.id);
        o.addProperty("scoreId", "");
        o.addProperty("shopName", str(lot, "shopUserName"));
        o.addProperty("orderStatus", OrderApi.TO_SHIP);
        o.addProperty("refundStatus", 0);
        o.addProperty("count", 1);
        o.addProperty("orderAmount", lot.get("price").getAsDouble());
        o.addProperty("postage", 0.0);
        o.addProperty("couponId", 0);
        o.addProperty("couponPrice", "0.00");
        o.addProperty("integral", 0);
        o.addProperty("actualAmount", lot.get("price").getAsDouble());
        o.addProperty("shipId", str(ship, "id"));
        o.addProperty("linkPerson", str(ship, "linkPerson"));
        o.addProperty("linkPhone", str(ship, "linkPhone"));
        o.addProperty("area", str(ship, "area"));
        o.addProperty("shipAddress", str(ship, "shipAddress"));
        o.addProperty("remark", "");
        o.addProperty("createTime", Store.now());
        o.addProperty("payTime", str(lot, "payTime"));
        o.addProperty("tradeType", str(lot, "tradeType"));
        for (String k : new String[] {"payOrderNo", "expressCompany", "expressNo", "shipmentsTime", "reason", "refundTime"}) {
            o.addProperty(k, "");
        }
        o.add("goodsList", goodsList);
        o.add("tracks", new JsonArray());
        return o;
    }

    static boolean unpaid(JsonObject o) {
        String v = str(o, "status");
        return WON.equals(v) || PAYING.equals(v) || "N".equals(v);
    }

    static JsonObject mine(Store.Account a, String id) {
        for (JsonObject o : a.auctionOrders) if (id.equals(str(o, "id"))) return o;
        throw new ApiError("订单不存在");
    }

    private static JsonObject byOrderNo(Store.Account a, String orderNo) {
        for (JsonObject o : a.auctionOrders) if (orderNo.equals(str(o, "orderNo"))) return o;
        throw new ApiError("订单不存在");
    }

    static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
