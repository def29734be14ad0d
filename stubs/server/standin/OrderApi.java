// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Goods orders, kept per account: list by status, detail, cancel, receipt, delete, refund request,
// counts, logistics, payment through a channel and the channel's payment notice; and the
// back-office changes (place, ship, settle a refund) that StandInServer offers to tests.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

final class OrderApi {
    private OrderApi() {}

    /** orderStatus values (jobs.md §3.1); refundStatus: 0 none, 1 applied, 3 refunded, 4 refused. */
    static final int UNPAID = 1, TO_SHIP = 2, SHIPPED = 3, RECEIVED = 4, REVIEWED = 5, REFUNDED = 8, CLOSED = 11,
            CANCELLED = 12;
    /** Where the pay channels post their payment notice (public: the channel has no token). */
    static final String NOTICE_PATH = "/order/permit/payNotice";
    private static final List<String> CHANNELS = List.of("ALIPAY", "WXPAY", "CHINAPAY");

    static void register(StandInServer s) {
        Store st = s.store;
        // "0" or nothing = all, "-1" = the after-sales list (orders with a refund), else one status
        s.route("/order/queryListPage", c -> {
            String status = c.text("orderStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : c.user.orders) {
                if (status.isEmpty() || status.equals("0") || (status.equals("-1") ? refund(o) != 0
                        : status.equals(String.valueOf(status(o))))) rows.add(o);
            }
            return StandInServer.page(rows, c);
        });

        s.route("/order/findById", c -> mine(c, c.text("id")));

        s.route("/order/cancel", c -> {
            JsonObject o = mine(c, c.text("id"));
            if (status(o) != UNPAID) throw new ApiError("只有待付款的订单可以取消");
            o.addProperty("orderStatus", CANCELLED);
            o.addProperty("cancelTime", Store.now());
            return null;
        });

        s.route("/order/signFor", c -> {
            JsonObject o = mine(c, c.text("id"));
            if (status(o) != SHIPPED) throw new ApiError("订单还未发货，不能确认收货");
            o.addProperty("orderStatus", RECEIVED);
            o.addProperty("receiveTime", Store.now());
            return null;
        });

        s.route("/order/removeById", c -> {
            JsonObject o = mine(c, c.text("id"));
            int v = status(o);
            if (v != REVIEWED && v != REFUNDED && v != CLOSED && v != CANCELLED) throw new ApiError("订单未结束，不能删除");
            c.user.orders.remove(o);
            return null;
        });

        s.route("/order/refundGoods", c -> {
            JsonObject o = null;
            for (JsonObject x : c.user.orders) if (c.text("orderNo").equals(str(x, "orderNo"))) o = x;
            if (o == null) throw new ApiError("订单不存在");
            if ((status(o) != TO_SHIP && status(o) != SHIPPED) || refund(o) != 0) throw new ApiError("该订单不能申请退款");
            String reason = c.text("remark");
            if (reason.length() < 3) throw new ApiError("请填写退款原因，不少于3个字");
            o.addProperty("refundStatus", 1);
            o.addProperty("reason", reason);
            o.addProperty("refundTime", Store.now());
            return null;
        });

        s.route("/order/statistics", c -> {
            int[] n = new int[CANCELLED + 1];
            for (JsonObject o : c.user.orders) if (status(o) >= 0 && status(o) < n.length) n[status(o)]++;
            JsonObject out = new JsonObject();
            out.addProperty("thePayment", n[UNPAID]);
            out.addProperty("dropShipping", n[TO_SHIP]);
            out.addProperty("forGoods", n[SHIPPED]);
            out.addProperty("uncomments", n[RECEIVED]);
            out.addProperty("hasBeenCompleted", n[REVIEWED]);
            return out;
        });

        s.route("/order/queryLogistics2", c -> {
            JsonObject o = mine(c, c.text("id"));
            JsonObject out = new JsonObject();
            out.addProperty("expressCompany", str(o, "expressCompany"));
            out.addProperty("expressNo", str(o, "expressNo"));
            out.add("tracks", o.get("tracks"));
            return out;
        });

        s.route("/order/pay", c -> pay(s, c));

        s.route(NOTICE_PATH, c -> {
            notice(st, c);
            return "success";
        });
    }

    // ---- paying -------------------------------------------------------------------------------

    /** Hands the orders' sum to the chosen channel: payInfo with that channel's fields, notice URL included. */
    private static Object pay(StandInServer s, Call c) {
        List<String> ids = new ArrayList<>();
        JsonElement list = c.raw("orderList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) if (!e.isJsonNull()) ids.add(e.getAsString());
        } else {
            for (String id : c.text("orderList").split(",")) if (!id.isBlank()) ids.add(id.trim());
        }
        if (ids.isEmpty()) throw new ApiError("请选择要支付的订单");
        String channel = c.text("tradeType");
        if (!CHANNELS.contains(channel)) throw new ApiError("请选择支付方式");
        long cents = 0;
        String subject = null;
        JsonArray orderIds = new JsonArray();
        List<JsonObject> orders = new ArrayList<>();
        for (String id : ids) {
            JsonObject o = mine(c, id);
            if (status(o) != UNPAID) throw new ApiError("订单" + str(o, "orderNo") + "不是待付款状态");
            cents += Math.round(o.get("actualAmount").getAsDouble() * 100);
            if (subject == null) subject = str(o.getAsJsonArray("goodsList").get(0).getAsJsonObject(), "goodsName");
            orderIds.add(id);
            orders.add(o);
        }
        String payOrderNo = Store.newId("P");
        for (JsonObject o : orders) o.addProperty("payOrderNo", payOrderNo);
        JsonObject payment = new JsonObject();
        payment.addProperty("userId", c.user.id);
        payment.addProperty("tradeType", channel);
        payment.addProperty("cents", cents);
        payment.add("orderIds", orderIds);
        s.store.payments.put(payOrderNo, payment);
        JsonObject out = new JsonObject();
        out.add("payInfo", payInfo(s.baseUrl() + StandInServer.APP_PREFIX + NOTICE_PATH, channel, payOrderNo, cents, subject));
        return out;
    }

    /** The channel's payInfo for a payment of cents, whose notice goes to the URL notice (also WalletApi). */
    static JsonObject payInfo(String notice, String channel, String payOrderNo, long cents, String subject) {
        String yuan = String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
        Date now = new Date();
        JsonObject info = new JsonObject();
        if (channel.equals("ALIPAY")) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", payOrderNo);
            biz.addProperty("total_amount", yuan);
            biz.addProperty("subject", subject);
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String unsigned = "app_id=2021000000000000&biz_content=" + enc(biz.toString()) + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&notify_url=" + enc(notice) + "&sign_type=RSA2&timestamp="
                    + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)) + "&version=1.0";
            // The sign here is the SHA-256 hex of the unsigned text, made with no key. With
            // Alipay, sign_type=RSA2 means an RSA signature over SHA-256 made with the merchant's
            // private key and sent base64-encoded, so a client or SDK that checks the signature
            // will not accept this one.
            info.addProperty("aliPay", unsigned + "&sign=" + enc(digest(unsigned)));
        } else if (channel.equals("WXPAY")) {
            info.addProperty("appid", "wx0000000000standin");
            info.addProperty("partnerid", "1900000000");
            // The prepayid is built locally from the pay order number. WeChat Pay only returns a
            // prepayid from its own unified order request, so this id is unknown to WeChat.
            info.addProperty("prepayid", "wx" + payOrderNo);
            info.addProperty("noncestr", digest(payOrderNo + now.getTime()).substring(0, 32));
            info.addProperty("timestamp", String.valueOf(now.getTime() / 1000));
            info.addProperty("package", "Sign=WXPay");
            // The sign is cut from a SHA-256 hex of the JSON text of the fields set above. In
            // WeChat Pay's app payment the sign is built from the key=value pairs sorted by key,
            // joined with &, with the merchant key appended, then hashed (MD5 by default) and
            // uppercased. A client that checks it will reject this value.
            info.addProperty("sign", digest(info.toString()).substring(0, 32).toUpperCase(Locale.ROOT));
        } else {
            info.addProperty("Version", "20150922");
            info.addProperty("BusiType", "0001");
            info.addProperty("MerId", "000091500000001");
            info.addProperty("MerBgUrl", notice);
            info.addProperty("RemoteAddr", "127.0.0.1");
            info.addProperty("MerOrderNo", payOrderNo);
            info.addProperty("OrderAmt", String.valueOf(cents));
            info.addProperty("TranDate", new SimpleDateFormat("yyyyMMdd").format(now));
            info.addProperty("TranTime", new SimpleDateFormat("HHmmss").format(now));
            info.addProperty("AccessType", "0");
            info.addProperty("TranType", "0001");
            info.addProperty("BankInstNo", "");
            info.addProperty("CommodityMsg", subject);
            info.addProperty("CurryNo", "CNY");
            info.addProperty("RiskData", "");
            info.addProperty("Signature", digest(info.toString()));
        }
        return info;
    }

    /** The pay order a channel's notice names: Alipay sends out_trade_no, ChinaPay MerOrderNo. */
    static String noticeOrderNo(Call c) {
        return c.text("out_trade_no").isEmpty() ? c.text("MerOrderNo") : c.text("out_trade_no");
    }

    /**
     * Checks a channel's notice against its pay order (null: unknown) and says whether it was paid.
     * Alipay sends total_amount/trade_status, ChinaPay OrderAmt (cents)/OrderStatus.
     */
    static boolean noticePaid(Call c, JsonObject payment) {
        boolean alipay = !c.text("out_trade_no").isEmpty();
        if (payment == null) throw new ApiError("支付单不存在");
        long cents;
        try {
            cents = alipay ? Math.round(Double.parseDouble(c.text("total_amount")) * 100) : Long.parseLong(c.text("OrderAmt"));
        } catch (NumberFormatException e) {
            throw new ApiError("支付金额有误");
        }
        if (cents != payment.get("cents").getAsLong()) throw new ApiError("支付金额不符");
        return alipay ? c.text("trade_status").equals("TRADE_SUCCESS") : c.text("OrderStatus").equals("0000");
    }

    /** The channel's notice for goods orders: a paid pay order moves its orders on to shipping. */
    private static void notice(Store st, Call c) {
        String payOrderNo = noticeOrderNo(c);
        JsonObject payment = st.payments.get(payOrderNo);
        if (!noticePaid(c, payment)) return;
        st.payments.remove(payOrderNo);
        Store.Account a = st.accountsById.get(payment.get("userId").getAsString());
        for (JsonElement id : payment.getAsJsonArray("orderIds")) {
            for (JsonObject o : a.orders) {
                if (id.getAsString().equals(str(o, "id")) && status(o) == UNPAID) {
                    o.addProperty("orderStatus", TO_SHIP);
                    o.addProperty("payOrderNo", payOrderNo);
                    o.addProperty("payTime", Store.now());
                    o.addProperty("tradeType", payment.get("tradeType").getAsString());
                }
            }
        }
    }

    // ---- back office --------------------------------------------------------------------------

    /** One piece of each goods id (data.json goods, first spec), a repeated id adds a piece; sent to the default address. */
    static String place(Store st, String phone, String... goodsIds) {
        Store.Account a = st.accountsByName.get(phone);
        if (a == null) throw new IllegalArgumentException("no account " + phone);
        Map<String, JsonObject> lines = new LinkedHashMap<>();
        JsonObject first = null;
        double postage = 0;
        for (String gid : goodsIds) {
            JsonObject line = lines.get(gid);
            if (line != null) {
                line.addProperty("count", line.get("count").getAsInt() + 1);
                continue;
            }
            JsonObject g = goods(st, gid);
            if (first == null) first = g;
            JsonArray specs = g.has("specsList") ? g.getAsJsonArray("specsList") : new JsonArray();
            JsonObject spec = specs.isEmpty() ? null : specs.get(0).getAsJsonObject();
            line = new JsonObject();
            line.addProperty("id", Store.newId("L"));
            line.addProperty("goodsId", gid);
            line.addProperty("goodsName", str(g, "name"));
            line.addProperty("goodsImageUrl", str(g, "imageUrl"));
            line.addProperty("spescId", spec == null ? "" : str(spec, "id"));
            line.addProperty("spescName", spec == null ? "" : str(spec, "specsName"));
            line.addProperty("price", (spec == null ? g.get("discountPrice") : spec.get("price")).getAsDouble());
            line.addProperty("count", 1);
            lines.put(gid, line);
            postage += g.has("postage") ? g.get("postage").getAsDouble() : 0;
        }
        if (first == null) throw new IllegalArgumentException("no goods");
        JsonObject ship = null;
        for (JsonObject x : a.addresses) if (ship == null || "1".equals(str(x, "isDefault"))) ship = x;
        return str(newOrder(a, ship, str(first, "storeId"), str(first, "shopName"), lines.values(), postage, null, 0), "id");
    }

    /** An unpaid order of these goods lines (id, goodsId, goodsName, goodsImageUrl, spescId, spescName, price, count),
     *  sent to ship (or to the account's own name when null), less the coupon's amount; added first to the account's orders. */
    static JsonObject newOrder(Store.Account a, JsonObject ship, String scoreId, String shopName, Collection<JsonObject> lines,
            double postage, String couponId, double couponPrice) {
        JsonArray goodsList = new JsonArray();
        double amount = 0;
        int count = 0;
        for (JsonObject line : lines) {
            double total = line.get("price").getAsDouble() * line.get("count").getAsInt();
            line.addProperty("totalPrice", total);
            amount += total;
            count += line.get("count").getAsInt();
            goodsList.add(line);
        }
        JsonObject o = new JsonObject();
        String id = Store.newId("");
        o.addProperty("id", id);
        o.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        o.addProperty("userId", a.id);
        o.addProperty("scoreId", scoreId);
        o.addProperty("shopName", shopName);
        o.addProperty("orderStatus", UNPAID);
        o.addProperty("refundStatus", 0);
        o.addProperty("count", count);
        o.addProperty("orderAmount", amount);
        o.addProperty("postage", postage);
        if (couponId == null) o.addProperty("couponId", 0); else o.addProperty("couponId", couponId);
        o.addProperty("couponPrice", String.format(Locale.ROOT, "%.2f", couponPrice));
        o.addProperty("integral", 0);
        o.addProperty("actualAmount", amount + postage - couponPrice);
        o.addProperty("shipId", ship == null ? "" : str(ship, "id"));
        o.addProperty("linkPerson", ship == null ? a.profile.get("nickname").getAsString() : str(ship, "linkPerson"));
        o.addProperty("linkPhone", ship == null ? a.account : str(ship, "linkPhone"));
        o.addProperty("area", ship == null ? "" : str(ship, "area"));
        o.addProperty("shipAddress", ship == null ? "" : str(ship, "shipAddress"));
        o.addProperty("remark", "");
        o.addProperty("createTime", Store.now());
        for (String k : new String[] {"payTime", "tradeType", "payOrderNo", "expressCompany", "expressNo", "shipmentsTime",
                "reason", "refundTime"}) {
            o.addProperty(k, "");
        }
        o.add("goodsList", goodsList);
        o.add("tracks", new JsonArray());
        a.orders.add(0, o);
        return o;
    }

    /** The shop sends a paid order: status 3 with the carrier's first logistics entry. */
    static void ship(Store st, String orderId, String company, String number) {
        JsonObject o = any(st, orderId);
        if (status(o) != TO_SHIP || refund(o) == 1) throw new IllegalStateException("order " + orderId + " cannot be shipped");
        o.addProperty("orderStatus", SHIPPED);
        o.addProperty("expressCompany", company);
        o.addProperty("expressNo", number);
        o.addProperty("shipmentsTime", Store.now());
        JsonObject track = new JsonObject();
        track.addProperty("context", "【" + company + "】已揽收，运单号 " + number);
        track.addProperty("time", Store.now());
        o.getAsJsonArray("tracks").add(track);
    }

    /** The shop settles a refund request: agreed = refunded (status 8), else refused. */
    static void settleRefund(Store st, String orderId, boolean agree) {
        JsonObject o = any(st, orderId);
        if (refund(o) != 1) throw new IllegalStateException("order " + orderId + " has no refund request");
        o.addProperty("refundStatus", agree ? 3 : 4);
        if (agree) o.addProperty("orderStatus", REFUNDED);
    }

    static JsonObject any(Store st, String orderId) {
        for (Store.Account a : st.accountsById.values()) {
            for (JsonObject o : a.orders) if (orderId.equals(str(o, "id"))) return o;
        }
        throw new IllegalArgumentException("no order " + orderId);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JsonObject mine(Call c, String id) {
        for (JsonObject o : c.user.orders) if (id.equals(str(o, "id"))) return o;
        throw new ApiError("订单不存在");
    }

    private static JsonObject goods(Store st, String id) {
        JsonElement list = st.data.get("goods");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("no goods " + id + " in data.json");
    }

    private static int status(JsonObject o) {
        return o.get("orderStatus").getAsInt();
    }

    private static int refund(JsonObject o) {
        return o.get("refundStatus").getAsInt();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The stand-in's signature: SHA-256 of the signed text, in hex. */
    private static String digest(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
