package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

public final class AppraisalPayRequest implements c_2 , j_2{

    public String orderNo;
    public String payType;
    public String payWay;

    public AppraisalPayRequest setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    /**
     * Also sets payWay to "APP". A setPayWay call made before this one is overwritten, so call
     * setPayWay afterwards to get a different value.
     */
    public AppraisalPayRequest setPayType(String payType) {
        this.payType = payType;
        setPayWay("APP");
        return this;
    }

    public AppraisalPayRequest setPayWay(String payWay){
        this.payWay = payWay;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/appraisal/pay";
    }
}
