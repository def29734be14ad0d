package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * The password is sent together with the order number.
 */
public final class PromisePayNotifyRequest implements c_2, j_2 {

    public String orderNo;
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
    public a_2 d() {
        return a_2.JSON;
    }

    @Override
    public String a() {
        // The path is all lowercase, and it has to stay that way.
        return "/goodsAuctionOrder/promisepaynotify";
    }
}
