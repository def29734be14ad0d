/*
 * Creates a payment for a given price at /promise/payOrder, sending price, trade type and pay way
 * constant as a JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class PromisePayOrderRequest implements IRequestApi, IRequestType {

    public String payWayConst;
    public String tradeType;
    /**
     * price is a string, so it is sent exactly as the caller formats it.
     */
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
     * Overwrites payWayConst with "APP", so any setPayWayConst call must follow this one to take
     * effect.
     */
    public PromisePayOrderRequest setTradeType(String tradeType) {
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
        return "/promise/payOrder";
    }
}
