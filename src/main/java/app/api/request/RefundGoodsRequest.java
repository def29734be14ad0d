package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * The remark is sent alongside the order number.
 */
public final class RefundGoodsRequest implements c_2 , j_2{

    public String orderNo;
    public String remark;

    public RefundGoodsRequest setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public RefundGoodsRequest setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/order/refundGoods";
    }
}
