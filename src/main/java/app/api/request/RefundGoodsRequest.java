/*
 * Sends a goods refund request for one order number, with a free-text remark, to
 * /order/refundGoods as a JSON body. Setters return this and perform no checks, so nothing stops a
 * null order number.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class RefundGoodsRequest implements IRequestApi , IRequestType{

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
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/order/refundGoods";
    }
}
