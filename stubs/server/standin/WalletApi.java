// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Wallet paths: money records, withdrawals, seller balance into the deposit, deposit top-up through a
// pay channel, payout accounts (Alipay, bank card) and the bank list.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

final class WalletApi {
    private WalletApi() {}

    /** Where the channels post the deposit top-up's payment notice (public, as the channels send no token). */
    static final String NOTICE_PATH = "/promise/permit/payNotice";
    /** balanceType → the profile field that holds it. */
    static final Map<String, String> BALANCES = Map.of("SHARE", "balance", "LOOT", "lootBalance", "PROMISE", "promiseAmount");
    static final long SINGLE_LIMIT = 50_000_00L, DAILY_LIMIT = 150_000_00L;
    /** Points per cent of the withdrawal fee that may be used to pay it. */
    static final int POINT_RATE = 1;

    static void register(StandInServer s) {
        Store st = s.store;
        s.route("/moneyRecords/queryListPage", c -> {
            String type = c.text("balanceType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : c.user.moneyRecords) if (type.isEmpty() || type.equals(r.get("balanceType").getAsString())) rows.add(r);
            return StandInServer.page(rows, c);
        });

        s.route("/member/equity/calcCharge", c -> {
            JsonObject out = new JsonObject();
            out.addProperty("flag", true);
            out.addProperty("minWithDraw", 0);
            out.addProperty("rate", POINT_RATE);
            out.addProperty("integral", points(c.user));
            return out;
        });

        s.route("/customer/t2/balanceCashOut", c -> {
            Store.Account a = c.user;
            String type = c.text("balanceType");
            if (!BALANCES.containsKey(type)) throw new ApiError("提现账户有误");
            String payType = c.text("payType");
            JsonObject p = a.profile;
            if (payType.equals("ALIPAY")) {
                if (text(p, "alipayAccount").isEmpty()) throw new ApiError("请先绑定支付宝账号");
            } else if (payType.equals("CHINAPAY")) {
                if (text(p, "bankCardNumber").isEmpty()) throw new ApiError("请先绑定银行卡");
            } else {
                throw new ApiError("请选择到账账户");
            }
            long cents = amount(c);
            checkPayPassword(a, c);
            if (type.equals("SHARE") && cents < 100_00L) throw new ApiError("100元起提现");
            if (cents > SINGLE_LIMIT) throw new ApiError("单笔提现上限5万元");
            if (withdrawnToday(a) + cents > DAILY_LIMIT) throw new ApiError("单日提现上限15万元");
            if (cents > balance(a, type)) throw new ApiError("余额不足");
            // fee: 0.6% (3% for promotion money), at least 5 yuan; points may pay part of it
            long fee = Math.max(5_00L, Math.round(cents * (type.equals("SHARE") ? 0.03 : 0.006)));
            long used = c.text("useIntegral").equals("true") ? Math.min(points(a), fee * POINT_RATE) : 0;
            p.addProperty("integral", String.valueOf(points(a) - used));
            String payOrderNo = Store.newId("W");
            change(a, type, -cents, "10B", "10C", payType.equals("ALIPAY") ? "提现至支付宝" : "提现至银行卡", payOrderNo);
            JsonObject out = new JsonObject();
            out.addProperty("payOrderNo", payOrderNo);
            out.addProperty("status", "10C");
            out.addProperty("totalFee", yuan(cents));
            return out;
        });

        s.route("/customer/transferPromise", c -> {
            long cents = amount(c);
            checkPayPassword(c.user, c);
            if (cents > balance(c.user, "LOOT")) throw new ApiError("卖家余额不足");
            change(c.user, "LOOT", -cents, "10E", "10A", "转入拍品保证金账户", null);
            change(c.user, "PROMISE", cents, "10E", "10A", "卖家余额转入", null);
            return null;
        });

        s.route("/promise/payOrder", c -> {
            String channel = c.text("tradeType");
            if (!List.of("ALIPAY", "WXPAY", "CHINAPAY").contains(channel)) throw new ApiError("请选择支付方式");
            long cents;
            try {
                cents = Math.round(Double.parseDouble(c.text("price")) * 100);
            } catch (NumberFormatException e) {
                throw new ApiError("请输入正确的金额");
            }
            if (cents <= 0) throw new ApiError("请输入正确的金额");
            String payOrderNo = Store.newId("P");
            JsonObject payment = new JsonObject();
            payment.addProperty("kind", "promise");
            payment.addProperty("userId", c.user.id);
            payment.addProperty("tradeType", channel);
            payment.addProperty("cents", cents);
            st.payments.put(payOrderNo, payment);
            JsonObject out = new JsonObject();
            out.add("payInfo", OrderApi.payInfo(s.baseUrl() + StandInServer.APP_PREFIX + NOTICE_PATH, channel, payOrderNo, cents, "预缴拍品保证金"));
            return out;
        });

        // the channel's notice (read by OrderApi.noticePaid): a paid prepayment goes into the deposit
        s.route(NOTICE_PATH, c -> {
            String payOrderNo = OrderApi.noticeOrderNo(c);
            JsonObject payment = st.payments.get(payOrderNo);
            if (payment != null && !"promise".equals(text(payment, "kind"))) throw new ApiError("支付单不存在");
            if (OrderApi.noticePaid(c, payment)) {
                st.payments.remove(payOrderNo);
                change(st.accountsById.get(text(payment, "userId")), "PROMISE", payment.get("cents").getAsLong(), "10A", "10A",
                        "预缴拍品保证金", payOrderNo);
            }
            return "success";
        });

        s.route("/customer/queryBindInfo", c -> {
            JsonObject p = c.user.profile;
            JsonObject out = new JsonObject();
            out.addProperty("name", text(p, "name"));
            out.addProperty("nickName", text(p, "nickname"));
            out.addProperty("phone", text(p, "phone"));
            out.addProperty("avatar", text(p, "avatar"));
            out.addProperty("alipayAccount", text(p, "alipayAccount"));
            out.addProperty("cardNo", text(p, "bankCardNumber"));
            out.addProperty("bankAccountName", text(p, "bankAccountName"));
            out.addProperty("bankPhone", text(p, "bankPhone"));
            out.addProperty("bankCardProvince", text(p, "bankCardProvince"));
            out.addProperty("bankCardCity", text(p, "bankCardCity"));
            out.addProperty("bankName", text(p, "bankName"));
            out.addProperty("bankCode", text(p, "bankCode"));
            return out;
        });

        s.route("/customer/bindAliPay", c -> {
            checkRealName(c.user);
            String account = c.text("alipayAccount");
            if (account.isEmpty()) throw new ApiError("请填写支付宝账号");
            c.user.profile.addProperty("alipayAccount", account);
            return null;
        });

        s.route("/customer/bindingcard", c -> {
            checkRealName(c.user);
            String cardNo = c.text("cardNo");
            if (!cardNo.matches("\\d{12,19}")) throw new ApiError("银行卡号有误");
            JsonObject bank = null;
            for (JsonElement e : st.data.getAsJsonArray("banks")) {
                if (text(e.getAsJsonObject(), "bankCode").equals(c.text("bankCode"))) bank = e.getAsJsonObject();
            }
            if (bank == null) throw new ApiError("请选择开户银行");
            if (c.text("bankCardProvince").isEmpty() || c.text("bankCardCity").isEmpty()) throw new ApiError("请选择开户城市");
            String phone = c.text("bankPhone");
            if (!phone.matches("\\d{11}")) throw new ApiError("请输入正确的手机号");
            if (!st.takeSms(phone, c.str("smsCode"))) throw new ApiError("验证码错误或已过期");
            JsonObject p = c.user.profile;
            p.addProperty("bankCardNumber", cardNo);
            p.addProperty("bankCode", text(bank, "bankCode"));
            p.addProperty("bankName", text(bank, "bankName"));
            p.addProperty("bankCardProvince", c.text("bankCardProvince"));
            p.addProperty("bankCardCity", c.text("bankCardCity"));
            p.addProperty("bankPhone", phone);
            p.addProperty("bankAccountName", text(p, "name"));
            return null;
        });

        s.route("/bank/list", c -> st.data.get("banks"));
    }

    // ---- back office --------------------------------------------------------------------------

    /** Credits (or, negative, debits) a balance of the account with this phone, as the shop's settlement does. */
    static void credit(Store st, String phone, String balanceType, double yuan) {
        Store.Account a = st.accountsByName.get(phone);
        if (a == null || !BALANCES.containsKey(balanceType)) throw new IllegalArgumentException(phone + " " + balanceType);
        long cents = Math.round(yuan * 100);
        change(a, balanceType, cents, "10D", "10A", "平台入账", null);
        String total = balanceType.equals("SHARE") ? "totalBalance" : balanceType.equals("LOOT") ? "totalLootBalance" : null;
        if (total != null && cents > 0) a.profile.addProperty(total, (Math.round(a.profile.get(total).getAsDouble() * 100) + cents) / 100.0);
    }

    // ---- rules --------------------------------------------------------------------------------

    private static void checkPayPassword(Store.Account a, Call c) {
        if (a.payPassword == null) throw new ApiError("请先设置支付密码");
        if (!a.payPassword.equals(c.str("password"))) throw new ApiError("支付密码错误");
    }

    private static void checkRealName(Store.Account a) {
        if (!"S".equals(text(a.profile, "authStatus"))) throw new ApiError("请先完成实名认证");
    }

    /** The request's value in cents; more than two decimals or not above zero is refused. */
    private static long amount(Call c) {
        String value = c.text("value");
        if (!value.matches("\\d+(\\.\\d{1,2})?")) throw new ApiError("请输入正确的金额");
        long cents = Math.round(Double.parseDouble(value) * 100);
        if (cents <= 0) throw new ApiError("请输入正确的金额");
        return cents;
    }

    private static long balance(Store.Account a, String type) {
        return Math.round(a.profile.get(BALANCES.get(type)).getAsDouble() * 100);
    }

    private static long points(Store.Account a) {
        try {
            return Long.parseLong(text(a.profile, "integral"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long withdrawnToday(Store.Account a) {
        String today = Store.now().substring(0, 10);
        long sum = 0;
        for (JsonObject r : a.moneyRecords) {
            if (text(r, "tradeType").equals("10B") && text(r, "createTime").startsWith(today)) {
                sum += Math.round(Math.abs(Double.parseDouble(text(r, "balance"))) * 100);
            }
        }
        return sum;
    }

    /** Moves a balance by cents and records it (newest first), as /moneyRecords/queryListPage shows it. */
    private static void change(Store.Account a, String type, long cents, String tradeType, String status, String describe, String payOrderNo) {
        long before = balance(a, type);
        a.profile.addProperty(BALANCES.get(type), (before + cents) / 100.0);
        JsonObject r = new JsonObject();
        r.addProperty("id", Store.newId("M"));
        r.addProperty("userId", a.id);
        r.addProperty("platformNo", text(a.profile, "platformNo"));
        r.addProperty("balanceType", type);
        r.addProperty("type", cents >= 0 ? "IN" : "OUT");
        r.addProperty("balance", yuan(cents));
        r.addProperty("preDealBalance", yuan(before));
        r.addProperty("afterTransactionBalance", yuan(before + cents));
        r.addProperty("tradeType", tradeType);
        r.addProperty("status", status);
        r.addProperty("describe", describe);
        r.addProperty("goodsName", "");
        r.addProperty("reason", describe);
        r.addProperty("payOrderNo", payOrderNo);
        r.addProperty("firstOrder", 0);
        r.addProperty("createTime", Store.now());
        a.moneyRecords.add(0, r);
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
