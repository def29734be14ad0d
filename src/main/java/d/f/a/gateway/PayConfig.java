/*
 * Holds payment options and per-session network state as mutable static fields, next to fixed
 * result codes and candidate server base addresses. Other classes read and write these fields
 * directly, so all callers share one global state with no synchronization here. resetState puts
 * the session and option fields back to their starting values. PayConstants.reset calls it, so it
 * runs each time a payment is reset.
 */
package d.f.a.gateway;

import app.payment.HttpPostTask;
import app.payment.TaskExecutor;

/**
 * 支付中的一些配置信息，及重置支付配置
 */
public class PayConfig {

    // 交易结果码
    public static final String RESULT_CODE_9801 = "9801";
    public static final String RESULT_CODE_9802 = "9802";
    public static final String RESULT_CODE_9803 = "9803";
    public static final String RESULT_CODE_9804 = "9804";
    public static final String RESULT_CODE_9805 = "9805";
    public static final String RESULT_CODE_9806 = "9806";
    public static final String RESULT_CODE_9807 = "9807";
    public static final String RESULT_CODE_9808 = "9808";
    public static final String RESULT_CODE_9809 = "9809";
    public static final String RESULT_CODE_9810 = "9810";
    public static final String RESULT_CODE_9811 = "9811";
    public static final String RESULT_CODE_9891 = "9891";
    public static final String RESULT_OK = "0000";        //交易返回成功码

    public static String sessionCookie = "";
    public static byte statusByte;
    public static String sessionId = "";
    public static String netResult;
    public static HttpPostTask listener;
    public static String channelFlag = ""; //渠道标志
    public static String channelName = ""; //渠道名字
    public static boolean sandboxEnabled = false;
    public static boolean sslVerify = true;
    public static TaskExecutor payState;
    /**
     * The default is 20 seconds, and resetState writes the same 20 back, so a new default has to
     * change in both places.
     */
    public static int timeoutSeconds = 20;
    public static String hostOverride = "";
    public static boolean cancelled = false;
    public static boolean resultPending = false;//待确认状态

    /**
     * 正式环境url
     */
    public static String URL_PROD = "https://mobile.gateway.example/PayWeb";
    /**
     * 开发环境
     */
    public static String URL_DEV = "https://payment-dev.gateway.example/PayWeb";

    /**
     * 测试域名
     */
    public static String URL_TEST = "https://mobile-test.gateway.example/PayWeb";
    /**
     * IP地址访问
     */
    public static String URL_IP = "https://203.0.113.11/PayWeb";
    /**
     * 测试地址
     */
    public static String URL_LEGACY = "https://203.0.113.13/PayWeb";
    /**
     * 主机测试
     */
    public static String URL_TEST_HOST = "http://203.0.113.12:9080/PayWeb";
    /**
     * 内网测试主机
     */
    public static String URL_LAB_HOST = "http://172.17.195.37:9080/PayWeb";
    /**
     * 测试主机
     */
    public static String URL_TEST_ALT = "http://203.0.113.14:9080/PayWeb";
    /**
     * 用户自定制主机
     */
    public static String customUrl = "";

    /**
     * Writes back the same values the field initializers use: empty strings, null references,
     * false flags, sslVerify true and a timeout of 20. The result-code constants, the server
     * address fields and customUrl are left alone. A user-set customUrl therefore survives a
     * reset, while hostOverride is cleared.
     */
    public static void resetState() {
        sessionCookie = "";
        sessionId = "";
        netResult = null;
        listener = null;
        // statusByte has no initializer, so 0 here matches its starting value.
        statusByte = 0;
        channelFlag = "";
        channelName = "";
        sandboxEnabled = false;
        sslVerify = true;
        payState = null;
        timeoutSeconds = 20;
        hostOverride = "";
        cancelled = false;
        resultPending = false;
    }

}
