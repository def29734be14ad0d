// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Goods reviews: the buyer reviews each goods of a received order (status 4), which then counts as done
// (status 5); the reviews of one goods are listed newest first, paged.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import standin.StandInServer.ApiError;

final class EvaluateApi {
    private EvaluateApi() {}

    static void register(StandInServer s) {
        List<JsonObject> kept = new ArrayList<>(); // newest first; used under the store's lock like all state

        s.route("/goodsEvaluate/push", c -> {
            JsonObject order = null;
            for (JsonObject o : c.user.orders) if (c.text("orderId").equals(str(o, "id"))) order = o;
            if (order == null) throw new ApiError("订单不存在");
            if (order.get("orderStatus").getAsInt() != OrderApi.RECEIVED) throw new ApiError("该订单不能评价");
            JsonElement list = c.raw("goodsEvaluateList");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) throw new ApiError("请填写评价");
            List<JsonObject> made = new ArrayList<>();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject line = null;
                for (JsonElement g : order.getAsJsonArray("goodsList")) {
                    if (str(in, "goodsId").equals(str(g.getAsJsonObject(), "goodsId"))) line = g.getAsJsonObject();
                }
                if (line == null) throw new ApiError("订单中没有该商品");
                if (str(in, "evaluate").isBlank()) throw new ApiError("评价内容不能为空");
                float score;
                try {
                    score = Float.parseFloat(str(in, "score"));
                } catch (NumberFormatException bad) {
                    throw new ApiError("请给商品评分");
                }
                if (score < 1 || score > 5) throw new ApiError("评分应为1到5分");
                JsonObject ev = new JsonObject();
                ev.addProperty("id", Store.newId("E"));
                ev.addProperty("orderId", str(order, "id"));
                ev.addProperty("goodsId", str(line, "goodsId"));
                ev.addProperty("goodsSpecsName", str(line, "spescName"));
                ev.addProperty("scoreId", str(order, "scoreId"));
                ev.addProperty("userId", c.user.id);
                ev.addProperty("nickName", str(c.user.profile, "nickname"));
                ev.addProperty("avatar", str(c.user.profile, "avatar"));
                ev.addProperty("score", score);
                ev.addProperty("evaluate", str(in, "evaluate").trim());
                ev.addProperty("imageUrl", str(in, "imageUrl"));
                ev.addProperty("createTime", Store.now());
                made.add(ev);
            }
            kept.addAll(0, made);
            order.addProperty("orderStatus", OrderApi.REVIEWED);
            return null;
        });

        s.publicRoute("/goodsEvaluate/queryListPage", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject ev : kept) if (c.text("goodsId").equals(str(ev, "goodsId"))) rows.add(ev);
            return StandInServer.page(rows, c);
        });
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
