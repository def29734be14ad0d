// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// The Me tab's paths: profile changes (nickname, avatar), the message centre's notices and the user guide
// (data.json "messages", "userGuides"), and redeeming an exchange code for a coupon (data.json
// "exchangeCodes", each code once, the coupon going to the account). Order badges and the after-sales list are OrderApi's.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import standin.StandInServer.ApiError;

final class MeApi {
    private MeApi() {}

    static void register(StandInServer s) {
        Store st = s.store;
        Set<String> usedCodes = new HashSet<>(); // used under the store's lock like all state

        // only the fields sent are changed
        s.route("/customer/update", c -> {
            String nickname = c.str("nickname");
            String avatar = c.str("avatar");
            if (nickname == null && avatar == null) throw new ApiError("没有要修改的资料");
            if (nickname != null) {
                if (nickname.isBlank()) throw new ApiError("昵称不能为空");
                if (nickname.trim().length() > 20) throw new ApiError("昵称不能超过20个字");
                c.user.profile.addProperty("nickname", nickname.trim());
            }
            if (avatar != null) {
                if (!avatar.startsWith("http")) throw new ApiError("头像地址有误");
                c.user.profile.addProperty("avatar", avatar);
            }
            return null;
        });

        // type 2 = the user guide; no type = the message centre's notices
        s.route("/notice/permit/queryListPage", c -> {
            String key = c.text("type").equals("2") ? "userGuides" : "messages";
            List<JsonObject> rows = new ArrayList<>();
            JsonElement list = st.data.get(key);
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) rows.add(e.getAsJsonObject());
            }
            return StandInServer.page(rows, c);
        });

        s.route("/coupon/exchange", c -> {
            String code = c.text("exchangeCode");
            if (code.isEmpty()) throw new ApiError("请输入兑换码");
            JsonObject found = null;
            JsonElement list = st.data.get("exchangeCodes");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    if (code.equalsIgnoreCase(e.getAsJsonObject().get("code").getAsString())) found = e.getAsJsonObject();
                }
            }
            if (found == null) throw new ApiError("兑换码不存在");
            String key = found.get("code").getAsString();
            if (usedCodes.contains(key)) throw new ApiError("兑换码已被使用");
            usedCodes.add(key);
            JsonObject coupon = found.getAsJsonObject("coupon").deepCopy();
            Calendar until = Calendar.getInstance();
            until.add(Calendar.DAY_OF_MONTH, coupon.remove("validDays").getAsInt());
            coupon.addProperty("id", Store.newId(""));
            coupon.addProperty("couponId", coupon.get("id").getAsString());
            coupon.addProperty("status", 1);
            coupon.addProperty("effectiveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(until.getTime()));
            c.user.coupons.add(0, coupon);
            return null;
        });
    }
}
