package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * Uses tradeType and payWayConst, while the other pay requests name these payType and payWay.
 */
public final class PayOrderRequest implements c_2, j_2 {

    public String orderNo;
    public String tradeType;
    public String payWayConst;

    public PayOrderRequest setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public PayOrderRequest setPayWayConst(String payWayConst) {
        this.payWayConst = payWayConst;
        return this;
    }

    /**
     * Also forces payWayConst to "APP", so any earlier setPayWayConst value is lost.
     */
    public PayOrderRequest setTradeType(String tradeType) {
        this.tradeType = tradeType;
        setPayWayConst("APP");
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/goodsAuctionOrder/payOrder";
    }
}
