/*
 * Builds an order submission for /order/push as a JSON body. The top level holds a coupon id and a
 * ship id, then a list of OrderPayVo groups. Each group has a remark, a scoreId and its own list
 * of OrderGoods lines, and each line holds a goods id, a spec id and a count.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public final class OrderPushRequest implements IRequestApi, IRequestType {


    public String couponId;
    public String shipId;
    public List<OrderPayVo> orderPayVos;

    public OrderPushRequest setCouponId(String couponId) {
        this.couponId = couponId;
        return this;
    }

    public OrderPushRequest setShipId(String shipId) {
        this.shipId = shipId;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    /**
     * Stores the caller's list reference as is and returns this for chaining.
     */
    public OrderPushRequest setOrderPayVos(List<OrderPayVo> orderPayVos) {
        this.orderPayVos = orderPayVos;
        return this;
    }

    @Override
    public String getApi() {
        return "/order/push";
    }


    /**
     * One group of goods within the order. Its setters return void, so it is filled with separate
     * calls rather than a chain; the getters expose the same scoreId and list.
     */
    public static class OrderPayVo{


        public String remark;
        public String scoreId;
        public List<OrderGoods> goodsList;

        public void setGoodsList(List<OrderGoods> goodsList) {
            this.goodsList = goodsList;
        }

        public void setScoreId(String scoreId) {
            this.scoreId = scoreId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getScoreId() {
            return scoreId;
        }

        public List<OrderGoods> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * One goods line. count is an int and stays 0 unless setCount is called.
     */
    public static class OrderGoods{
        public String goodsId;
        public String spescId;
        public int count;

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setSpescId(String spescId) {
            this.spescId = spescId;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
