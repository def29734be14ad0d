// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Appraisal and collection: goods categories and appraisers (data.json), a collection item (/treasure/apply) or an
// appraisal request to one appraiser (/appraisal/apply, with the appraisal fee to pay through a channel), each
// account's records listed newest first.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

final class AppraisalApi {
    private AppraisalApi() {}

    static final String NOTICE_PATH = "/appraisal/permit/payNotice";
    private static final String[] FIELDS = {"ownerName", "ownerSex", "ownerPhone", "ownerAddress", "name", "category", "author", "desc", "photos"};

    static void register(StandInServer s) {
        JsonObject data = s.store.data;
        // by account id, newest first; used under the store's lock like all state
        Map<String, List<JsonObject>> treasures = new HashMap<>();
        Map<String, List<JsonObject>> appraisals = new HashMap<>();
        Map<String, JsonObject> payments = new HashMap<>();

        s.route("/goodsCategory/queryListPage", c -> StandInServer.page(ContentApi.rows(data, "goodsCategories"), c));

        s.route("/appraiser/queryListPage", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : ContentApi.rows(data, "appraisers")) {
                if (c.text("organization").isEmpty() || c.text("organization").equals(ContentApi.str(a, "organization"))) rows.add(a);
            }
            return StandInServer.page(rows, c);
        });

        s.route("/appraiser/skillcategories", c -> appraiser(data, c.text("id")).get("skills"));

        s.route("/treasure/apply", c -> {
            treasures.computeIfAbsent(c.user.id, k -> new ArrayList<>()).add(0, record(c));
            return null;
        });

        s.route("/appraisal/apply", c -> {
            JsonObject appraiser = appraiser(data, c.text("appraiserId"));
            JsonObject r = record(c);
            boolean skilled = false;
            for (JsonElement e : appraiser.getAsJsonArray("skills")) skilled |= e.getAsString().equals(c.text("category"));
            if (!skilled) throw new ApiError("该鉴定师不鉴定此类藏品");
            r.addProperty("appraiserId", ContentApi.str(appraiser, "id"));
            r.addProperty("orderNo", Store.newId("J"));
            r.addProperty("amount", appraiser.get("price").getAsDouble());
            r.addProperty("payStatus", "0");
            appraisals.computeIfAbsent(c.user.id, k -> new ArrayList<>()).add(0, r);
            JsonObject out = new JsonObject();
            out.addProperty("orderNo", ContentApi.str(r, "orderNo"));
            return out;
        });

        s.route("/treasure/queryListPage", c -> StandInServer.page(treasures.getOrDefault(c.user.id, List.of()), c));
        s.route("/appraisal/queryListPage", c -> StandInServer.page(appraisals.getOrDefault(c.user.id, List.of()), c));

        s.route("/appraisal/pay", c -> {
            JsonObject r = null;
            for (JsonObject a : appraisals.getOrDefault(c.user.id, List.of())) if (c.text("orderNo").equals(ContentApi.str(a, "orderNo"))) r = a;
            if (r == null) throw new ApiError("鉴定单不存在");
            if (!"0".equals(ContentApi.str(r, "payStatus"))) throw new ApiError("鉴定费已支付");
            String channel = c.text("payType");
            if (!List.of("ALIPAY", "WXPAY", "CHINAPAY").contains(channel)) throw new ApiError("请选择支付方式");
            long cents = Math.round(r.get("amount").getAsDouble() * 100);
            String payOrderNo = Store.newId("P");
            JsonObject payment = new JsonObject();
            payment.addProperty("cents", cents);
            payment.addProperty("tradeType", channel);
            payment.add("record", r);
            payments.put(payOrderNo, payment);
            JsonObject out = new JsonObject();
            out.add("payInfo", OrderApi.payInfo(s.baseUrl() + StandInServer.APP_PREFIX + NOTICE_PATH, channel, payOrderNo, cents, "鉴定费"));
            return out;
        });

        // The channel's notice (read by OrderApi.noticePaid): a paid fee marks its record paid.
        s.route(NOTICE_PATH, c -> {
            JsonObject payment = payments.get(OrderApi.noticeOrderNo(c));
            if (OrderApi.noticePaid(c, payment)) {
                payments.values().remove(payment);
                JsonObject r = payment.getAsJsonObject("record");
                r.addProperty("payStatus", "1");
                r.addProperty("payType", payment.get("tradeType").getAsString());
                r.addProperty("payTime", Store.now());
            }
            return "success";
        });
    }

    private static JsonObject appraiser(JsonObject data, String id) {
        for (JsonObject a : ContentApi.rows(data, "appraisers")) if (id.equals(ContentApi.str(a, "id"))) return a;
        throw new ApiError("鉴定师不存在");
    }

    /** The owner's and the item's fields, all required; photos is the comma list of uploaded image urls. */
    private static JsonObject record(Call c) {
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.newId("R"));
        for (String f : FIELDS) {
            if (c.text(f).isEmpty()) throw new ApiError(f.equals("photos") ? "请上传图片" : "请填写完整信息");
            r.addProperty(f, c.text(f));
        }
        if (!c.text("ownerSex").equals("1") && !c.text("ownerSex").equals("2")) throw new ApiError("请选择性别");
        r.addProperty("images", c.text("photos"));
        r.addProperty("createTime", Store.now());
        return r;
    }
}
