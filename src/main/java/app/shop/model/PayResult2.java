/*
 * Holds the fields of a payment result: trade numbers, amounts, status strings, a message, a pay
 * URL and the finishing time. Every field, numeric ones included, is a String, so the class does
 * no parsing and callers must convert totalFee, couponFee or status before doing arithmetic or
 * numeric checks.
 */
package app.shop.model;

/**
 * 支付信息回调结果
 */
public class PayResult2 {

    /**
     * acqTradeNo :
     * couponFee : 0
     * groupId :
     * msg : 您已支付成功, 请问还有什么可以帮到您？
     * outTradeNo :
     * payInfo :
     * payOrderNo : 5b30ee8c5ec24fb19c7da8b2c803a953
     * payResult : SUCCESS
     * payTradeNo : 4200000430201909268414467519
     * payUrl : null
     * status : 2
     * timeEnd : 20190926230220
     * totalFee : 1
     * userId :
     */

    public String acqTradeNo;
    /**
     * couponFee and totalFee arrive as text; the sample shows plain integers, and the unit is not
     * fixed by this class.
     */
    public String couponFee;
    public String groupId;
    public String msg;
    public String outTradeNo;
    public String payInfo;
    public String payOrderNo;
    /**
     * Compare payResult and status with equals, not ==, since they are Strings; a null value must
     * be checked first, because calling equals on null throws.
     */
    public String payResult;
    public String payTradeNo;
    /**
     * payUrl may be null, as in the sample, so check it before use.
     */
    public String payUrl;
    public String status;
    /**
     * timeEnd is kept as the raw string of the sample format and is not parsed into a date here.
     */
    public String timeEnd;
    public String totalFee;
    public String userId;

    public String getAcqTradeNo() {
        return acqTradeNo;
    }

    public String getCouponFee() {
        return couponFee;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMsg() {
        return msg;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getPayResult() {
        return payResult;
    }

    public String getPayTradeNo() {
        return payTradeNo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getUserId() {
        return userId;
    }

    public void setAcqTradeNo(String acqTradeNo) {
        this.acqTradeNo = acqTradeNo;
    }

    public void setCouponFee(String couponFee) {
        this.couponFee = couponFee;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }

    public void setPayTradeNo(String payTradeNo) {
        this.payTradeNo = payTradeNo;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
