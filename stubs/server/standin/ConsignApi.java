// Stand-in of the shop app's HTTP backend, for local runs and tests only.
// Consigning a paid lot for resale: the contract for the chosen raise rate, the e-contract and its signing
// SMS, the signing (the lot's order turns Z, transfer fee unpaid), the fee by channel or deposit, and the
// consignments list and detail. Rates and the fee rate come from data.json "consign".
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import standin.StandInServer.ApiError;
import standin.StandInServer.Call;

final class ConsignApi {
    private ConsignApi() {}

    static void register(StandInServer s) {
        Store st = s.store;

        // the contract text's fields for a paid lot and a raise rate
        s.route("/auction/auctionprotocols", c -> {
            JsonObject o = consignable(c, c.text("id"));
            String rate = rate(st, c.text("incrRate"));
            Calendar now = Calendar.getInstance();
            JsonObject r = new JsonObject();
            r.addProperty("account", c.user.account);
            r.addProperty("name", str(c.user.profile, "name"));
            r.addProperty("idCardNo", str(c.user.profile, "idCardNumber"));
            r.addProperty("goodsName", str(o, "goodsName"));
            r.addProperty("libraryNo", "KC" + str(o, "goodsId"));
            r.addProperty("auctionTime", str(o, "auctionTime"));
            r.addProperty("price", o.get("price").getAsDouble());
            r.addProperty("raisePrice", String.format(Locale.ROOT, "%.2f", raise(o, rate)));
            r.addProperty("signature", "");
            r.addProperty("year", String.valueOf(now.get(Calendar.YEAR)));
            r.addProperty("month", String.valueOf(now.get(Calendar.MONTH) + 1));
            r.addProperty("day", String.valueOf(now.get(Calendar.DAY_OF_MONTH)));
            return r;
        });

        // the e-contract to sign: one per lot, a new one replaces the last
        s.route("/bestsign/doUploadCreate", c -> {
            JsonObject o = consignable(c, c.text("goodsId"));
            String rate = rate(st, c.text("incrRate"));
            String contractId = Store.newId("CT");
            o.addProperty("contractId", contractId);
            o.addProperty("contractRate", rate);
            JsonObject out = new JsonObject();
            out.addProperty("contractId", contractId);
            return out;
        });

        // the signing code, sent to the account's phone
        s.route("/bestsign/sendSms", c -> {
            byContract(c, c.text("contractId"));
            String code = String.format("%06d", Store.RANDOM.nextInt(1_000_000));
            st.sms.put(c.user.account, new Store.Sms(code, System.currentTimeMillis() + Store.SMS_VALID_MS));
            // The signing code is only printed to the console; no SMS reaches the account's phone
            // here, unlike the backend.
            System.out.println("[sms] " + c.user.account + " " + code);
            return null;
        });

        // signing: the lot is consigned at the contract's rate and waits for its transfer fee
        s.route("/auction/transfer", c -> {
            JsonObject o = byContract(c, c.text("contactId"));
            if (!c.text("goodsId").equals(str(o, "goodsId")) || !c.text("incrRate").equals(str(o, "contractRate"))) {
                throw new ApiError("合同与拍品不符");
            }
            if (!AuctionOrderApi.PAID.equals(str(o, "status"))) throw new ApiError("该拍品不能委拍");
            if (!st.takeSms(c.user.account, c.str("verifyCode"))) throw new ApiError("验证码错误或已过期");
            double raise = raise(o, str(o, "contractRate"));
            o.addProperty("status", AuctionOrderApi.TRANSFER_UNPAID);
            o.addProperty("incrRate", str(o, "contractRate"));
            o.addProperty("transferOrderNo", Store.newId("T"));
            o.addProperty("raisePrice", raise);
            o.addProperty("transferFee", Math.round(raise * feeRate(st) * 100) / 100.0);
            o.remove("contractId");
            JsonObject out = new JsonObject();
            out.addProperty("id", str(o, "transferOrderNo"));
            out.addProperty("orderId", str(o, "id"));
            out.addProperty("goodsId", str(o, "goodsId"));
            out.addProperty("orderNo", str(o, "transferOrderNo"));
            out.addProperty("price", o.get("transferFee").getAsDouble());
            out.addProperty("raisePrice", String.format(Locale.ROOT, "%.2f", raise));
            return out;
        });

        s.route("/auction/getTransferOrder", c -> {
            JsonObject o = transferOf(c.user, c.text("goodsId"));
            JsonObject out = new JsonObject();
            out.addProperty("orderNo", str(o, "transferOrderNo"));
            out.addProperty("goodsName", str(o, "goodsName"));
            out.addProperty("goodsTag", str(o, "goodsTag"));
            out.addProperty("imageUrl", str(o, "imageUrl"));
            out.addProperty("originalPrice", o.get("price").getAsDouble());
            out.addProperty("price", o.get("transferFee").getAsDouble());
            out.addProperty("raisePrice", o.get("raisePrice").getAsDouble());
            return out;
        });

        // whether the deposit can be offered for the fee
        s.route("/auction/transferPayPromise", c -> c.user.profile.get("promiseAmount").getAsDouble() > 0);

        s.route("/auction/transferPay", c -> {
            JsonObject o = null;
            for (JsonObject x : c.user.auctionOrders) if (c.text("orderNo").equals(str(x, "transferOrderNo"))) o = x;
            if (o == null || !AuctionOrderApi.TRANSFER_UNPAID.equals(str(o, "status"))) throw new ApiError("委拍订单不存在");
            String channel = c.text("payType");
            long cents = AuctionOrderApi.cents(o.get("transferFee").getAsDouble());
            String payOrderNo = AuctionOrderApi.newPayment(st, c.user, "transfer", o, channel, cents);
            return AuctionOrderApi.answer(s, channel, payOrderNo, cents, str(o, "goodsName"));
        });

        // consignments: status "" = all, else W / D / N / S; goodsName: part of the lot's name
        s.route("/auction/queryListPage", c -> {
            String status = c.text("status");
            String name = c.text("goodsName");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : c.user.entrusts) {
                if ((status.isEmpty() || status.equals(str(e, "statusCode"))) && str(e, "goodsName").contains(name)) rows.add(e);
            }
            return StandInServer.page(rows, c);
        });

        s.route("/auction/findById", c -> entrust(c, c.text("id")));

        // the consignor's contact shown with a consignment
        s.route("/auction/queryGoodsUserInfo", c -> {
            entrust(c, c.text("id"));
            JsonObject u = new JsonObject();
            u.addProperty("id", c.user.id);
            u.addProperty("nickname", str(c.user.profile, "nickname"));
            u.addProperty("phone", c.user.account);
            u.addProperty("avatar", str(c.user.profile, "avatar"));
            return u;
        });
    }

    /** The fee is paid: the lot's order turns X and the lot is on offer again at its raise price. */
    static void feePaid(Store st, Store.Account a, JsonObject o) {
        o.addProperty("status", AuctionOrderApi.TRANSFER_PAID);
        JsonObject e = new JsonObject();
        String orderNo = Store.newId("W");
        e.addProperty("orderNo", orderNo);
        e.addProperty("orderNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderNo);
        e.addProperty("auctionOrderId", str(o, "id"));
        e.addProperty("goodsId", str(o, "goodsId"));
        e.addProperty("goodsName", str(o, "goodsName"));
        e.addProperty("imageUrl", str(o, "imageUrl"));
        e.addProperty("price", o.get("raisePrice").getAsDouble());
        e.addProperty("bidCount", 0);
        e.addProperty("orderCount", 1);
        e.addProperty("shelfTime", Store.now());
        e.addProperty("startTime", Store.now().substring(11));
        e.addProperty("statusCode", "W");
        a.entrusts.add(0, e);
    }

    /** Picking up a consigned lot before its fee is paid withdraws the consignment. */
    static void dropTransfer(Store st, Store.Account a, String orderId) {
        JsonObject o = AuctionOrderApi.mine(a, orderId);
        for (String k : new String[] {"transferOrderNo", "transferFee", "raisePrice", "contractId", "contractRate"}) o.remove(k);
        st.payments.values().removeIf(p -> "transfer".equals(str(p, "kind")) && orderId.equals(str(p, "orderId")));
    }

    // ---- helpers -------------------------------------------------------------------------------------

    /** The account's paid lot with this goods id; timed ("slap") lots cannot be consigned. */
    private static JsonObject consignable(Call c, String goodsId) {
        for (JsonObject o : c.user.auctionOrders) {
            if (goodsId.equals(str(o, "goodsId")) && AuctionOrderApi.PAID.equals(str(o, "status"))) {
                if ("slap".equals(str(o, "goodsTag"))) throw new ApiError("该拍品不能委拍");
                return o;
            }
        }
        throw new ApiError("拍品不存在或未付款");
    }

    private static JsonObject byContract(Call c, String contractId) {
        for (JsonObject o : c.user.auctionOrders) if (!contractId.isEmpty() && contractId.equals(str(o, "contractId"))) return o;
        throw new ApiError("合同不存在");
    }

    private static JsonObject transferOf(Store.Account a, String goodsId) {
        for (JsonObject o : a.auctionOrders) {
            if (goodsId.equals(str(o, "goodsId")) && AuctionOrderApi.TRANSFER_UNPAID.equals(str(o, "status"))) return o;
        }
        throw new ApiError("委拍订单不存在");
    }

    private static JsonObject entrust(Call c, String orderNo) {
        for (JsonObject e : c.user.entrusts) if (orderNo.equals(str(e, "orderNo"))) return e;
        throw new ApiError("委托单不存在");
    }

    private static String rate(Store st, String rate) {
        JsonObject cfg = config(st);
        if (cfg.has("rates")) for (JsonElement r : cfg.getAsJsonArray("rates")) if (r.getAsString().equals(rate)) return rate;
        throw new ApiError("请选择加价比例");
    }

    private static double raise(JsonObject o, String rate) {
        return Math.round(o.get("price").getAsDouble() * (100 + Integer.parseInt(rate))) / 100.0;
    }

    private static double feeRate(Store st) {
        JsonObject cfg = config(st);
        return cfg.has("feeRate") ? cfg.get("feeRate").getAsDouble() : 0;
    }

    private static JsonObject config(Store st) {
        JsonElement e = st.data.get("consign");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String k) {
        return AuctionOrderApi.str(o, k);
    }
}
