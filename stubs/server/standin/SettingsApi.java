// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Settings paths: WeChat binding, account cancellation, version check;
// and WeChat's OAuth sign-in service (its access_token answer), which the app reaches on its own host.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.StandInServer.ApiError;

final class SettingsApi {
    private SettingsApi() {}

    /** WeChat's OAuth service, served under this prefix (the app's setting pm.wx.host points at baseUrl() + it). */
    static final String WECHAT_PREFIX = "/wechat";

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("/customer/bindWechat", c -> {
            String unionid = c.text("unionid");
            if (unionid.isEmpty()) throw new ApiError("微信授权失败");
            if (!text(c.user.profile, "wxUnionid").isEmpty()) throw new ApiError("该账号已绑定微信");
            for (Store.Account a : st.accountsById.values()) {
                if (unionid.equals(text(a.profile, "wxUnionid"))) throw new ApiError("该微信已绑定其他账号");
            }
            c.user.profile.addProperty("wxUnionid", unionid);
            return null;
        });

        // the account and its sessions go; its phone no longer logs in
        s.route("/customer/cancel", c -> {
            st.accountsById.remove(c.user.id);
            st.accountsByName.remove(c.user.account);
            st.sessions.values().removeIf(session -> session.userId().equals(c.user.id));
            return null;
        });

        // asked at start, before any log-in
        s.publicRoute("/version/queryVersion", c -> {
            JsonElement v = st.data.get("version");
            if (v == null) throw new ApiError("暂无版本信息");
            return v;
        });
    }

    /** WeChat's /sns/oauth2/access_token: the unionid stands for the WeChat user who granted this code. */
    static JsonObject weChatToken(String path, JsonObject params) {
        JsonObject out = new JsonObject();
        JsonElement code = params.get("code");
        if (!path.equals(WECHAT_PREFIX + "/sns/oauth2/access_token") || code == null || code.getAsString().isEmpty()) {
            out.addProperty("errcode", 40029);
            out.addProperty("errmsg", "invalid code");
            return out;
        }
        // Unlike WeChat, which checks appid and secret and takes a code once, this stub ignores
        // both and gives one code the same unionid every time.
        String user = "wx" + Integer.toHexString(code.getAsString().hashCode());
        out.addProperty("access_token", Store.newId("AT"));
        out.addProperty("expires_in", 7200);
        out.addProperty("refresh_token", Store.newId("RT"));
        out.addProperty("openid", "o" + user);
        out.addProperty("scope", "snsapi_userinfo");
        out.addProperty("unionid", "u" + user);
        return out;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
