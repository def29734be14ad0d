/*
 * Sends an auction order number together with a password to /goodsAuctionOrder/promisepaynotify as
 * a JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class PromisePayNotifyRequest implements IRequestApi, IRequestType {

    public String orderNo;
    /**
     * The password is held as a plain public string and goes into the JSON body with the order
     * number.
     */
    public String password;

    public PromisePayNotifyRequest setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }


    public PromisePayNotifyRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/goodsAuctionOrder/promisepaynotify";
    }
}
