// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// The shop: goods types, goods (data.json "goods" and "mall.goods", each with its specs, stock and
// store) listed by tag, type, featured flag or name, the goods detail; the cart per account; the
// account's coupons (those of data.json "mall.coupons", issued to each new account); /order/push making one unpaid order per store (OrderApi's shape).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

final class MallApi {
    private MallApi() {}

    static final String OFF_SHELF = "10B";

    static void register(StandInServer s) {
        Store st = s.store;
        // kept under the store's lock like all state: cart lines per account id
        Map<String, List<JsonObject>> carts = new HashMap<>();

        s.route("/goodsType/permit/queryListPage", c -> {
            List<JsonObject> rows = objects(mall(st).get("types"));
            JsonObject page = StandInServer.page(rows, c);
            if (c.str("pageSize") == null) page = StandInServer.page(rows, withSize(c, Math.max(1, rows.size())));
            return page;
        });

        s.route("/goods/permit/queryListPage", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : allGoods(st)) {
                if (!c.text("tag").isEmpty() && !c.text("tag").equals(str(g, "tag"))) continue;
                if (OFF_SHELF.equals(str(g, "status")) && "general".equals(str(g, "tag"))) continue;
                if (!c.text("typeId").isEmpty() && !c.text("typeId").equals(str(g, "typeId"))) continue;
                if (!c.text("choiceStatus").isEmpty() && !c.text("choiceStatus").equals(str(g, "choiceStatus"))) continue;
                if (!c.text("name").isEmpty() && !str(g, "name").contains(c.text("name"))) continue;
                JsonObject row = g.deepCopy();
                row.remove("specsList");
                row.remove("content");
                row.addProperty("goodsId", str(g, "id"));
                rows.add(row);
            }
            return StandInServer.page(rows, c);
        });

        s.route("/goods/permit/findById", c -> {
            JsonObject g = goods(st, c.text("id"));
            JsonObject out = g.deepCopy();
            JsonArray specs = new JsonArray();
            for (JsonObject sp : objects(g.get("specsList"))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(sp, "id"));
                o.addProperty("specName", str(sp, "specsName"));
                o.addProperty("discountPrice", sp.get("price").getAsDouble());
                o.addProperty("imageUrl", str(sp, "imageUrl"));
                o.addProperty("stock", sp.get("stock").getAsInt());
                specs.add(o);
            }
            out.add("specsList", specs);
            return out;
        });

        // ---- cart ---------------------------------------------------------------------------
        s.route("/shopCart/push", c -> {
            JsonObject g = goods(st, c.text("goodsId"));
            JsonObject spec = spec(g, c.text("specsId"));
            int count = c.intOr("count", 0);
            if (count < 1) throw new ApiError("请选择购买数量");
            List<JsonObject> cart = carts.computeIfAbsent(c.user.id, k -> new ArrayList<>());
            JsonObject line = null;
            for (JsonObject l : cart) if (str(l, "goodsId").equals(str(g, "id")) && str(l, "specsId").equals(str(spec, "id"))) line = l;
            int total = count + (line == null ? 0 : line.get("count").getAsInt());
            checkStock(spec, total);
            if (line == null) {
                line = new JsonObject();
                line.addProperty("id", Store.newId("C"));
                line.addProperty("goodsId", str(g, "id"));
                line.addProperty("specsId", str(spec, "id"));
                line.addProperty("scoreId", str(g, "storeId"));
                line.addProperty("shopName", str(g, "shopName"));
                line.addProperty("goodsName", str(g, "name"));
                line.addProperty("goodsImageUrl", str(g, "imageUrl"));
                line.addProperty("specsName", str(spec, "specsName"));
                cart.add(0, line);
            }
            line.addProperty("count", total);
            return null;
        });

        s.route("/shopCart/queryListPage", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : carts.getOrDefault(c.user.id, List.of())) {
                JsonObject spec = spec(goods(st, str(l, "goodsId")), str(l, "specsId"));
                double price = spec.get("price").getAsDouble();
                JsonObject row = l.deepCopy();
                row.addProperty("price", price);
                row.addProperty("discountPrice", price);
                row.addProperty("totalPrice", price * l.get("count").getAsInt());
                row.addProperty("specsStock", spec.get("stock").getAsInt());
                rows.add(row);
            }
            return StandInServer.page(rows, c);
        });

        s.route("/shopCart/update", c -> {
            JsonObject line = cartLine(carts, c, c.text("id"));
            int count = c.intOr("count", 0);
            if (count < 1) throw new ApiError("宝贝数量不能再减少了");
            checkStock(spec(goods(st, str(line, "goodsId")), str(line, "specsId")), count);
            line.addProperty("count", count);
            return null;
        });

        s.route("/shopCart/delete", c -> {
            List<JsonObject> gone = new ArrayList<>();
            for (String id : c.text("ids").split(",")) if (!id.isBlank()) gone.add(cartLine(carts, c, id.trim()));
            if (gone.isEmpty()) throw new ApiError("请选择要删除的商品");
            carts.get(c.user.id).removeAll(gone);
            return null;
        });

        // ---- coupons ------------------------------------------------------------------------
        s.route("/coupon/queryUserCoupon", c -> {
            JsonObject best = best(usable(c.user.coupons, amount(c)));
            if (best == null) return null;
            JsonObject out = new JsonObject();
            out.addProperty("id", str(best, "id"));
            out.add("discountAmount", best.get("discountAmount"));
            return out;
        });

        s.route("/coupon/queryUserCouponList", c -> {
            List<JsonObject> can = usable(c.user.coupons, amount(c));
            JsonObject best = best(can);
            JsonArray canUse = new JsonArray();
            JsonArray notUse = new JsonArray();
            for (JsonObject k : c.user.coupons) {
                if (k.get("status").getAsInt() != 1) continue;
                JsonObject row = k.deepCopy();
                row.addProperty("optimal", k == best);
                row.addProperty("select", false);
                (can.contains(k) ? canUse : notUse).add(row);
            }
            JsonObject out = new JsonObject();
            out.add("canUseList", canUse);
            out.add("notUseList", notUse);
            return out;
        });

        // ---- placing orders -----------------------------------------------------------------
        s.route("/order/push", c -> {
            JsonObject ship = null;
            for (JsonObject x : c.user.addresses) if (c.text("shipId").equals(str(x, "id"))) ship = x;
            if (ship == null) throw new ApiError("请选择收货地址");
            List<JsonObject> vos = objects(c.raw("orderPayVos"));
            if (vos.isEmpty()) throw new ApiError("请选择商品");
            // every line is checked before anything changes
            Map<String, List<JsonObject>> byStore = new LinkedHashMap<>();
            Map<String, JsonObject> storeGoods = new HashMap<>();
            Map<JsonObject, Integer> taken = new HashMap<>();
            double amount = 0;
            for (JsonObject vo : vos) {
                for (JsonObject in : objects(vo.get("goodsList"))) {
                    JsonObject g = goods(st, str(in, "goodsId"));
                    JsonObject spec = spec(g, str(in, "spescId"));
                    int count = in.has("count") ? in.get("count").getAsInt() : 0;
                    if (count < 1) throw new ApiError("请选择购买数量");
                    taken.merge(spec, count, Integer::sum);
                    checkStock(spec, taken.get(spec));
                    JsonObject line = new JsonObject();
                    line.addProperty("id", Store.newId("L"));
                    line.addProperty("goodsId", str(g, "id"));
                    line.addProperty("goodsName", str(g, "name"));
                    line.addProperty("goodsImageUrl", str(g, "imageUrl"));
                    line.addProperty("spescId", str(spec, "id"));
                    line.addProperty("spescName", str(spec, "specsName"));
                    line.addProperty("price", spec.get("price").getAsDouble());
                    line.addProperty("count", count);
                    amount += spec.get("price").getAsDouble() * count;
                    byStore.computeIfAbsent(str(g, "storeId"), k -> new ArrayList<>()).add(line);
                    storeGoods.putIfAbsent(str(g, "storeId"), g);
                }
            }
            if (byStore.isEmpty()) throw new ApiError("请选择商品");
            JsonObject coupon = null;
            if (!c.text("couponId").isEmpty() && !c.text("couponId").equals("0")) {
                for (JsonObject k : usable(c.user.coupons, amount)) if (c.text("couponId").equals(str(k, "id"))) coupon = k;
                if (coupon == null) throw new ApiError("优惠券不可用");
            }
            // stock is held for the unpaid orders; the cart keeps only what was not ordered
            for (Map.Entry<JsonObject, Integer> e : taken.entrySet()) {
                int stock = e.getKey().get("stock").getAsInt();
                if (stock != -1) e.getKey().addProperty("stock", stock - e.getValue());
            }
            List<JsonObject> cart = carts.getOrDefault(c.user.id, new ArrayList<>());
            JsonArray ids = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byStore.entrySet()) {
                JsonObject g = storeGoods.get(e.getKey());
                double postage = 0;
                for (JsonObject line : e.getValue()) {
                    postage = Math.max(postage, goods(st, str(line, "goodsId")).has("postage")
                            ? goods(st, str(line, "goodsId")).get("postage").getAsDouble() : 0);
                    cart.removeIf(l -> str(l, "goodsId").equals(str(line, "goodsId")) && str(l, "specsId").equals(str(line, "spescId")));
                }
                // the coupon goes to the first order
                double off = coupon != null && ids.isEmpty() ? coupon.get("discountAmount").getAsDouble() : 0;
                JsonObject o = OrderApi.newOrder(c.user, ship, e.getKey(), str(g, "shopName"), e.getValue(), postage,
                        off > 0 ? str(coupon, "id") : null, off);
                String remark = "";
                for (JsonObject vo : vos) if (e.getKey().equals(str(vo, "scoreId"))) remark = str(vo, "remark");
                o.addProperty("remark", remark);
                ids.add(str(o, "id"));
            }
            if (coupon != null) coupon.addProperty("status", 2);
            return ids;
        });
    }

    // ---- back office --------------------------------------------------------------------------

    /** Puts a goods item on ("10A") or off ("10B") the shelf. */
    static void setStatus(Store st, String goodsId, String status) {
        goods(st, goodsId).addProperty("status", status);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JsonObject mall(Store st) {
        JsonElement m = st.data.get("mall");
        return m != null && m.isJsonObject() ? m.getAsJsonObject() : new JsonObject();
    }

    /** data.json "goods" and "mall.goods", each with its "mall.info" entry (type, featured flag, sales, detail) merged in. */
    private static List<JsonObject> allGoods(Store st) {
        List<JsonObject> all = new ArrayList<>(objects(st.data.get("goods")));
        all.addAll(objects(mall(st).get("goods")));
        JsonElement info = mall(st).get("info");
        for (JsonObject g : all) {
            if (info != null && info.getAsJsonObject().has(str(g, "id")) && !g.has("typeId")) {
                for (Map.Entry<String, JsonElement> e : info.getAsJsonObject().getAsJsonObject(str(g, "id")).entrySet()) {
                    g.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
        return all;
    }

    private static JsonObject goods(Store st, String id) {
        for (JsonObject g : allGoods(st)) if (id.equals(str(g, "id"))) return g;
        throw new ApiError("商品不存在");
    }

    /** The goods' spec; refused when the goods is off the shelf. */
    private static JsonObject spec(JsonObject g, String specId) {
        if (OFF_SHELF.equals(str(g, "status"))) throw new ApiError("该商品已下架");
        for (JsonObject sp : objects(g.get("specsList"))) if (specId.equals(str(sp, "id"))) return sp;
        throw new ApiError("请选择商品规格");
    }

    private static void checkStock(JsonObject spec, int count) {
        int stock = spec.get("stock").getAsInt();
        if (stock != -1 && count > stock) throw new ApiError("库存不足");
    }

    private static JsonObject cartLine(Map<String, List<JsonObject>> carts, Call c, String id) {
        for (JsonObject l : carts.getOrDefault(c.user.id, List.of())) if (id.equals(str(l, "id"))) return l;
        throw new ApiError("购物车中没有该商品");
    }

    /** Gives a new account the coupons of data.json, valid for their "days". */
    static void giveCoupons(Store st, Store.Account a) {
        List<JsonObject> list = a.coupons;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonObject tpl : objects(mall(st).get("coupons"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.newId(""));
            o.addProperty("couponName", str(tpl, "couponName"));
            o.add("discountAmount", tpl.get("discountAmount"));
            o.add("fullReductionAmount", tpl.get("fullReductionAmount"));
            o.addProperty("useExplain", str(tpl, "useExplain"));
            o.addProperty("status", 1);
            long days = tpl.has("days") ? tpl.get("days").getAsLong() : 30;
            o.addProperty("effectiveTime", f.format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000L)));
            list.add(o);
        }
    }

    /** Unused coupons whose threshold the amount reaches. */
    private static List<JsonObject> usable(List<JsonObject> all, double amount) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : all) {
            if (k.get("status").getAsInt() == 1 && k.get("fullReductionAmount").getAsDouble() <= amount + 1e-9) out.add(k);
        }
        return out;
    }

    private static JsonObject best(List<JsonObject> list) {
        JsonObject best = null;
        for (JsonObject k : list) {
            if (best == null || k.get("discountAmount").getAsDouble() > best.get("discountAmount").getAsDouble()) best = k;
        }
        return best;
    }

    private static double amount(Call c) {
        try {
            return Double.parseDouble(c.text("amount"));
        } catch (NumberFormatException e) {
            throw new ApiError("金额有误");
        }
    }

    private static Call withSize(Call c, int size) {
        JsonObject p = c.params.deepCopy();
        p.addProperty("pageSize", size);
        return new Call(c.method, c.path, p, c.user, c.token);
    }

    private static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
