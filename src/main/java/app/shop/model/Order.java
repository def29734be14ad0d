/*
 * Describes an order: amounts, counts, statuses, express data, a remark, a shop name and the goods
 * it contains as nested OrderGoods entries. OrderDetail reuses OrderGoods for its own goods list,
 * so a change to OrderGoods affects both classes. Every value is stored as given; none of the
 * totals, counts or statuses is derived from the goods.
 */
package app.shop.model;

import java.util.List;

/**
 * 订单实体类。
 * @see OrderDetail 订单详情实体类
 */
public class Order {

    /**
     * actualAmount : 108
     * count : 2
     * expressNo:
     * orderAmount : 110
     * orderStatus : 0
     * remark : 备注
     * scoreId : c7700e9d-7f9d-4b52-9de2-3570a6cbbf90
     * goodsList : [{"goodsId":"f79eb994-ad6d-47b6-8613-0cef301c63a3","goodsName":"富士苹果2","price":53,"remak":0,"spescName":"128","totalPrice":108}]
     */

    public double actualAmount;
    /**
     * count is stored separately and not recomputed from goodsList, so the two can disagree if
     * only one is updated.
     */
    public int count;
    /**
     * refundStatus and orderStatus are separate ints; nothing here keeps them consistent or maps
     * their values.
     */
    public int refundStatus;//退款状态
    /**
     * 快递公司编码
     */
    public String expressCompany; //快递公司code
    /**
     * 快递单号
     */
    public String expressNo;
    /**
     * orderAmount and actualAmount are both kept as given: the sample has 110 and 108, and no
     * method here derives one from the other or from the goods.
     */
    public double orderAmount;
    public int orderStatus;
    public String remark;
    public String scoreId;
    /**
     * Starts null, and getGoodsList returns this same list, so a caller that adds goods through it
     * changes this order.
     */
    public List<OrderGoods> goodsList;
    public String id;
    public String shopName;


    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }



    public String getId() {
        return id;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getScoreId() {
        return scoreId;
    }

    public String getShopName() {
        return shopName;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public int getCount() {
        return count;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setGoodsList(List<OrderGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One line of goods within an order, also used for the goods list of OrderDetail.
     */
    public static class OrderGoods {
        /**
         * goodsId : f79eb994-ad6d-47b6-8613-0cef301c63a3
         * goodsName : 富士苹果2
         * price : 53
         * remak : 0
         * spescName : 128
         * totalPrice : 108
         */

        public String goodsId;
        public String goodsImageUrl;
        public String goodsName;
        /**
         * price, remak and totalPrice are doubles, so money values carry binary floating-point
         * rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        public double price;
        public double remak;
        public String spescName;
        /**
         * Stored as given rather than computed from price and count; the sample pairs price 53 and
         * count 2 with a totalPrice of 108.
         */
        public double totalPrice;
        /**
         * count : 2
         */

        public int count;

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public double getPrice() {
            return price;
        }

        public double getRemak() {
            return remak;
        }

        public String getSpescName() {
            return spescName;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public int getCount() {
            return count;
        }

        public void setRemak(double remak) {
            this.remak = remak;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setSpescName(String spescName) {
            this.spescName = spescName;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGoodsImageUrl(String goodsImageUrl) {
            this.goodsImageUrl = goodsImageUrl;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
