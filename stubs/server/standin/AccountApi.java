// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Account paths: captcha, SMS code, register, login, password reset, profile, logout, agreements.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import javax.imageio.ImageIO;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

final class AccountApi {
    private AccountApi() {}

    /** Captcha letters without look-alikes (0/O, 1/I/l). */
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("/customer/permit/getShearCaptchaBase64", c -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) code.append(CAPTCHA_CHARS.charAt(Store.RANDOM.nextInt(CAPTCHA_CHARS.length())));
            st.captcha = code.toString();
            return drawCaptcha(st.captcha);
        });

        s.route("/customer/permit/getVerifyCode", c -> {
            String phone = c.text("phone");
            if (!phone.matches("\\d{11}")) throw new ApiError("请输入11位手机号");
            String answer = c.text("captchaCode");
            if (st.captcha == null || !st.captcha.equalsIgnoreCase(answer)) throw new ApiError("图形验证码错误");
            String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
            st.sms.put(phone, new Store.Sms(code, System.currentTimeMillis() + Store.SMS_VALID_MS));
            System.out.println("[sms] " + phone + " " + code);
            return null;
        });

        s.route("/customer/permit/register", c -> {
            String phone = c.text("userName");
            String password = c.str("password");
            if (phone.isEmpty()) throw new ApiError("请输入手机号");
            if (password == null || password.isEmpty()) throw new ApiError("密码不能为空");
            if (st.accountsByName.containsKey(phone)) throw new ApiError("账号已存在");
            if (!st.takeSms(phone, c.str("smsCode"))) throw new ApiError("验证码错误或已过期");
            Store.Account a = new Store.Account(Store.newId(""), phone, password);
            initProfile(a);
            MallApi.giveCoupons(st, a);
            a.profile.addProperty("inviterNo", c.text("inviterNo"));
            st.accountsById.put(a.id, a);
            st.accountsByName.put(phone, a);
            return null;
        });

        s.route("/customer/permit/login", c -> {
            Store.Account a = st.accountsByName.get(c.text("userName"));
            if (a == null) throw new ApiError("账号不存在");
            if (!a.password.equals(c.str("password"))) throw new ApiError("密码错误");
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            String device = c.str("device");
            st.sessions.put(token, new Store.Session(a.id, "1", device, System.currentTimeMillis()));
            JsonObject out = new JsonObject();
            out.addProperty("userToken", token);
            out.addProperty("loginType", "1");
            out.addProperty("loginId", a.id);
            return out;
        });

        s.route("/customer/permit/retrievePassword", c -> {
            String phone = c.text("account");
            Store.Account a = st.accountsByName.get(phone);
            if (a == null) throw new ApiError("账号不存在");
            String password = c.str("password");
            if (password == null || password.isEmpty()) throw new ApiError("密码不能为空");
            if (!st.takeSms(phone, c.str("smsCode"))) throw new ApiError("验证码错误或已过期");
            a.password = password;
            return null;
        });

        s.route("/customer/userInfo", c -> {
            if (c.str("userId") != null) { // another user's public profile; none when unknown
                Store.Account u = st.accountsById.get(c.text("userId"));
                if (u == null) return null;
                JsonObject pub = new JsonObject();
                for (String k : new String[] {"id", "nickname", "avatar"}) pub.add(k, u.profile.get(k));
                return pub;
            }
            JsonObject p = c.user.profile.deepCopy();
            p.addProperty("address", !c.user.addresses.isEmpty());
            return p;
        });

        s.route("/customer/logout", c -> {
            st.sessions.remove(c.token);
            return null;
        });

        s.route("/notice/permit/findOne", c -> {
            String type = c.text("protocolType");
            String kind = c.text("type");
            JsonElement list = st.data.get("agreements");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    boolean typeOk = kind.isEmpty() || !o.has("type") || o.get("type").getAsString().equals(kind);
                    if (o.has("protocolType") && o.get("protocolType").getAsString().equals(type) && typeOk) return o;
                }
            }
            throw new ApiError("协议不存在");
        });
    }

    /** Every UserProfile2 field with a start value; kept per account and returned by /customer/userInfo. */
    private static void initProfile(Store.Account a) {
        JsonObject p = a.profile;
        String phone = a.account;
        p.addProperty("id", a.id);
        p.addProperty("account", phone);
        p.addProperty("phone", phone);
        p.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        p.addProperty("avatar", "");
        p.addProperty("backdrop", "");
        p.addProperty("authStatus", "I");
        p.addProperty("name", "");
        p.addProperty("idCardNumber", "");
        p.addProperty("platformNo", "P" + a.id);
        p.addProperty("customerNo", "C" + a.id);
        p.addProperty("inviterNo", "");
        p.addProperty("wxUnionid", "");
        p.addProperty("wecatAccount", "");
        p.addProperty("payPasswordSet", false);
        p.addProperty("address", false);
        p.addProperty("bestSignFlag", false);
        p.addProperty("memLevel", "1");
        p.addProperty("integral", "0");
        p.addProperty("balance", 0.0);
        p.addProperty("lootBalance", 0.0);
        p.addProperty("promiseAmount", 0.0);
        p.addProperty("totalBalance", 0.0);
        p.addProperty("totalLootBalance", 0.0);
        p.addProperty("frozenPromiseAmount", "0");
        p.addProperty("fansNum", 0);
        p.addProperty("status", "1");
        p.addProperty("storeAuditStatus", "");
        p.addProperty("sex", "");
        p.addProperty("birthday", "");
        p.addProperty("email", "");
        p.addProperty("description", "");
        p.addProperty("province", "");
        p.addProperty("city", "");
        p.addProperty("district", "");
        p.addProperty("createTime", Store.now());
        for (String bank : new String[] {"bankAccountName", "bankBranchName", "bankCardCity", "bankCardNumber",
                "bankCardProvince", "bankCode", "bankName"}) {
            p.addProperty(bank, "");
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("totalCount", 0);
        stats.addProperty("directCount", 0);
        stats.addProperty("indirectCount", 0);
        p.add("statistics", stats);
    }

    /** A plain PNG with the code in plain text; standard Base64, no data: prefix. */
    static String drawCaptcha(String code) {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(new Color(0xF4F4F4));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(new Color(0x202020));
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
            int w = g.getFontMetrics().stringWidth(code);
            g.drawString(code, (img.getWidth() - w) / 2, 32);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
