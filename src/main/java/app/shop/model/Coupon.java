/*
 * Holds one coupon's data: its id, status, usage text, name, two amounts and effective time, plus
 * two flags for optimal and selected. Every member is a public field with a plain accessor, and no
 * amount is computed or checked here.
 */
package app.shop.model;

public class Coupon {
    public String id;
    public int status;
    public String useExplain;
    /**
     * Starts false, so a newly built coupon is neither optimal nor selected until a caller sets
     * it; select is initialized the same way.
     */
    public boolean optimal = false;//是否最优优惠券
    public boolean select = false;//是否选中优惠券


    /**
     * couponName : 优惠
     * discountAmount : 20
     * effectiveTime : 2019-12-01
     * fullReductionAmount : 0.0
     */

    public String couponName;
    /**
     * Both amounts are doubles stored as given; the class neither compares discountAmount with
     * fullReductionAmount nor applies either one to a price.
     */
    public double discountAmount;
    /**
     * effectiveTime stays a raw string and is never parsed here.
     */
    public String effectiveTime;
    public double fullReductionAmount;

    public void setOptimal(boolean optimal) {
        this.optimal = optimal;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUseExplain(String useExplain) {
        this.useExplain = useExplain;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getUseExplain() {
        return useExplain;
    }

    public boolean isOptimal() {
        return optimal;
    }

    public boolean isSelect() {
        return select;
    }

    public String getCouponName() {
        return couponName;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public double getFullReductionAmount() {
        return fullReductionAmount;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setFullReductionAmount(double fullReductionAmount) {
        this.fullReductionAmount = fullReductionAmount;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
