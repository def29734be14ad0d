// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Membership paths: levels with equities and tasks, teams of invited accounts, invitation vouchers,
// the invite QR code, points, and the account's coupons by state.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

/**
 * Back-office data (data.json): memberLevels (level, desc, rules, equity ids, vouchers and coupons given on
 * reaching it, upgrade and keep tasks), memberEquities, memberPoints (points per invited friend, per yuan spent).
 * Per account: the level is the profile's memLevel; the inviter code is the profile's customerNo, and an account
 * registered with inviterNo = that code joins the inviter's team. Task progress is read from what the account
 * did (paid goods orders, won auction lots, invited friends), so a task moves when its action happens; when the
 * next level's upgrade tasks are met the account rises to it. Points are credited for the same actions.
 */
final class MemberApi {
    private MemberApi() {}

    /** Goods order states that count as paid (OrderApi: to ship, shipped, received, reviewed). */
    private static final Set<Integer> PAID = Set.of(2, 3, 4, 5);

    /** What the account holds beyond its profile. */
    private static final class State {
        final Map<Integer, Integer> vouchers = new HashMap<>();
        final List<JsonObject> inviteRecords = new ArrayList<>();
        final List<JsonObject> integralRecords = new ArrayList<>();
        final Set<String> credited = new HashSet<>();
        String expireTime = "";
    }

    static void register(StandInServer s) {
        Store st = s.store;
        Map<Store.Account, State> states = new HashMap<>();

        s.route("/member/level/query", c -> {
            State me = sync(st, states, c.user);
            JsonArray out = new JsonArray();
            for (JsonElement e : levels(st)) out.add(level(st, c.user, me, e.getAsJsonObject()));
            return out;
        });

        s.route("/member/task/query", c -> {
            State me = sync(st, states, c.user);
            return level(st, c.user, me, levelData(st, c.intOr("level", -1)));
        });

        s.route("/customer/findInviter", c -> {
            sync(st, states, c.user);
            JsonObject p = c.user.profile;
            JsonObject out = basic(c.user);
            out.addProperty("inviterNo", str(p, "inviterNo"));
            int direct = team(st, c.user, "1").size(), indirect = team(st, c.user, "2").size();
            JsonObject stats = new JsonObject();
            stats.addProperty("totalCount", direct + indirect);
            stats.addProperty("directCount", direct);
            stats.addProperty("indirectCount", indirect);
            out.add("statistics", stats);
            return out;
        });

        s.route("/customer/listInviterPage", c -> {
            String type = c.text("type");
            if (!type.equals("1") && !type.equals("2")) throw new ApiError("类型错误");
            List<JsonObject> rows = new ArrayList<>();
            for (Store.Account a : team(st, c.user, type)) rows.add(0, basic(a));
            return StandInServer.page(rows, c);
        });

        s.route("/customer/getInviterQrCode", c -> {
            Store.Account owner = null;
            for (Store.Account a : st.accountsById.values()) if (str(a.profile, "platformNo").equals(c.text("platformNo"))) owner = a;
            if (owner == null) throw new ApiError("推广码不存在");
            String code = str(owner.profile, "customerNo");
            JsonObject out = new JsonObject();
            out.addProperty("appletUrl", "https://res.example/subPages/login/registered?customerNo=" + code);
            out.addProperty("img128", "https://res.example/qrcode/" + code + ".png");
            out.addProperty("base64Code", AccountApi.drawCaptcha(code));
            return out;
        });

        s.route("/customer/search", c -> {
            String phone = c.text("account");
            if (phone.isEmpty()) throw new ApiError("请输入手机号");
            JsonArray out = new JsonArray();
            Store.Account a = st.accountsByName.get(phone);
            if (a != null) {
                out.add(basic(a));
                // The app builds /member/invite/{userId}/{inviteType} from the id found here.
                for (JsonElement type : vouchersTypes(st)) {
                    s.route("/member/invite/" + a.id + "/" + type.getAsString(), x -> invite(st, states, x, a, type.getAsInt()));
                }
            }
            return out;
        });

        s.route("/member/invite", c -> {
            State me = sync(st, states, c.user);
            JsonArray out = new JsonArray();
            for (Map.Entry<Integer, Integer> v : me.vouchers.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("inviteType", v.getKey());
                o.addProperty("inviteCount", v.getValue());
                out.add(o);
            }
            return out;
        });

        s.route("/member/queryInviteRecordPage", c -> StandInServer.page(sync(st, states, c.user).inviteRecords, c));

        s.route("/member/integral", c -> {
            sync(st, states, c.user);
            return str(c.user.profile, "integral");
        });

        s.route("/member/queryIntegralRecordPage", c -> StandInServer.page(sync(st, states, c.user).integralRecords, c));

        s.route("/coupon/queryCouponNum", c -> {
            sync(st, states, c.user);
            int[] n = new int[4];
            for (JsonObject o : coupons(c.user)) n[o.get("status").getAsInt()]++;
            JsonObject out = new JsonObject();
            out.addProperty("toBeUsedNum", n[1]);
            out.addProperty("usedNum", n[2]);
            out.addProperty("expiredNum", n[3]);
            return out;
        });

        s.route("/coupon/queryListPage", c -> {
            int status = c.intOr("status", 0);
            if (status < 1 || status > 3) throw new ApiError("状态错误");
            sync(st, states, c.user);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : coupons(c.user)) if (o.get("status").getAsInt() == status) rows.add(o);
            return StandInServer.page(rows, c);
        });
    }

    /** The account's coupons, newest first, with a usable one past its date marked expired (status 3). */
    private static List<JsonObject> coupons(Store.Account a) {
        String now = Store.now();
        for (JsonObject o : a.coupons) {
            if (o.get("status").getAsInt() == 1 && str(o, "effectiveTime").compareTo(now) < 0) o.addProperty("status", 3);
        }
        return a.coupons;
    }

    // ---- inviting with a voucher -----------------------------------------------------------------

    private static Object invite(Store st, Map<Store.Account, State> states, Call c, Store.Account invitee, int type) {
        State me = sync(st, states, c.user);
        if (me.vouchers.getOrDefault(type, 0) <= 0) throw new ApiError("邀约券不足");
        if (invitee == c.user) throw new ApiError("不能邀约自己");
        if (level(invitee) >= type) throw new ApiError("该用户已是" + desc(st, level(invitee)) + "，无需邀约");
        me.vouchers.merge(type, -1, Integer::sum);
        JsonObject r = record(2, desc(st, type), "", -1);
        r.addProperty("inviteeUserId", invitee.id);
        r.addProperty("inviteeUserPhone", invitee.account);
        me.inviteRecords.add(0, r);
        raise(st, states, invitee, type, "好友邀约升级");
        return null;
    }

    // ---- level, tasks and points -----------------------------------------------------------------

    /** Credits points for new actions and raises the account while it meets the next level's upgrade tasks. */
    private static State sync(Store st, Map<Store.Account, State> states, Store.Account a) {
        State me = states.computeIfAbsent(a, k -> new State());
        JsonObject rates = st.data.has("memberPoints") ? st.data.getAsJsonObject("memberPoints") : new JsonObject();
        for (Store.Account f : team(st, a, "1")) {
            if (me.credited.add("friend:" + f.id)) {
                points(a, me, rates.get("perFriend").getAsInt(), "邀请好友", "好友 " + f.account);
            }
        }
        for (JsonObject o : a.orders) {
            if (PAID.contains(o.get("orderStatus").getAsInt()) && me.credited.add("order:" + str(o, "id"))) {
                int n = (int) (o.get("actualAmount").getAsDouble() * rates.get("perYuan").getAsDouble());
                if (n > 0) points(a, me, n, "购物奖励", "订单 " + str(o, "orderNo"));
            }
        }
        while (true) {
            JsonObject next = levelData(st, level(a) + 1);
            if (next == null || !met(st, a, next.getAsJsonObject("upgrade"))) break;
            raise(st, states, a, level(a) + 1, "完成升级任务");
        }
        return me;
    }

    private static void points(Store.Account a, State me, int n, String desc, String source) {
        a.profile.addProperty("integral", String.valueOf(Integer.parseInt(str(a.profile, "integral")) + n));
        JsonObject r = new JsonObject();
        r.addProperty("id", me.integralRecords.size() + 1);
        r.addProperty("userId", a.id);
        r.addProperty("integral", n);
        r.addProperty("type", 1);
        r.addProperty("typeDesc", desc);
        r.addProperty("typeFieldName", "获取途径");
        r.addProperty("typeName", source);
        r.addProperty("dateFieldName", "获取时间");
        r.addProperty("createTime", Store.now());
        r.addProperty("trDate", Store.now().substring(0, 10));
        me.integralRecords.add(0, r);
    }

    /** Sets the account's level; a level with vouchers or coupons hands them out, and the level runs a year. */
    private static void raise(Store st, Map<Store.Account, State> states, Store.Account a, int to, String how) {
        State me = states.computeIfAbsent(a, k -> new State());
        JsonObject l = levelData(st, to);
        a.profile.addProperty("memLevel", String.valueOf(to));
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        me.expireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime());
        if (l.has("vouchers")) {
            for (Map.Entry<String, JsonElement> v : l.getAsJsonObject("vouchers").entrySet()) {
                int type = Integer.parseInt(v.getKey()), n = v.getValue().getAsInt();
                me.vouchers.merge(type, n, Integer::sum);
                me.inviteRecords.add(0, record(1, desc(st, type) + "邀约券", how + "：" + str(l, "memberLevelDesc"), n));
            }
        }
        if (l.has("coupons")) {
            for (JsonElement e : l.getAsJsonArray("coupons")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                Calendar until = Calendar.getInstance();
                until.add(Calendar.DAY_OF_MONTH, o.remove("validDays").getAsInt());
                o.addProperty("id", Store.newId(""));
                o.addProperty("status", 1);
                o.addProperty("effectiveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(until.getTime()));
                a.coupons.add(0, o);
            }
        }
    }

    private static JsonObject record(int type, String levelDesc, String content, int count) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("levelDesc", levelDesc);
        r.addProperty("content", content);
        r.addProperty("recordCount", count);
        r.addProperty("createTime", Store.now());
        return r;
    }

    /** A level card as the account sees it (MemberLevel). */
    private static JsonObject level(Store st, Store.Account a, State me, JsonObject l) {
        if (l == null) throw new ApiError("等级不存在");
        int n = l.get("memberLevel").getAsInt(), mine = level(a);
        JsonObject o = new JsonObject();
        o.addProperty("memberLevel", n);
        o.addProperty("memberLevelDesc", str(l, "memberLevelDesc"));
        o.addProperty("content", str(l, "content"));
        o.addProperty("imageSrc", str(l, "imageSrc"));
        o.addProperty("expireTime", n == mine ? me.expireTime : "");
        o.addProperty("flag", n > mine);
        o.addProperty("isLevel", n == mine);
        o.addProperty("isUp", l.getAsJsonObject("upgrade").get("all").getAsBoolean());
        o.addProperty("isKeep", l.getAsJsonObject("keep").get("all").getAsBoolean());
        JsonArray equities = new JsonArray();
        Set<Integer> open = new HashSet<>();
        for (JsonElement id : l.getAsJsonArray("equities")) open.add(id.getAsInt());
        for (JsonElement e : st.data.getAsJsonArray("memberEquities")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("open", open.contains(q.get("id").getAsInt()) ? 1 : 0);
            equities.add(q);
        }
        o.add("equityList", equities);
        JsonArray tasks = new JsonArray();
        if (!l.getAsJsonObject("upgrade").getAsJsonArray("ways").isEmpty()) tasks.add(tasks(st, a, 1, "升级任务", l.getAsJsonObject("upgrade")));
        if (!l.getAsJsonObject("keep").getAsJsonArray("ways").isEmpty()) tasks.add(tasks(st, a, 2, "保级任务", l.getAsJsonObject("keep")));
        o.add("taskList", tasks);
        return o;
    }

    /** One task group (SpecGroup: key, name, valueList.value[ways].valueListChild[tasks]) with the account's progress. */
    private static JsonObject tasks(Store st, Store.Account a, int key, String name, JsonObject group) {
        JsonArray ways = new JsonArray();
        int i = 0;
        for (JsonElement w : group.getAsJsonArray("ways")) {
            JsonArray children = new JsonArray();
            for (JsonElement t : w.getAsJsonObject().getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject().deepCopy();
                double progress = progress(st, a, task.get("taskType").getAsInt());
                task.addProperty("progressValue", plain(progress));
                task.addProperty("taskStatus", progress >= task.get("value").getAsDouble() ? 1 : 0);
                children.add(task);
            }
            JsonObject way = new JsonObject();
            way.addProperty("type", ++i);
            way.addProperty("typeName", str(w.getAsJsonObject(), "typeName"));
            way.add("valueListChild", children);
            ways.add(way);
        }
        JsonObject valueList = new JsonObject();
        valueList.add("value", ways);
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("name", name);
        o.add("valueList", valueList);
        return o;
    }

    /** A task group is met when all its ways are (all = true) or any one is; a way when each of its tasks is. */
    private static boolean met(Store st, Store.Account a, JsonObject group) {
        boolean all = group.get("all").getAsBoolean(), any = false, every = true;
        JsonArray ways = group.getAsJsonArray("ways");
        if (ways.isEmpty()) return false;
        for (JsonElement w : ways) {
            boolean ok = true;
            for (JsonElement t : w.getAsJsonObject().getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject();
                ok &= progress(st, a, task.get("taskType").getAsInt()) >= task.get("value").getAsDouble();
            }
            any |= ok;
            every &= ok;
        }
        return all ? every : any;
    }

    /** Task types: 1 won auction lots; 3 and 6 yuan paid for goods; 5 direct friends; 8 indirect friends. */
    private static double progress(Store st, Store.Account a, int taskType) {
        switch (taskType) {
            case 1: return a.auctionOrders.size();
            case 3: case 6: {
                double sum = 0;
                for (JsonObject o : a.orders) if (PAID.contains(o.get("orderStatus").getAsInt())) sum += o.get("actualAmount").getAsDouble();
                return sum;
            }
            case 5: return team(st, a, "1").size();
            case 8: return team(st, a, "2").size();
            default: return 0;
        }
    }

    // ---- teams -------------------------------------------------------------------------------------

    /** Accounts registered with this account's code (type 1), or with the code of one of those (type 2), oldest first. */
    private static List<Store.Account> team(Store st, Store.Account a, String type) {
        List<Store.Account> direct = new ArrayList<>();
        String code = str(a.profile, "customerNo");
        for (Store.Account x : st.accountsById.values()) if (!code.isEmpty() && code.equals(str(x.profile, "inviterNo"))) direct.add(x);
        if (type.equals("1")) return direct;
        List<Store.Account> indirect = new ArrayList<>();
        for (Store.Account d : direct) indirect.addAll(team(st, d, "1"));
        return indirect;
    }

    /** UserBasic of an account. */
    private static JsonObject basic(Store.Account a) {
        JsonObject p = a.profile, o = new JsonObject();
        for (String k : new String[] {"id", "account", "avatar", "nickname", "phone", "sex", "customerNo", "inviterNo", "createTime"}) {
            o.addProperty(k, str(p, k));
        }
        return o;
    }

    // ---- data ------------------------------------------------------------------------------------

    private static JsonArray levels(Store st) { return st.data.getAsJsonArray("memberLevels"); }

    private static JsonObject levelData(Store st, int n) {
        for (JsonElement e : levels(st)) if (e.getAsJsonObject().get("memberLevel").getAsInt() == n) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray vouchersTypes(Store st) {
        Set<String> types = new HashSet<>();
        for (JsonElement e : levels(st)) {
            JsonObject l = e.getAsJsonObject();
            if (l.has("vouchers")) types.addAll(l.getAsJsonObject("vouchers").keySet());
        }
        JsonArray out = new JsonArray();
        for (String t : types) out.add(Integer.parseInt(t));
        return out;
    }

    private static int level(Store.Account a) {
        String v = str(a.profile, "memLevel");
        return v.isEmpty() ? 1 : Integer.parseInt(v);
    }

    private static String desc(Store st, int n) { JsonObject l = levelData(st, n); return l == null ? "" : str(l, "memberLevelDesc"); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }
}
