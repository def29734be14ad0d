// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Content the back office publishes (data.json): carousel rows by type (and by category id for type -1),
// dictionaries, knowledge articles, the system notice; the birthday wish of an account whose birthday is today.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import standin.StandInServer.ApiError;

final class ContentApi {
    private ContentApi() {}

    static void register(StandInServer s) {
        JsonObject data = s.store.data;

        // types: comma list, every row of those types (not paged)
        s.route("/carouselFigure/permit/queryList", c -> {
            List<String> types = Arrays.asList(c.text("types").split("\\s*,\\s*"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : rows(data, "carousels")) if (types.contains(str(row, "type"))) rows.add(row);
            return rows;
        });

        // one type; type -1 is a category's own banner, picked by typeId
        s.route("/carouselFigure/permit/listPage", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : rows(data, "carousels")) {
                if (str(row, "type").equals(c.text("type"))
                        && (!c.text("type").equals("-1") || str(row, "typeId").equals(c.text("typeId")))) rows.add(row);
            }
            return StandInServer.page(rows, c);
        });

        s.publicRoute("/dict/queryList", c -> {
            JsonObject dicts = data.has("dicts") ? data.getAsJsonObject("dicts") : new JsonObject();
            if (!dicts.has(c.text("name"))) throw new ApiError("字典不存在");
            return dicts.get(c.text("name"));
        });

        s.route("/article/permit/queryListPage", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : rows(data, "articles")) {
                if ((c.text("category").isEmpty() || c.text("category").equals(str(a, "category")))
                        && (c.text("type").isEmpty() || c.text("type").equals(str(a, "type")))) {
                    JsonObject row = a.deepCopy();
                    row.remove("content");
                    rows.add(row);
                }
            }
            return StandInServer.page(rows, c);
        });

        s.route("/article/permit/findById", c -> {
            for (JsonObject a : rows(data, "articles")) if (c.text("id").equals(str(a, "id"))) return a;
            throw new ApiError("文章不存在");
        });

        s.route("/notice/permit/system", c -> data.get("systemNotice"));

        // flag: the account's birthday (yyyy-MM-dd) falls on today; the home page asks it logged out too
        s.publicRoute("/member/equity/isBirthday", c -> {
            String birthday = c.user == null ? "" : str(c.user.profile, "birthday");
            String today = new SimpleDateFormat("MM-dd").format(new Date());
            JsonObject wish = data.has("birthdayWish") ? data.getAsJsonObject("birthdayWish").deepCopy() : new JsonObject();
            wish.addProperty("flag", birthday.length() == 10 && birthday.substring(5).equals(today));
            return wish;
        });
    }

    static List<JsonObject> rows(JsonObject data, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (data.has(key)) for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
