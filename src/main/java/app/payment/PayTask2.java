/*
 * Performs the order request (MPOrder.Req) and routes its outcome. The constructor builds and
 * encrypts the XML, onPreExecute shows a loading dialog, and doInBackground sends the request and
 * parses the reply. onPostExecute then dismisses the dialog and either posts a message to the
 * handler, opens WebViewActivity for a result, or shows an error. Like InitTask it waits on the
 * static PayConfig.netResult and keeps the parsed order data in the static payResponse field for
 * onPostExecute. The mode passed in picks the request form and, later, where pay mode and
 * transaction type are read from.
 */
package app.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinapay.mobilepayment.activity.WebViewActivity;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONObject;

import d.f.a.dialog.LoadingDialog;
import d.f.a.gateway.PayConfig;
import d.f.a.gateway.PayConstants;
import app.payment.util.Logger;
import app.payment.util.PayResult;
import app.payment.util.PayUtils;
import app.payment.util.StringUtil;
import app.payment.util.XmlParser;

public class PayTask2 extends AsyncTask<Integer, Integer, PayResult.ResponseStatus> {
    public Activity activity;
    public String requestXml = "";
    public Dialog progressDialog;
    public int mode;
    public Handler handler;
    public static PayResult.PayInfo payResponse;

    public PayTask2(Activity activity, Handler handler, int mode) {
        this.activity = activity;
        this.handler = handler;
        this.mode = mode;
        progressDialog = LoadingDialog.createLoadingDialog(activity, "");
        // Mode 0 adds a payMode element and any other mode omits it; both forms send the mode
        // itself as signFlag.
        if (mode == 0) {
            requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                    + "<CpPay" + " application=\"MPOrder.Req\""
                    + " version=\"20161209\""
                    + " pluginVersion=\""
                    + PayConstants.pluginVersion
                    + "\"" + " terminalModel=\""
                    + PayConstants.terminalModel
                    + "\"" + " terminalOs=\""
                    + PayConstants.terminalOs + "\"" + " pluginSerialNo=\""
                    + PayConstants.pluginSerialNo + "\""
                    + " terminalPhysicalNo=\""
                    + PayConstants.terminalPhysicalNo + "\"" + "><osVersion>20161209</osVersion>"
                    + "<orderInfo>" + PayConstants.orderInfo + "</orderInfo>"
                    + "<payMode>" + PayConstants.payMode + "</payMode>"
                    + "<signFlag>" + mode + "</signFlag>"
                    + "<deviceId>" + PayConstants.deviceId + "</deviceId>"
                    + "</CpPay>";

        } else {
            requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                    + "<CpPay" + " application=\"MPOrder.Req\""
                    + " version=\"20161209\""
                    + " pluginVersion=\""
                    + PayConstants.pluginVersion
                    + "\"" + " terminalModel=\""
                    + PayConstants.terminalModel
                    + "\"" + " terminalOs=\""
                    + PayConstants.terminalOs + "\"" + " pluginSerialNo=\""
                    + PayConstants.pluginSerialNo + "\""
                    + " terminalPhysicalNo=\""
                    + PayConstants.terminalPhysicalNo + "\"" + "><osVersion>20161209</osVersion>"
                    + "<orderInfo>" + PayConstants.orderInfo + "</orderInfo>"
                    + "<signFlag>" + mode + "</signFlag>"
                    + "<deviceId>" + PayConstants.deviceId + "</deviceId>"
                    + "</CpPay>";
        }
        try {
            Logger.d("MPorder请求内容"
                    + "reqContent=[" + requestXml + "]");
            // If encryption throws, requestXml keeps the plain XML built above.
            this.requestXml = PayUtils.encrypt(requestXml).replaceAll("", "");
            Logger.d("MPorder加密后的请求内容"
                    + "reqContent=[" + requestXml + "]");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public PayResult.ResponseStatus doInBackground(Integer... params) {
        int count = 0;
        // Same dispatch as InitTask: with flagReady the post runs on a TaskExecutor while this
        // thread polls, else HttpHelper.post runs here.
        if (PayConstants.flagReady) {
            HttpPostTask httpTask = PayUtils.createTask(PayConfig.customUrl + "/payServer", this.requestXml);
            PayConfig.payState = new TaskExecutor(this.activity);
            PayConfig.listener = httpTask;
            PayConfig.payState.submit(httpTask);
            // The limit is 300 here, so up to 301 sleeps of 300 ms, about 90.3 s, before giving
            // up. A cleared PayConfig.listener ends the wait early as a failure.
            while (PayConfig.netResult == null) {
                if (PayConfig.listener == null) {
                    PayConfig.listener = null;
                    return null;
                }
                if (count > 300) {
                    break;
                }
                count++;
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    // A cancelled task stops waiting and keeps its interrupt.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        } else {
            try {
                PayConfig.netResult = HttpHelper.post(PayConfig.customUrl + "/payServer", this.requestXml);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (PayConfig.netResult == null) {
            return null;
        }
        if (PayConfig.netResult != null) {
            Logger.d("MUPorder返回结果netResult=[" + PayConfig.netResult + "]");
            // A rejected reply returns a non-null empty status, so onPostExecute skips the timeout
            // error for it.
            if (!PayUtils.isResponseValid(PayConfig.netResult)) {
                PayConfig.netResult = null;
                Logger.d("AsyGlobalInfo.respDesc = [" + PayConfig.channelName + "]");
                return new PayResult().new ResponseStatus();
            }
        }
        Logger.d(PayConfig.netResult + "]");
        XmlParser parser = new XmlParser();
        try {
            parser.setMode(2);
            parser.parse(new StringReader(PayConfig.netResult));
            payResponse = parser.getPayInfo();
            // The reply's pay mode replaces PayConstants.payMode here, before onPostExecute reads
            // it back in modes other than 1.
            PayConstants.payMode = payResponse.getPayMode();

        } catch (Exception e) {
            // Any parse or field error returns null, which onPostExecute shows as the same 9801
            // error as a timeout.
            e.printStackTrace();
            return null;
        }
        return parser.getResult();

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The dialog created in the constructor is shown before the background work and dismissed
        // first thing in onPostExecute.
        PayUtils.showDialog(this.activity, progressDialog);
    }


    @Override
    public void onPostExecute(PayResult.ResponseStatus result) {
        // Cleared so the next task that polls netResult waits for its own reply.
        PayConfig.netResult = null;
        PayUtils.dismissDialog(this.activity, this.progressDialog);
        if (result == null) {
            if (!activity.isFinishing()) {
                PayUtils.showError(this.activity, "9801", "网络链接超时", "");
            }
        } else if (result.getCode() != null && !result.getCode().equals("")) {
            if (result.getCode().equals("0000")) {
                String payType = payResponse.getPayMode();
                String tn = payResponse.getTN();
                String tranType = payResponse.getTranType();
                String channelOrderId = payResponse.getChannelOrderInfo();
                JSONObject jsonObj = null;
                boolean isContantWebpayOrder = false;
                // channelOrderInfo is parsed as JSON only to learn whether it carries CP_PAY_FLAG.
                // If it is not valid JSON, the error is logged, jsonObj stays null and the flag
                // stays false.
                try {
                    jsonObj = new JSONObject(channelOrderId);
                    isContantWebpayOrder = jsonObj.has("CP_PAY_FLAG") ? true : false;
                } catch (Exception e) {
                    Log.e("JSONObject", e.getMessage());
                }
                Message msg = this.handler.obtainMessage();
                // The message object is tn, unless StringUtil.isEmpty(tn) holds; then the raw
                // channel order info is sent in its place.
                msg.obj = StringUtil.isEmpty(tn) ? channelOrderId : tn;
                // In mode 1, pay mode and transaction type come from the reply. In other modes
                // both come from PayConstants, where payMode was set from this reply in
                // doInBackground and tranType is whatever was stored before.
                if (this.mode != 1) {
                    payType = PayConstants.payMode;
                    tranType = PayConstants.tranType;
                }
                // A blank transaction type ends here, with the dialog already dismissed and no
                // message, activity or error.
                if (PayUtils.isBlank(tranType)) {
                    return;
                }
                // Transaction types 0005 and 0009 go to the handler as a message whose what
                // depends on the pay mode, and a blank pay mode sends nothing. Any other type
                // opens WebViewActivity instead.
                if ("0005".equals(tranType) || "0009".equals(tranType)) {
                    if (!PayUtils.isBlank(payType)) {
                        if ("".equals(payType)) {
                            msg.what = 0;
                        } else if ("".equals(payType)) {
                            msg.what = 2;
                        } else if ("".equals(payType)) {
                            msg.what = 4;
                        } else if ("".equals(payType)) {
                            msg.what = 21;
                        } else if ("".equals(payType)) {
                            msg.what = 25;
                        } else if ("".equals(payType)) {
                            msg.what = 27;
                        } else if ("".equals(payType)) {
                            msg.what = 30;
                        } else if ("".equals(payType)) {
                            msg.what = 32;
                        } else if ("".equals(payType)) {
                            msg.what = 33;
                        } else if ("".equals(payType)) {
                            msg.what = 29;
                        } else if ("".equals(payType)) {
                            msg.what = 36;
                        } else if ("".equals(payType)) {
                            msg.what = 34;
                            // When the order JSON carried CP_PAY_FLAG, the message becomes what 38
                            // and carries that JSON with the flag removed, replacing tn or the
                            // order info.
                            if (isContantWebpayOrder) {
                                msg.what = 38;
                                if (jsonObj != null && jsonObj.has("CP_PAY_FLAG")) {
                                    jsonObj.remove("CP_PAY_FLAG");
                                }

                                msg.obj = jsonObj.toString();
                            }

                        } else if ("".equals(payType)) {
                            msg.what = 35;
                            // Here what stays 35, but the object is likewise swapped for the JSON
                            // without CP_PAY_FLAG.
                            if (isContantWebpayOrder) {
                                if (jsonObj != null && jsonObj.has("CP_PAY_FLAG")) {
                                    jsonObj.remove("CP_PAY_FLAG");
                                }
                                msg.obj = jsonObj.toString();
                            }
                        }
                        handler.sendMessage(msg);
                    }
                } else {
                    Intent intent = new Intent(
                            PayTask2.this.activity,
                            WebViewActivity.class);
                    intent.putExtra("", tn);
                    intent.putExtra("tranType", tranType);
                    intent.putExtra("payMode", payType);
                    // Request code 100 lets the activity's onActivityResult tell this launch
                    // apart; tranType and payMode go along as extras.
                    this.activity.startActivityForResult(intent, 100);
                }
            } else if (result.getCode().equals("2000")) {
                Intent intent = new Intent(PayTask2.this.activity, WebViewActivity.class);
                intent.putExtra("tranType", "");
                intent.putExtra("payMode", "");
                this.activity.startActivityForResult(intent, 100);
            } else {
                // Other codes show the reply's description when it has one, else an empty message.
                if (StringUtil.isEmpty(result.getDesc())) {
                    PayUtils.showError(this.activity, result.getCode(), "", "");
                } else {
                    PayUtils.showError(this.activity, result.getCode(), result
                            .getDesc(), "");
                }
            }
        } else {
            // A null or empty code falls back to PayConfig.channelFlag and channelName when a flag
            // is set, else error 9807.
            if (PayConfig.channelFlag != null && !PayConfig.channelFlag.equals("")) {

                if (!activity.isFinishing()) {
                    PayUtils.showError(this.activity, PayConfig.channelFlag, PayConfig.channelName, "");
                }

            } else if (!activity.isFinishing()) {
                PayUtils.showError(this.activity, "9807", "", "");
            }
        }
    }
}
