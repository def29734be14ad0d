package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

import java.util.List;

/**
 * One request can carry several OrderPayVo entries, and each entry has its own goods list.
 */
public final class OrderPushRequest implements c_2, j_2 {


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
    public a_2 d() {
        return a_2.JSON;
    }

    /**
     * The list is stored as given, so any change the caller makes afterwards shows up here.
     */
    public OrderPushRequest setOrderPayVos(List<OrderPayVo> orderPayVos) {
        this.orderPayVos = orderPayVos;
        return this;
    }

    @Override
    public String a() {
        return "/order/push";
    }


    /**
     * Unlike the outer class, these setters return void, so calls on them cannot be chained.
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
     * The field name "spescId" is kept as it is written here.
     */
    public static class OrderGoods{
        public String goodsId;
        public String spescId;
        /**
         * This is an int, so it defaults to 0 when setCount is never called.
         */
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
