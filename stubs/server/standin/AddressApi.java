// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Shipping addresses, kept per account; the isDefault=="1" row is listed first.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

final class AddressApi {
    private AddressApi() {}

    private static final String[] FIELDS = {"linkPerson", "linkPhone", "area", "shipAddress", "isDefault"};

    static void register(StandInServer s) {
        s.route("/shipAddress/queryListPage", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : c.user.addresses) if ("1".equals(str(a, "isDefault"))) rows.add(a);
            for (JsonObject a : c.user.addresses) if (!"1".equals(str(a, "isDefault"))) rows.add(a);
            return StandInServer.page(rows, c);
        });

        s.route("/shipAddress/push", c -> {
            checkRequired(c);
            JsonObject a = new JsonObject();
            copy(c, a);
            a.addProperty("id", Store.newId(""));
            a.addProperty("userId", c.user.id);
            if (!"1".equals(str(a, "isDefault"))) a.addProperty("isDefault", "0");
            a.addProperty("createTime", Store.now());
            c.user.addresses.add(0, a); // newest first (after the default)
            onlyDefault(c.user, a);
            return null;
        });

        s.route("/shipAddress/update", c -> {
            JsonObject a = find(c.user, c.text("id"));
            if (a == null) throw new ApiError("地址不存在");
            checkRequired(c);
            copy(c, a);
            a.addProperty("updateTime", Store.now());
            onlyDefault(c.user, a);
            return null;
        });

        s.route("/shipAddress/delete", c -> {
            List<String> ids = Arrays.stream(c.text("ids").split(",")).map(String::trim).filter(x -> !x.isEmpty()).toList();
            List<JsonObject> gone = new ArrayList<>();
            for (String id : ids) { JsonObject a = find(c.user, id); if (a != null) gone.add(a); }
            if (gone.isEmpty()) throw new ApiError("地址不存在");
            c.user.addresses.removeAll(gone);
            return null;
        });
    }

    /** The address fields the app always sends (the same four on push and update). */
    private static void checkRequired(Call c) {
        for (String f : FIELDS) {
            if (!f.equals("isDefault") && c.text(f).isEmpty()) throw new ApiError("请填写收货人、电话、所在地区和详细地址");
        }
    }

    /** Keeps every scalar the client sent (known fields and any others), except ids. */
    private static void copy(Call c, JsonObject a) {
        for (Map.Entry<String, JsonElement> e : c.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("id") || k.equals("userId") || k.equals("currentPage") || k.equals("pageSize")) continue;
            if (e.getValue().isJsonPrimitive()) a.addProperty(k, e.getValue().getAsString());
        }
        for (String f : FIELDS) if (!a.has(f)) a.addProperty(f, "");
    }

    private static void onlyDefault(Store.Account u, JsonObject keep) {
        if (!"1".equals(str(keep, "isDefault"))) return;
        for (JsonObject o : u.addresses) if (o != keep) o.addProperty("isDefault", "0");
    }

    private static JsonObject find(Store.Account u, String id) {
        for (JsonObject a : u.addresses) if (id.equals(str(a, "id"))) return a;
        return null;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
