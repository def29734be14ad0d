// Stand-in for the ChinaPay mobile-payment SDK's ResultInfo: the payment result handed back in the "resultInfo" extra.
package com.chinapay.mobilepayment.global;

import java.io.Serializable;

public class ResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String respCode;
    private final String respMsg;
    private final String orderInfo;

    public ResultInfo(String respCode, String respMsg, String orderInfo) {
        this.respCode = respCode;
        this.respMsg = respMsg;
        this.orderInfo = orderInfo;
    }

    /** "0000" = paid. */
    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
