// Stand-in for the ChinaPay mobile-payment SDK's CPGlobalInfo: the channel of the payment under way.
package com.chinapay.mobilepayment.global;

public class CPGlobalInfo {

    /** "WXP"/"ALP" while the SDK hands a payment to WeChat/Alipay; null otherwise (field name from the callers). */
    public static String payType;

    private CPGlobalInfo() {
    }
}
