/*
 * Pays several orders at once through /order/pay, sending the list of order identifiers, a trade
 * type and a pay way constant as a JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public final class PayOrderListRequest implements IRequestApi, IRequestType {

    public List<String> orderList;
    public String tradeType;
    public String payWayConst;

    public PayOrderListRequest setPayWayConst(String payWayConst) {
        this.payWayConst = payWayConst;
        return this;
    }

    /**
     * Also sets payWayConst to "APP", overwriting any earlier setPayWayConst call; call
     * setPayWayConst afterwards to send another value.
     */
    public PayOrderListRequest setTradeType(String tradeType) {
        this.tradeType = tradeType;
        setPayWayConst("APP");
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public PayOrderListRequest setOrderList(List<String> orderList) {
        this.orderList = orderList;
        return this;
    }

    @Override
    public String getApi() {
        return "/order/pay";
    }
}
