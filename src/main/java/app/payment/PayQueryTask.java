/*
 * Queries the payment result of the current merchant order on a background thread and shows it on
 * the UI thread. The constructor builds the query XML from PayConstants and replaces it with its
 * signed form. doInBackground sends the request in one of two ways: through a TaskExecutor while
 * polling PayConfig.netResult, or by a blocking post. It then verifies the reply and parses it
 * into a ResponseStatus. onPostExecute clears netResult, closes the dialog and turns the status
 * code into the result shown to the user. PayConfig.netResult and PayConfig.listener are static
 * fields that both threads read and write.
 */
package app.payment;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import d.f.a.dialog.LoadingDialog;
import d.f.a.gateway.PayConfig;
import d.f.a.gateway.PayConstants;
import pay.core.Logger;
import pay.core.PayResult;
import pay.core.PayResult.ResponseStatus;
import pay.core.PayUtils;
import pay.core.XmlParser;

/**
 * 支付结果查询异步任务<br>
 * - onPreExecute() 运行在 UI 线程，显示进度对话框<br>
 * - doInBackground() 在后台线程中发送查询请求并解析结果<br>
 * - onPostExecute() 运行在 UI 线程，显示结果<br>
 * AsyncTask定义了三种泛型类型 Params，Progress和Result。<br> - Params 启动任务执行的输入参数<br> -
 * Progress 后台任务完成的进度值<br> - Result 后台计算结果的类型
 */
public class PayQueryTask extends AsyncTask<Integer, Integer, ResponseStatus> {

    public Activity activity;
    public Dialog progressDialog; // 进度对话框
    public String orderInfo;
    public String requestXml;

    /**
     * The request is built and signed here, so the order fields in PayConstants must be set before
     * construction, and later changes to them do not reach this task.
     */
    public PayQueryTask(Activity activity) {
        this.activity = activity;
        progressDialog = LoadingDialog.createLoadingDialog(activity, "正在获取支付结果");

        // 生成请求报文
        requestXml = // 入网版本+终端信息
                "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                        + "<CpPay application=\"MPQuery.Req\" version=\"1.0.0\""
                        + " pluginVersion=\""
                        + PayConstants.pluginVersion + "\" terminalModel=\""
                        + PayConstants.terminalModel + "\" terminalOs=\""
                        + PayConstants.terminalOs + "\" pluginSerialNo=\""
                        + PayConstants.pluginSerialNo + "\" terminalPhysicalNo=\""
                        + PayConstants.terminalPhysicalNo + "\">"
                        + "<merId>" + PayConstants.merchantId + "</merId>" // 商户号
                        + "<merDate>" + PayConstants.merchantDate + "</merDate>" // 商户日期
                        + "<merOrderNo>" + PayConstants.merchantOrderNo + "</merOrderNo>" // 商户系统订单号
                        + "</CpPay>";

        try {
            Logger.debug("MUPSign请求内容reqContent=[" + requestXml + "]");
            // signature
            String sign = PayUtils.sign(this.requestXml);
            // The signed text replaces the plain XML, with newlines removed. If signing throws,
            // requestXml keeps the unsigned XML.
            requestXml = sign.replaceAll("\\n", "");
            Logger.debug("MUPSign加密后的请求内容reqContent=[" + requestXml + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the wait is abandoned, interrupted or runs out, when no reply arrives, or
     * when parsing fails. It returns a freshly constructed ResponseStatus when the reply fails
     * verification, and onPostExecute takes that through its branch for a missing code.
     */
    @Override
    public ResponseStatus doInBackground(Integer... params) {

        // With flagReady set, the request goes through TaskExecutor and the reply is awaited in
        // PayConfig.netResult. Otherwise a blocking post fills netResult directly.
        if (PayConstants.flagReady) {
            HttpPostTask task = PayUtils.createPostTask(PayConfig.customUrl + "/payServer", requestXml);
            PayConfig.payState = new TaskExecutor(activity);
            PayConfig.listener = task;
            PayConfig.payState.submit(task);

            // 等待响应，最多约 300 次轮询
            int count = 0;
            // The loop ends when a reply arrives, when the listener is cleared or the task is
            // interrupted (returns null), or after 301 sleeps of 600 ms, about 180 s.
            while (null == PayConfig.netResult) {
                // A cleared listener ends the wait, and the null return is shown to the user as a
                // network timeout.
                if (null == PayConfig.listener) {
                    PayConfig.listener = null;
                    return null;
                }
                // After this break netResult is still null, so the check below returns null and
                // the UI reports the timeout.
                if (count > 300) {
                    break;
                }
                count++;
                try {
                    // A cancelled task stops waiting and keeps its interrupt.
                    Thread.sleep(600);
                } catch (InterruptedException e1) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        } else {
            // 做Post请求
            try {
                // If the post throws, netResult keeps whatever value it already had, and a null
                // there is then reported as a timeout.
                PayConfig.netResult = HttpHelper.post(PayConfig.customUrl + "/payServer",
                        requestXml);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String result = PayConfig.netResult;
        if (null == result) { // 网络连接超时
            return null;
        }

        // 返回结果不为null
        if (result != null) {
            Logger.debug("MUPSign返回结果netResult=[" + PayConfig.netResult + "]");

            // 验签
            if (!PayUtils.isValidResponse(PayConfig.netResult)) {
                // The rejected reply is cleared so that no later read of netResult sees it.
                PayConfig.netResult = null;
                // 验签出错
                Logger.debug("AsyGlobalInfo.respDesc = ["
                        + PayConfig.channelName + "]");

                return new PayResult().new ResponseStatus();
            }
        }

        // 解析报文
        Logger.debug("解析后=[" + PayConfig.netResult + "]");
        XmlParser parse = new XmlParser();
        try {
            parse.setState(6);
            parse.parse(new StringReader(PayConfig.netResult));
            // orderInfo is kept for onPostExecute, which Base64-decodes it only when the code is
            // 0000.
            orderInfo = parse.getOrderInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return parse.getResponseFields();
    }

    // 运行在UI线程中，在调用doInBackground()之前执行
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        PayUtils.showDialog(activity, progressDialog);
    }

    // 后台任务执行完之后被调用，运行在UI线程
    @Override
    public void onPostExecute(ResponseStatus result) {
        // netResult is cleared before anything else, so the next query's polling loop waits for a
        // fresh reply instead of reading this one.
        PayConfig.netResult = null;
        PayUtils.dismissDialog(activity, progressDialog);

        if (null == result) { // 网络链接超时
            if (activity.isFinishing()) {
                return;
            }
            PayUtils.showResult(activity, "9801", "网络链接超时", "");
            return;
        }

        // A status without a code falls back to the channel flag and name saved in PayConfig. If
        // there is no flag either, the user sees code 9806.
        if (null == result.getCode() || result.getCode().equals("")) {
            // 无响应码时使用全局保存的响应码
            if (null == PayConfig.channelFlag
                    || PayConfig.channelFlag.equals("")) {
                if (activity.isFinishing()) {
                    return;
                }
                PayUtils.showResult(activity, "9806",
                        "状态未知，请到后台查询！", "");
                return;
            }

            if (!activity.isFinishing()) {
                PayUtils.showResult(activity, PayConfig.channelFlag,
                        PayConfig.channelName, "");
            }
            return;
        }

        // 正常返回
        if (result.getCode().equals("0000")) {
            Logger.debug("orderInfo_resp=[" + orderInfo + "]");

            // 查询成功的时候对orderInfo使用Base64进行解码
            try {
                byte[] bytes = orderInfo.toString().getBytes("utf-8");// 将字符串按UTF-8编码转化为一个byte数组
                // Simple decode using the default options
                byte[] temp = Base64.decode(bytes, Base64.DEFAULT); // decode
                // The decoded bytes are turned into a string with the platform default charset.
                orderInfo = new String(temp);// 将得到的byte数字转化为字符串
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                PayUtils.showResult(activity, "9806",
                        "状态未知，请到后台查询！", orderInfo);
            }

            Logger.debug("Base64解码后orderInfo_resp=[" + orderInfo + "]");

            if (activity.isFinishing()) {
                return;
            }
            PayUtils.showResult(activity, "0000", "支付成功！", orderInfo);
            return;
        }

        // 1018、0001、1011 仅在开关打开时显示结果
        if ("1018".equals(result.getCode()) || "0001".equals(result.getCode())
                || "1011".equals(result.getCode())) {
            // When the switch is off, these three codes end the task without showing anything.
            if (PayConstants.showProcessingResult) {
                PayUtils.showResult(activity, result.getCode(),
                        result.getDesc(), "");
            }
            return;
        }

        // Every other code is shown with the description returned by the server.
        PayUtils.showResult(activity, result.getCode(), result.getDesc(), "");
    }
}
