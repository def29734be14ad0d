/*
 * Holds channel identifiers, response codes and the mutable static state of one payment, which
 * describes the current order and its result. reset empties the order and result fields, restores
 * sdkVersion, drops two PayUtils caches and then resets PayConfig. One call therefore returns both
 * classes to a fresh payment state. Fields that describe the app and device are kept across
 * resets.
 */
package d.f.a.gateway;

import app.payment.util.PayUtils;

/**
 * 支付常量
 */
public class PayConstants {
    public static final String CONFIG_NAME = "config";
    /**
     * Not final. reset writes "1.0.0" back, so a value changed during a payment lasts only until
     * the next reset, and a new default has to change in both places.
     */
    public static String sdkVersion = "1.0.0";
    public static final int MODE_NONE = 0;

    public static boolean orderFlag;
    /**
     * Most channels come as an int code, the same code as text, and a three-letter channel name.
     * Some do not have all three: WXP_CODE 34 and WPP_CODE 38 have no text form, and WPP_CODE has
     * no channel name of its own.
     */
    public static final int LSP_CODE = 30;
    public static final String LSP_CODE_TEXT = "30";
    public static final String LSP_CHANNEL = "LSP";
    public static final int CZP_CODE = 32;
    public static final String CZP_CODE_TEXT = "32";
    public static final String CZP_CHANNEL = "CZP";
    public static final int VVP_CODE = 33;
    public static final String VVP_CODE_TEXT = "33";
    public static final String VVP_CHANNEL = "VVP";
    public static final int WXP_CODE = 34;
    public static final int WPP_CODE = 38;
    public static final String WXP_CHANNEL = "WXP";
    public static final int ALP_CODE = 35;
    public static final String ALP_CHANNEL = "ALP";
    public static final int PBI_CODE = 36;
    public static final String PBI_CHANNEL = "PBI";
    public static final int MUP_CODE = 2;
    public static final int CUP_CODE = 0;
    public static final String MUP_CHANNEL = "MUP";
    public static final String CUP_CODE_TEXT = "02";
    public static final int MAX_LENGTH = 100;
    public static final int PSP_CODE = 1;
    public static final String PSP_CHANNEL = "SXP";
    public static final int HWP_CODE = 4;
    /**
     * The single-digit code keeps a leading zero in its text form: HWP_CODE 4 is written "04".
     */
    public static final String HWP_CODE_TEXT = "04";
    public static final String HWP_CHANNEL = "HWP";
    public static final int ZXP_CODE = 21;
    public static final String ZXP_CODE_TEXT = "21";
    public static final String ZXP_CHANNEL = "ZXP";
    public static final int XMP_CODE = 25;
    public static final String XMP_CODE_TEXT = "25";
    public static final String XMP_CHANNEL = "XMP";
    public static final int MZP_CODE = 27;
    public static final String MZP_CODE_TEXT = "27";
    public static final String MZP_CHANNEL = "MZP";
    public static final int OPP_CODE = 29;
    public static final String OPP_CODE_TEXT = "29";
    public static final String OPP_CHANNEL = "OPP";

    public static final String RESP_CODE_0001 = "0001";
    public static final String RESP_CODE_0004 = "0004";
    public static final String RESP_CODE_0005 = "0005";
    public static final String RESP_CODE_0009 = "0009";

    public static boolean debugMode;
    public static boolean initialized;
    public static boolean payFinished;

    // 每次支付后重置的数据
    public static String orderInfo = "";
    public static String payInfo = "";
    public static String tradeInfo = "";
    public static String resultInfo = "";
    public static String resultCode = "";
    public static String resultMsg = "";
    public static String respCode = "";
    public static String respMsg = "";
    public static String orderId = "";
    public static String tradeNo = "";
    public static String tradeDate = "";
    public static String tradeTime = "";
    public static String orderAmount = "";
    public static String currencyCode = "";
    public static String merchantName = "";
    public static String merchantNo = "";
    public static String accessType = "";
    public static String bizType = "";
    public static String signValue = "";
    public static String channelId = "";
    public static String channelDesc = "";
    public static String extraData = "";
    public static String remark = "";

    // 重置时保留的数据
    public static String appId = "";
    public static String appName = "";
    public static String appVersion = "";
    public static String packageName;
    public static String platform = "";
    public static String osName = "";
    public static String osVersion = "";
    public static String deviceModel = "";
    public static String deviceBrand = "";
    public static String screenSize = "";
    public static String language = "";
    public static String sdkChannel = "";
    public static String sdkType = "";

    /**
     * 重置支付相关的静态数据
     */
    public static void reset() {
        orderInfo = "";
        payInfo = "";
        tradeInfo = "";
        resultInfo = "";
        resultCode = "";
        resultMsg = "";
        // payFinished is the only boolean that reset clears; orderFlag, debugMode and initialized
        // keep their values.
        payFinished = false;
        respCode = "";
        respMsg = "";
        orderId = "";
        tradeNo = "";
        tradeDate = "";
        tradeTime = "";
        orderAmount = "";
        currencyCode = "";
        merchantName = "";
        merchantNo = "";
        accessType = "";
        bizType = "";
        signValue = "";
        channelId = "";
        channelDesc = "";
        extraData = "";
        sdkVersion = "1.0.0";
        remark = "";
        // The reset reaches outside this class: two PayUtils caches are cleared before PayConfig
        // is reset.
        PayUtils.cachedValue = "";
        PayUtils.cachedObject = null;
        // Resetting also clears all PayConfig state, including the listener, the server reply and
        // timeout, so callers need to configure it again before the next payment.
        PayConfig.resetState();
    }
}
