/*
 * Pays an auction order by number through /auction/transferPay, sending order number, pay type and
 * pay way as a JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TransferPayRequest implements IRequestApi, IRequestType {

    public String orderNo;
    public String payType;
    public String payWay; //APP

    public TransferPayRequest setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    /**
     * Resets payWay to "APP" on every call, so a different pay way only sticks if setPayWay is
     * called after this.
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
    public String getApi() {
        return "/auction/transferPay";
    }
}
