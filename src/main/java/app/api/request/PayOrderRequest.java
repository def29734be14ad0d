/*
 * Pays a single auction order by order number through /goodsAuctionOrder/payOrder as a JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class PayOrderRequest implements IRequestApi, IRequestType {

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
     * Forces payWayConst to "APP" as a side effect. setPayWayConst("X").setTradeType("T")
     * therefore sends "APP", while reversing the two calls sends "X".
     */
    public PayOrderRequest setTradeType(String tradeType) {
        this.tradeType = tradeType;
        setPayWayConst("APP");
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/goodsAuctionOrder/payOrder";
    }
}
