/*
 * Performs the initialisation exchange. The constructor builds and encrypts an Init.Req XML
 * request from PayConstants, doInBackground sends it and parses the reply, and onPostExecute
 * checks the result on the UI thread and, on success, starts PayTask2 in mode 1. The raw reply
 * passes between threads through the static PayConfig.netResult, and the parsed init data through
 * the static initResponse field, which onPostExecute reads. A null status means no usable reply
 * and is shown as error 9801.
 */
package app.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.chinapay.mobilepayment.activity.MainActivity;

import java.io.IOException;
import java.io.StringReader;

import d.f.a.gateway.PayConfig;
import d.f.a.gateway.PayConstants;
import app.payment.util.Logger;
import app.payment.util.PayResult;
import app.payment.util.PayUtils;
import app.payment.util.XmlParser;

public class InitTask extends AsyncTask<Integer, Integer, PayResult.ResponseStatus> {
    public Activity activity;
    public String requestXml = "";
    public Handler handler;
    public static PayResult.InitResponse initResponse;

    public InitTask(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<CpPay"
                + " application=\"Init.Req\"" + " version=\""
                + PayConstants.sdkVersion + "\"" + " pluginVersion=\""
                + PayConstants.pluginVersion + "\"" + " terminalModel=\""
                + PayConstants.terminalModel + "\"" + " terminalOs=\""
                + PayConstants.terminalOs + "\"" + " terminalPhysicalNo=\""
                + PayConstants.terminalPhysicalNo + "\"" + "><configVersion>"
                + PayConstants.pluginVersion + "</configVersion>" + "<merchantId>"
                + PayConstants.merchantId + "</merchantId>" + "</CpPay>";
        try {
            Logger.d("" + requestXml
                    + "");

            // If encryption throws, the catch leaves requestXml holding the plain XML built above,
            // and that is what gets sent.
            this.requestXml = PayUtils.encrypt(requestXml);
            Logger
                    .d("插件合法性加密后的请求内容"
                            + "reqContent=[" + requestXml + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public PayResult.ResponseStatus doInBackground(Integer... params) {
        int count = 0;

        if (PayConstants.flagReady) {
            // With flagReady the request runs on a TaskExecutor thread while this thread polls;
            // otherwise HttpHelper.post is called directly on this thread.
            HttpPostTask httpTask = PayUtils.createTask(PayConfig.customUrl + "/payServer", this.requestXml);
            PayConfig.payState = new TaskExecutor(this.activity);
            PayConfig.listener = httpTask;
            PayConfig.payState.submit(httpTask);
            // Polls every 300 ms. The limit check lets count reach 200 before breaking, so the
            // wait is 201 sleeps, about 60.3 s. A null PayConfig.listener is HttpPostTask's signal
            // for an empty or failed reply and ends the wait at once.
            while (PayConfig.netResult == null) {
                if (PayConfig.listener == null) {
                    PayConfig.listener = null;
                    return null;
                }
                if (count > 200) {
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

        // Reached after a timeout, a failure signal or an IOException from the direct post;
        // onPostExecute turns null into error 9801.
        if (PayConfig.netResult == null) {
            return null;
        }
        Logger.d("CPGlobalInfo.netResult=[" + PayConfig.netResult + "]");
        if (PayConfig.netResult.equals("")) {
            Logger.d("is kong");
        }
        if (PayConfig.netResult != null) {
            Logger.d("" + PayConfig.netResult + "]");
            // A reply rejected by PayUtils.isResponseValid yields a non-null empty status, so
            // onPostExecute does not take the timeout branch for it.
            if (!PayUtils.isResponseValid(PayConfig.netResult)) {
                PayConfig.netResult = null;
                return new PayResult().new ResponseStatus();
            }
        }

        Logger.d("" + PayConfig.netResult + "]");
        XmlParser parser = new XmlParser();
        try {
            parser.setMode(1);
            // Parse errors are only printed; the parser's results are still read below, holding
            // whatever was parsed.
            parser.parse(new StringReader(PayConfig.netResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initResponse = parser.getInitResponse();
        return parser.getResult();
    }


    @Override
    public void onPostExecute(PayResult.ResponseStatus result) {
        // Cleared so that PayTask2, started below and polling for a non-null netResult, does not
        // take this init reply as its own.
        PayConfig.netResult = null;
        if (result == null) {
            if (!activity.isFinishing()) {
                PayUtils.showError(this.activity, "9801", "网络连接超时", "");
            }
        } else if (result.getCode() != null && !result.getCode().equals("")) {
            if (result.getCode().equals("0000")) {
                String content = PayConstants.configContent;
                if (content != null && !content.equals("")) {
                    // The saved config is accepted only if hashing the trimmed seed plus
                    // terminalPhysicalNo reproduces the trimmed checksum. With no config content
                    // the check is skipped and the order step starts directly.
                    boolean flag = PayUtils.hash((initResponse.getSeed().trim() + PayConstants.terminalPhysicalNo)).equals(initResponse.getChecksum().trim());
                    Logger.d("flag=[" + flag + "]");
                    if (flag) {
                        PayUtils.saveConfig(this.activity,
                                PayConstants.configContent);
                        MainActivity.statusText.setText("正在验证订单");
                        new PayTask2(this.activity,
                                this.handler, 1)
                                .execute();
                    } else {
                        PayUtils.showError(this.activity, "9810",
                                "配置文件验证失败", "");
                    }
                } else {
                    MainActivity.statusText.setText("正在验证订单");
                    new PayTask2(this.activity,
                            this.handler, 1)
                            .execute();
                }

            } else {
                PayUtils.showError(this.activity, result.getCode(), ""
                        + result.getDesc(), "");
            }

        } else {

            // A null or empty code falls back to PayConfig.channelFlag and channelName when a flag
            // is set, else error 9803.
            if (PayConfig.channelFlag != null && !PayConfig.channelFlag.equals("")) {
                if (!activity.isFinishing()) {
                    PayUtils.showError(this.activity, PayConfig.channelFlag, PayConfig.channelName, "");
                }
            } else if (!activity.isFinishing()) {
                PayUtils.showError(this.activity, "9803", "", "");
            }
        }


    }


}
