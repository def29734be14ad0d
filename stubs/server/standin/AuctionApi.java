// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Auctions: sessions ("goodsGroupType") with their flash lots (tag "auction": grab a one-use token, turn it
// into an auction order), timed lots (tag "slap": bids raise the price by a scale, the deposit is frozen,
// the highest bidder gets an auction order when the lot ends), bid records, and real-name verification.
// Lots and sessions come from data.json ("auctionSessions", "auctionLots") with their times given in
// minutes from the server's start, so some run now, some start later and some have ended.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

final class AuctionApi {
    private AuctionApi() {}

    /** A grab token not turned into an order within this time lapses and the lot opens again. */
    static final long TOKEN_MS = 5 * 60 * 1000L;
    private static final String ID_CARD = "\\d{17}[\\dXx]";

    static void register(StandInServer s) {
        Store st = s.store;
        long base = System.currentTimeMillis();
        for (JsonObject o : list(st, "auctionSessions")) times(o, base);
        for (JsonObject o : list(st, "auctionLots")) {
            JsonObject session = o.has("groupTypeId") ? find(st, "auctionSessions", str(o, "groupTypeId")) : null;
            times(session != null ? session : o, base);
            if (session != null) {
                for (String k : new String[] {"startMs", "endMs", "startTime", "endTime"}) o.add(k, session.get(k));
            }
            o.addProperty("startPrice", o.get("price").getAsDouble());
            o.add("records", new JsonArray());
            o.add("frozen", new JsonObject());
            o.addProperty("visitCount", o.has("visitCount") ? o.get("visitCount").getAsInt() : 0);
        }

        s.route("/goodsGroupType/permit/queryListPage", c -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject o : list(st, "auctionSessions")) rows.add(session(o));
            return StandInServer.page(rows, c);
        });

        // the timed lots; any other tag is the shop's goods, answered by the path's earlier handler
        StandInServer.Handler goods = s.handler("/goods/permit/queryListPage");
        s.route("/goods/permit/queryListPage", c -> {
            if (!"slap".equals(c.text("tag"))) return other(goods, c);
            List<JsonElement> rows = new ArrayList<>();
            for (JsonObject o : lots(st, "slap")) rows.add(slapRow(st, o));
            return StandInServer.page(rows, c);
        });

        StandInServer.Handler goodsById = s.handler("/goods/permit/findById");
        s.route("/goods/permit/findById", c -> {
            JsonObject o = find(st, "auctionLots", c.text("id"));
            if (o == null || !"slap".equals(str(o, "tag"))) return other(goodsById, c);
            o.addProperty("visitCount", o.get("visitCount").getAsInt() + 1);
            JsonObject out = slapRow(st, o);
            for (String k : new String[] {"visitCount", "content", "slideshows", "deposit"}) out.add(k, o.get(k));
            out.addProperty("bidCount", o.getAsJsonArray("records").size());
            return out;
        });

        s.route("/goodsBidOnRecords/queryListPage", c -> {
            JsonObject o = lot(st, c.text("goodsId"), "slap");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement r : o.getAsJsonArray("records")) rows.add(r);
            return StandInServer.page(rows, c);
        });

        s.route("/goodsBidOnRecords/bidOn", c -> {
            JsonObject o = lot(st, c.text("goodsId"), "slap");
            settle(st, o);
            String status = slapStatus(o);
            if (status.equals("10C")) throw new ApiError("拍卖尚未开始");
            if (status.equals("10D")) throw new ApiError("拍卖已结束");
            if (c.user.payPassword == null) throw new ApiError("请先设置支付密码");
            if (!c.user.payPassword.equals(c.str("password"))) throw new ApiError("支付密码错误");
            int scale = c.intOr("scale", 0);
            if (scale < 2 || scale > 20) throw new ApiError("加价比例须在2%到20%之间");
            JsonObject frozen = o.getAsJsonObject("frozen");
            double deposit = o.get("deposit").getAsDouble();
            if (!frozen.has(c.user.id)) {
                double held = c.user.profile.get("promiseAmount").getAsDouble();
                if (held < deposit) throw new ApiError("保证金不足，请先充值保证金");
                freeze(c.user, deposit);
                frozen.addProperty(c.user.id, deposit);
            }
            double price = money(o.get("price").getAsDouble() * (100 + scale) / 100.0);
            o.addProperty("price", price);
            JsonObject r = new JsonObject();
            r.addProperty("userId", c.user.id);
            r.addProperty("userName", str(c.user.profile, "nickname"));
            r.addProperty("headImageUrl", str(c.user.profile, "avatar"));
            r.addProperty("price", price);
            r.addProperty("scale", scale);
            r.addProperty("createTime", Store.now());
            JsonArray records = o.getAsJsonArray("records");
            JsonArray newest = new JsonArray();
            newest.add(r);
            newest.addAll(records);
            o.add("records", newest);
            return null;
        });

        s.route("/goods/auction/queryListPage", c -> flashPage(st, c, false));
        s.route("/goods/auction/queryListPage2", c -> flashPage(st, c, true));

        s.route("/goods/auction/findAuctionById", c -> {
            JsonObject o = lot(st, c.text("id"), "auction");
            o.addProperty("visitCount", o.get("visitCount").getAsInt() + 1);
            JsonObject out = flashRow(st, o);
            for (String k : new String[] {"visitCount", "content", "slideshows", "startTime", "endTime"}) out.add(k, o.get(k));
            out.addProperty("userId", str(o, "sellerId"));
            out.addProperty("isPay", flashLock(st, o) == 2 && c.user.id.equals(str(o, "orderUser")));
            return out;
        });

        s.route("/limit/action/token", c -> {
            if (!"S".equals(str(c.user.profile, "authStatus"))) throw new ApiError("请先完成实名认证");
            JsonObject o = lot(st, c.text("goodsId"), "auction");
            int lock = flashLock(st, o);
            if (lock == -1) throw new ApiError("抢拍尚未开始");
            if (lock != 0) throw new ApiError(lock == 4 ? "交易已结束" : "该拍品已被抢拍");
            String token = UUID.randomUUID().toString().replace("-", "");
            o.addProperty("token", token);
            o.addProperty("tokenUser", c.user.id);
            o.addProperty("tokenUntil", System.currentTimeMillis() + TOKEN_MS);
            return token;
        });

        s.route("/limit/action/createOrder", c -> {
            String token = c.text("token");
            JsonObject o = null;
            for (JsonObject x : lots(st, "auction")) if (!token.isEmpty() && token.equals(str(x, "token"))) o = x;
            if (o == null || flashLock(st, o) != 1 || !c.user.id.equals(str(o, "tokenUser"))) throw new ApiError("抢拍凭证无效或已过期");
            o.remove("token");
            JsonObject order = AuctionOrderApi.makeOrder(c.user, str(o, "id"), str(o, "name"), str(o, "imageUrl"),
                    o.get("price").getAsDouble(), "auction");
            o.addProperty("orderUser", c.user.id);
            o.addProperty("orderId", str(order, "id"));
            return order.get("orderNo");
        });

        s.route("/customer/auth", c -> {
            String name = c.text("name");
            String idCard = c.text("idCardNumber");
            if (name.isEmpty()) throw new ApiError("请输入真实姓名");
            if (!idCard.matches(ID_CARD)) throw new ApiError("请输入正确的身份证号码");
            if ("S".equals(str(c.user.profile, "authStatus"))) throw new ApiError("您已完成实名认证");
            c.user.profile.addProperty("name", name);
            c.user.profile.addProperty("idCardNumber", idCard.toUpperCase());
            c.user.profile.addProperty("authStatus", "S");
            return null;
        });
    }

    // ---- back office (StandInServer's test helpers) -----------------------------------------------

    /** Ends a timed lot now (as its end time passing would) and settles it. */
    static void endNow(Store st, String id) {
        JsonObject o = lot0(st, id, "slap");
        long now = System.currentTimeMillis();
        if (o.get("startMs").getAsLong() > now) o.addProperty("startMs", now - 1000);
        o.addProperty("endMs", now - 1);
        o.addProperty("endTime", date(now - 1));
        settle(st, o);
    }

    // ---- timed lots ---------------------------------------------------------------------------

    private static String slapStatus(JsonObject o) {
        long now = System.currentTimeMillis();
        return now < o.get("startMs").getAsLong() ? "10C" : now < o.get("endMs").getAsLong() ? "10A" : "10D";
    }

    /** Once a timed lot has ended: the other bidders' deposits thaw (the winner's when the order is paid), the highest bidder gets an auction order. */
    private static void settle(Store st, JsonObject o) {
        if (o.has("settled") || !slapStatus(o).equals("10D")) return;
        o.addProperty("settled", true);
        JsonArray records = o.getAsJsonArray("records");
        String winner = records.isEmpty() ? null : str(records.get(0).getAsJsonObject(), "userId");
        for (String userId : o.getAsJsonObject("frozen").keySet()) {
            if (userId.equals(winner)) continue;
            Store.Account a = st.accountsById.get(userId);
            if (a != null) freeze(a, -o.getAsJsonObject("frozen").get(userId).getAsDouble());
        }
        Store.Account a = winner == null ? null : st.accountsById.get(winner);
        if (a != null) AuctionOrderApi.makeOrder(a, str(o, "id"), str(o, "name"), str(o, "imageUrl"), o.get("price").getAsDouble(), "slap");
    }

    private static JsonObject slapRow(Store st, JsonObject o) {
        settle(st, o);
        JsonObject out = new JsonObject();
        for (String k : new String[] {"id", "name", "imageUrl", "price", "description", "startTime", "endTime", "tag"}) {
            out.add(k, o.get(k));
        }
        out.addProperty("goodsId", str(o, "id"));
        out.addProperty("discountPrice", o.get("startPrice").getAsDouble());
        out.addProperty("status", slapStatus(o));
        out.addProperty("startTime21", o.get("startMs").getAsLong());
        out.addProperty("endTime21", o.get("endMs").getAsLong());
        return out;
    }

    /** A won lot's order was paid: the winner's frozen deposit for it thaws. */
    static void orderPaid(Store st, Store.Account a, String lotId) {
        JsonObject o = find(st, "auctionLots", lotId);
        JsonElement held = o == null ? null : o.getAsJsonObject("frozen").remove(a.id);
        if (held != null) freeze(a, -held.getAsDouble());
    }

    /** Moves a deposit between the account's available and frozen amounts (negative: thaws it). */
    private static void freeze(Store.Account a, double amount) {
        JsonObject p = a.profile;
        p.addProperty("promiseAmount", money(p.get("promiseAmount").getAsDouble() - amount));
        p.addProperty("frozenPromiseAmount", String.valueOf(money(Double.parseDouble(str(p, "frozenPromiseAmount")) + amount)));
    }

    // ---- flash lots ---------------------------------------------------------------------------

    /** -1 not started, 0 open, 1 token taken, 2 ordered and unpaid, 4 over (paid, or the session ended). */
    private static int flashLock(Store st, JsonObject o) {
        long now = System.currentTimeMillis();
        if (o.has("orderUser")) {
            Store.Account a = st.accountsById.get(str(o, "orderUser"));
            JsonObject order = null;
            for (JsonObject x : a.auctionOrders) if (x.get("id").getAsString().equals(str(o, "orderId"))) order = x;
            return order != null && AuctionOrderApi.unpaid(order) ? 2 : 4;
        }
        if (now < o.get("startMs").getAsLong()) return -1;
        if (now >= o.get("endMs").getAsLong()) return 4;
        if (o.has("token") && o.get("tokenUntil").getAsLong() > now) return 1;
        return 0;
    }

    private static JsonObject flashRow(Store st, JsonObject o) {
        JsonObject out = new JsonObject();
        for (String k : new String[] {"id", "name", "imageUrl", "price", "tag"}) out.add(k, o.get(k));
        int lock = flashLock(st, o);
        out.addProperty("lock", lock);
        out.addProperty("cancelTill", "");
        out.addProperty("status", lock == -1 ? "10C" : lock == 4 ? "10D" : "10A");
        return out;
    }

    /** A session's flash lots; the light variant (queryListPage2) carries only id, lock and cancelTill. */
    private static JsonObject flashPage(Store st, Call c, boolean light) {
        String group = c.text("groupTypeId");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject o : lots(st, "auction")) {
            if (!group.isEmpty() && !group.equals(str(o, "groupTypeId"))) continue;
            JsonObject row = flashRow(st, o);
            if (light) {
                JsonObject l = new JsonObject();
                for (String k : new String[] {"id", "lock", "cancelTill"}) l.add(k, row.get(k));
                row = l;
            }
            rows.add(row);
        }
        return StandInServer.page(rows, c);
    }

    // ---- sessions -----------------------------------------------------------------------------

    private static JsonObject session(JsonObject o) {
        long now = System.currentTimeMillis();
        JsonObject out = new JsonObject();
        for (String k : new String[] {"id", "name", "description", "imageUrl"}) out.add(k, o.get(k));
        String hm = "HH:mm";
        out.addProperty("startTime", new SimpleDateFormat(hm).format(new Date(o.get("startMs").getAsLong())));
        out.addProperty("endTime", new SimpleDateFormat(hm).format(new Date(o.get("endMs").getAsLong())));
        out.add("startTime2", o.get("startTime"));
        out.add("endTime2", o.get("endTime"));
        out.addProperty("currentStatus", now < o.get("startMs").getAsLong() ? "0" : now < o.get("endMs").getAsLong() ? "1" : "2");
        return out;
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** startMinutes/endMinutes (from the server's start) → startMs/endMs and the date texts. */
    private static void times(JsonObject o, long base) {
        if (o.has("startMs")) return;
        long start = base + o.get("startMinutes").getAsLong() * 60_000L;
        long end = base + o.get("endMinutes").getAsLong() * 60_000L;
        o.addProperty("startMs", start);
        o.addProperty("endMs", end);
        o.addProperty("startTime", date(start));
        o.addProperty("endTime", date(end));
    }

    private static Object other(StandInServer.Handler h, Call c) {
        if (h == null) throw new ApiError("商品不存在");
        return h.handle(c);
    }

    private static JsonObject lot(Store st, String id, String tag) {
        JsonObject o = find(st, "auctionLots", id);
        if (o == null || !tag.equals(str(o, "tag"))) throw new ApiError("拍品不存在");
        return o;
    }

    private static JsonObject lot0(Store st, String id, String tag) {
        JsonObject o = find(st, "auctionLots", id);
        if (o == null || !tag.equals(str(o, "tag"))) throw new IllegalArgumentException("no " + tag + " lot " + id);
        return o;
    }

    private static List<JsonObject> lots(Store st, String tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(st, "auctionLots")) if (tag.equals(str(o, "tag"))) out.add(o);
        return out;
    }

    private static List<JsonObject> list(Store st, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = st.data.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        return out;
    }

    private static JsonObject find(Store st, String key, String id) {
        for (JsonObject o : list(st, key)) if (id.equals(str(o, "id"))) return o;
        return null;
    }

    private static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    private static double money(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue(); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
