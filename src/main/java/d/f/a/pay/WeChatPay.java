/*
 * Connects the payment flow to the WeChat SDK. One shared instance registers the app id. pay
 * checks that the app is available and that the JSON order parameters are complete, then builds a
 * PayReq and sends it. The result arrives later through onPayResult, which reports to the callback
 * stored by pay and then clears it. Failures are reported as 1 (app not available), 2 (bad
 * parameters) and 3 (payment error).
 */
package d.f.a.pay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.payment.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付
 */
public class WeChatPay {

    public static WeChatPay instance = null;
    public IWXAPI api;

    public String payParams;
    public PayCallback callback;

    /**
     * Only the first call creates the instance; later calls, even with a different app id, keep
     * the first registration. getInstance returns null until this has run.
     */
    public static void initApi(Context context, String wechatAppId){
        if (instance == null) {
            instance = new WeChatPay(context, wechatAppId);
        }
    }

    public WeChatPay(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
    }

    /**
     * 微信是否可用
     */
    private boolean isWxAvailable() {
        // Needs both conditions: the app is installed, and its supported API level is at least the
        // SDK's minimum for payment.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }


    public static WeChatPay getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void pay(String payInfo, PayCallback callback) {
        // The callback is stored before any check, so the early failures below reach it, and a
        // later onPayResult reports to this one.
        this.payParams = payInfo;
        this.callback = callback;
        if (!isWxAvailable()) {//先检查微信是否可用
            if (this.callback != null) {
                this.callback.onFail(1);// 微信不可用
            }
            return;
        }

        JSONObject wxJson;
        try {
            // Malformed JSON is reported with code 2, the same code used for missing fields below.
            wxJson = new JSONObject(this.payParams);
        } catch (JSONException e) {
            e.printStackTrace();

            if (this.callback != null) {
                this.callback.onFail(2);// 支付参数错误
            }
            return;
        }
        // optString returns "" for an absent key, so a missing key and an empty value both fail
        // this check with code 2.
        if (TextUtils.isEmpty(wxJson.optString("appId"))
                || TextUtils.isEmpty(wxJson.optString("partnerId"))
                || TextUtils.isEmpty(wxJson.optString("prepayId"))
                || TextUtils.isEmpty(wxJson.optString("package"))
                || TextUtils.isEmpty(wxJson.optString("nonceStr"))
                || TextUtils.isEmpty(wxJson.optString("timeStamp"))
                || TextUtils.isEmpty(wxJson.optString("paySign"))) {

            if (this.callback != null) {
                this.callback.onFail(2);// 支付参数错误
            }
            return;
        }

        PayReq req = new PayReq();
        req.appId = wxJson.optString("appId");
        req.partnerId = wxJson.optString("partnerId");
        req.prepayId = wxJson.optString("prepayId");
        req.packageValue = wxJson.optString("package");
        req.nonceStr = wxJson.optString("nonceStr");
        req.timeStamp = wxJson.optString("timeStamp");
        //没有paySign则取sign字段
        req.sign = StringUtil.isEmpty(wxJson.optString("paySign")) ? wxJson.optString("sign") :
                wxJson.optString("paySign");
        // sendReq only hands the request to the app; success or failure comes back later through
        // onPayResult.
        api.sendReq(req);
    }


    /**
     * 微信支付结果
     */
    public void onPayResult(int errCode, Context context) {
        if (callback == null) {
            return;
        }
        // Any code other than success, ERR_COMM or user cancel calls no method, but the callback
        // is still cleared below, so a second result is ignored.
        if (errCode == BaseResp.ErrCode.ERR_OK) {// 支付成功
            callback.onSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {// 支付失败
            callback.onFail(3);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {// 用户取消

            callback.onCancel();
        }
        callback = null;
    }
}
