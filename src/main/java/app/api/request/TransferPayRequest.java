package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * Has the same shape as AppraisalPayRequest but a different path.
 */
public final class TransferPayRequest implements c_2, j_2 {

    public String orderNo;
    public String payType;
    public String payWay; //APP

    public TransferPayRequest setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    /**
     * Also resets payWay to "APP". Call setPayWay after this if another value is needed.
     */
    public TransferPayRequest setPayType(String payType) {
        this.payType = payType;
        setPayWay("APP");
        return this;
    }
    public TransferPayRequest setPayWay(String payWay) {
        this.payWay = payWay;
        return this;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/auction/transferPay";
    }
}
