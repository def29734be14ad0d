// Stand-in for the ChinaPay mobile-payment SDK's MainActivity: a billing stand-in with no cashier. It
// finishes at once with a "resultInfo" of respCode "0001" (the user cancelled, nothing paid) unless a
// test called answerNextPaid(); then "0000", after posting the payment notice to the order's MerBgUrl
// as ChinaPay's server does.
package com.chinapay.mobilepayment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chinapay.mobilepayment.global.ResultInfo;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class MainActivity extends Activity {

    private static volatile boolean sNextPaid;

    /** Test switch: the next payment started here pays (once). */
    public static void answerNextPaid() {
        sNextPaid = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderInfo = getIntent().getStringExtra("orderInfo");
        boolean paid = sNextPaid;
        sNextPaid = false;
        ResultInfo result = new ResultInfo("0001", "用户取消支付", orderInfo);
        if (paid) {
            try {
                JSONObject order = new JSONObject(orderInfo);
                String form = "MerOrderNo=" + URLEncoder.encode(order.optString("MerOrderNo"), "UTF-8")
                        + "&OrderAmt=" + URLEncoder.encode(order.optString("OrderAmt"), "UTF-8") + "&OrderStatus=0000";
                String[] failure = new String[1];
                Thread notice = new Thread(() -> failure[0] = post(order.optString("MerBgUrl"), form));
                notice.start();
                notice.join();
                result = failure[0] == null ? new ResultInfo("0000", "支付成功", orderInfo)
                        : new ResultInfo("0005", failure[0], orderInfo);
            } catch (Exception e) {
                result = new ResultInfo("0005", "订单信息有误: " + e.getMessage(), orderInfo);
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("resultInfo", result));
        finish();
    }

    /** Returns null when the merchant accepted the notice, else what went wrong. */
    private static String post(String url, String form) {
        try {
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
            return body.contains("\"code\":\"0\"") ? null : "HTTP " + code + " " + body;
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        }
    }
}
