/*
 * Holds the full record of a single order: statuses, times, contact and shipping data, amounts,
 * coupon and integral values, express data, payment numbers and its goods lines. The goods lines
 * reuse Order.OrderGoods, so one entry type serves both this detail and Order. Like Order, it only
 * stores values; no total, status or time is derived or checked here.
 */
package app.shop.model;

import java.util.List;

/**
 * @see Order 订单实体类
 */
public class OrderDetail {

    /**
     * area : 22|77
     * orderStatus : 2
     * refundStatus : 2
     * payTime : 昨天 10:33
     * createTime : 2020-04-13 21:36:02
     * reason : 没钱了，退货
     * id : 153540b4-a2bf-4c56-9e08-59966ceec76a
     * remark : defsfsef
     * orderAmount : 270
     * couponId : 0
     * integral : 0
     * expressNo : 9527
     * expressCompany : 圆通快递
     * couponPrice : null
     * shipmentsTime : 2019-04-33
     * scoreId : 080008b9-cbbf-4323-97bc-8b833ca560fb
     * count : 4
     * postage : 0
     * actualAmount : 270
     * payOrderNo : 20200413213705230374460
     */

    public String area;
    /**
     * orderStatus and refundStatus are plain ints with no mapping here; setting one never changes
     * the other.
     */
    public int orderStatus;
    public int refundStatus;
    /**
     * Every time field here (payTime, createTime, refundTime, shipmentsTime) is a raw String; the
     * samples mix a full timestamp with a short relative form, so callers must not assume one
     * format.
     */
    public String payTime;
    /**
     * linkPerson, linkPhone and shipAddress are kept as free text with no format checks.
     */
    public String linkPerson;
    public String createTime;
    public String reason;
    public String refundTime;
    public String linkPhone;
    /**
     * id, orderNo and payOrderNo are three separate strings; none is derived from another, so each
     * must be set on its own.
     */
    public String id;
    public String shipAddress;
    public String remark;
    /**
     * orderAmount, postage and actualAmount are independent doubles; nothing here adds postage
     * into either amount or checks any relation between them.
     */
    public double orderAmount;
    /**
     * couponId is an int, 0 in the sample, while couponPrice is a String that the sample shows as
     * null, so the coupon amount must be null-checked and parsed before any arithmetic.
     */
    public int couponId;
    public double integral;
    public String expressNo;
    // 快递公司
    public String expressCompany;
    public String couponPrice;
    // 快递发货时间
    public String shipmentsTime;
    public String scoreId;
    public String shopName;
    // 商品总件数
    public int count;
    // 运费金额
    public double postage;
    public String orderNo;
    // 商品金额
    public double actualAmount;
    public String payOrderNo;
    /**
     * tradeType is free text; no set of allowed values is enforced here.
     */
    public String tradeType;
    /**
     * Holds Order.OrderGoods entries by reference; the list starts null and getGoodsList returns
     * it as is.
     */
    public List<Order.OrderGoods> goodsList;
    /**
     * shipId is stored apart from shipAddress, and setting one does not update the other.
     */
    public String shipId;
    // 用户id
    public String userId;

    public String getShipmentsTime() {
        return shipmentsTime;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getUserId() {
        return userId;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getCount() {
        return count;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getId() {
        return id;
    }

    public double getIntegral() {
        return integral;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public double getPostage() {
        return postage;
    }

    public String getReason() {
        return reason;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getScoreId() {
        return scoreId;
    }

    public String getShipAddress() {
        return shipAddress;
    }

    public String getShipId() {
        return shipId;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkPerson(String linkPerson) {
        this.linkPerson = linkPerson;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public List<Order.OrderGoods> getGoodsList() {
        return goodsList;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getLinkPerson() {
        return linkPerson;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public void setShipAddress(String shipAddress) {
        this.shipAddress = shipAddress;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setShipmentsTime(String shipmentsTime) {
        this.shipmentsTime = shipmentsTime;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPostage(double postage) {
        this.postage = postage;
    }

    public void setGoodsList(List<Order.OrderGoods> goodsList) {
        this.goodsList = goodsList;
    }
}
