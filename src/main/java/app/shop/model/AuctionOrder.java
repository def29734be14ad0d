/*
 * Holds one auction order record as a plain mutable object. It carries identifiers, goods details,
 * buyer and shop-side contact data, courier data, prices, counters and several time values. Every
 * field is public and has a matching getter and setter that only read or write it, with no checks,
 * conversions or derived values, so a direct field write and a setter call have the same effect.
 * Nothing ties one field to another, so the code that fills the object must keep them consistent.
 */
package app.shop.model;

/**
 * A new instance has null strings, 0 ints and 0.0 doubles, so a field the source never supplied
 * cannot be told apart from a real zero.
 */
public class AuctionOrder {
    public String area;
    /**
     * Stored next to oldAuctionBuyOrderNo as a separate string; no method here copies one into the
     * other.
     */
    public String auctionBuyOrderNo;
    public int auctionCount;
    /**
     * Time values in this class are kept as raw text and never parsed. Comparing two of them as
     * strings only matches time order when every value uses the same fixed-width,
     * most-significant-first layout.
     */
    public String auctionTime;
    public String createTime;
    /**
     * An int flag rather than a boolean; this class gives its values no meaning and keeps whatever
     * number it is given.
     */
    public int deleteFlag;
    public String endTime;
    /**
     * Courier company and tracking number are independent fields; setting one leaves the other
     * unchanged, so both must be set together.
     */
    public String expressCompany;
    public String expressNo;
    public String goodsId;
    public String goodsName;
    public String goodsTag;
    public String id;
    public String imageUrl;
    /**
     * Kept as a String, not a number; callers that need a rate must parse it and handle null or
     * malformed text themselves.
     */
    public String incrRate;
    public String linkPerson;
    public String linkPhone;
    public String nickName;
    public int noticeCount;

    public String noticeTime;
    public String oldAuctionBuyOrderNo;
    public int orderCount;
    public String orderNo;

    public String orderPayId;
    /**
     * Prices are doubles, so decimal amounts such as 0.1 are only approximated. Round them for
     * display and avoid == after arithmetic; nothing here relates price to originalPrice.
     */
    public double originalPrice;
    public String payTime;
    public String platformNo;
    public double price;

    public String shipAddress;
    public String shopUserAvatar;
    public String shopUserId;
    public String shopUserName;
    public String shopUserPhone;

    public String startTime;
    /**
     * Free text with no allowed values defined here, so comparisons must use the exact strings the
     * source produces.
     */
    public String status;

    public String updateTime;
    public String userAvatar;
    public String userId;
    public String userName;
    public String userPhone;

    /**
     * Getters and setters below are interleaved, not grouped; a new field needs both written by
     * hand.
     */
    public String getPlatformNo() {
        return platformNo;
    }

    public double getPrice() {
        return price;
    }

    public String getShipAddress() {
        return shipAddress;
    }

    public String getShopUserAvatar() {
        return shopUserAvatar;
    }

    public String getShopUserId() {
        return shopUserId;
    }

    public String getShopUserName() {
        return shopUserName;
    }

    public String getShopUserPhone() {
        return shopUserPhone;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getArea() {
        return area;
    }

    public String getAuctionBuyOrderNo() {
        return auctionBuyOrderNo;
    }

    public int getAuctionCount() {
        return auctionCount;
    }

    public String getAuctionTime() {
        return auctionTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsTag() {
        return goodsTag;
    }

    public String getId() {
        return id;
    }

    public void setLinkPerson(String linkPerson) {
        this.linkPerson = linkPerson;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getLinkPerson() {
        return linkPerson;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setOrderPayId(String orderPayId) {
        this.orderPayId = orderPayId;
    }

    public String getOldAuctionBuyOrderNo() {
        return oldAuctionBuyOrderNo;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setShipAddress(String shipAddress) {
        this.shipAddress = shipAddress;
    }

    public String getOrderPayId() {
        return orderPayId;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setShopUserPhone(String shopUserPhone) {
        this.shopUserPhone = shopUserPhone;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAuctionBuyOrderNo(String auctionBuyOrderNo) {
        this.auctionBuyOrderNo = auctionBuyOrderNo;
    }

    public void setAuctionTime(String auctionTime) {
        this.auctionTime = auctionTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsTag(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIncrRate(String incrRate) {
        this.incrRate = incrRate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIncrRate() {
        return incrRate;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public void setOldAuctionBuyOrderNo(String oldAuctionBuyOrderNo) {
        this.oldAuctionBuyOrderNo = oldAuctionBuyOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setShopUserAvatar(String shopUserAvatar) {
        this.shopUserAvatar = shopUserAvatar;
    }

    public void setShopUserId(String shopUserId) {
        this.shopUserId = shopUserId;
    }

    public void setShopUserName(String shopUserName) {
        this.shopUserName = shopUserName;
    }

    public void setAuctionCount(int auctionCount) {
        this.auctionCount = auctionCount;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Stores the value unchanged, with no rounding and no sign or range check, so a negative or
     * NaN price is kept.
     */
    public void setPrice(double price) {
        this.price = price;
    }

}
