package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

import java.util.List;

/**
 * Pays several orders by number in one request.
 */
public final class PayOrderListRequest implements c_2, j_2 {

    public List<String> orderList;
    public String tradeType;
    public String payWayConst;

    public PayOrderListRequest setPayWayConst(String payWayConst) {
        this.payWayConst = payWayConst;
        return this;
    }

    /**
     * Also forces payWayConst to "APP", so set any other value after this call.
     */
    public PayOrderListRequest setTradeType(String tradeType) {
        this.tradeType = tradeType;
        setPayWayConst("APP");
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    public PayOrderListRequest setOrderList(List<String> orderList) {
        this.orderList = orderList;
        return this;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/order/pay";
    }
}
