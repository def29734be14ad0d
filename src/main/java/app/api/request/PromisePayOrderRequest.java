package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * The price is a String, so no numeric check is done here.
 */
public final class PromisePayOrderRequest implements c_2, j_2 {

    public String payWayConst;
    public String tradeType;
    public String price;

    public PromisePayOrderRequest setPayWayConst(String payWayConst) {
        this.payWayConst = payWayConst;
        return this;
    }

    public PromisePayOrderRequest setPrice(String price) {
        this.price = price;
        return this;
    }

    /**
     * Also forces payWayConst to "APP", overwriting any earlier value.
     */
    public PromisePayOrderRequest setTradeType(String tradeType) {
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
        return "/promise/payOrder";
    }
}
