/*
 * Describes one balance movement: the balance before and after, the trade and balance types, order
 * and payment numbers, status and any failure reason. It has no behaviour of its own; each getter
 * and setter only reads or writes the public field of the same name, so assigning the field
 * directly has the same effect.
 */
package app.shop.model;

public class BalanceTradeRecord {

    /**
     * Type is the only field given a starting value, so it reads as an empty string rather than
     * null until setType is called; every other String here starts as null.
     */
    public String type = "";

    /**
     * All balance amounts here are kept as strings, so any sum or comparison must parse them
     * first, and a null or non-numeric value makes that parse throw.
     */
    public String afterTransactionBalance;
    public String balance;
    public String balanceType;
    public String createTime;
    public String describe;
    /**
     * firstOrder is an int, so it reads 0 when never set and an unset value cannot be told apart
     * from a real zero.
     */
    public int firstOrder;
    public String goodsName;

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getFirstOrder() {
        return firstOrder;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * failReason is typed Object, so it may hold a value of any type; readers have to check its
     * runtime type before casting, since a wrong cast throws ClassCastException.
     */
    public Object failReason;
    public String id;
    public String orderNo;
    public String payOrderNo;
    public String platformNo;
    public String preDealBalance;
    public String reason;
    public String status;
    public String tradeType;
    /**
     * updateTime is also an Object, unlike createTime, which is a String, so the two timestamps
     * cannot be compared without first converting updateTime.
     */
    public Object updateTime;
    public String userId;

    public String withdrawalType;

    public String getAfterTransactionBalance() {
        return afterTransactionBalance;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceType() {
        return balanceType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescribe() {
        return describe;
    }

    public Object getFailReason() {
        return failReason;
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getPreDealBalance() {
        return preDealBalance;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getType() {
        return type;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getWithdrawalType() {
        return withdrawalType;
    }



    public void setAfterTransactionBalance(String afterTransactionBalance) {
        this.afterTransactionBalance = afterTransactionBalance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFailReason(Object failReason) {
        this.failReason = failReason;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public void setPreDealBalance(String preDealBalance) {
        this.preDealBalance = preDealBalance;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWithdrawalType(String withdrawalType) {
        this.withdrawalType = withdrawalType;
    }

    public void setFirstOrder(int firstOrder) {
        this.firstOrder = firstOrder;
    }
}
