// Stand-in for the Alipay SDK's PayTask: a billing stand-in with no cashier. payV2 answers at once
// "6001" (the user left the payment, nothing paid) unless a test called answerNextPaid(); then it
// answers "9000" and, as Alipay's server does, posts the payment notice to the order string's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean sNextPaid;

    /** Test switch: the next payV2 call pays (once). */
    public static void answerNextPaid() {
        sNextPaid = true;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK (call it off the main thread); keys resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid = sNextPaid;
        sNextPaid = false;
        Map<String, String> answer = new HashMap<>();
        Map<String, String> order = parse(orderInfo);
        if (!paid) {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户中途取消");
            return answer;
        }
        try {
            JSONObject biz = new JSONObject(order.getOrDefault("biz_content", "{}"));
            String tradeNo = biz.optString("out_trade_no");
            String amount = biz.optString("total_amount");
            notifyMerchant(order.get("notify_url"), "out_trade_no=" + enc(tradeNo)
                    + "&total_amount=" + enc(amount) + "&trade_status=TRADE_SUCCESS");
            JSONObject response = new JSONObject().put("code", "10000").put("msg", "Success")
                    .put("out_trade_no", tradeNo).put("total_amount", amount);
            answer.put("resultStatus", "9000");
            answer.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
            answer.put("memo", "");
        } catch (Exception e) {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
            answer.put("memo", "订单支付失败: " + e.getMessage());
        }
        return answer;
    }

    private static Map<String, String> parse(String orderInfo) {
        Map<String, String> out = new HashMap<>();
        if (orderInfo == null) return out;
        for (String pair : orderInfo.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) out.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void notifyMerchant(String url, String form) throws Exception {
        if (url == null || url.isEmpty()) throw new IllegalArgumentException("no notify_url");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        String body = code == 200 ? new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
        c.disconnect();
        if (!body.contains("\"code\":\"0\"")) throw new IllegalStateException("notify refused: HTTP " + code + " " + body);
    }
}
