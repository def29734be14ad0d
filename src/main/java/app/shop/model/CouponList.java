/*
 * Splits coupons into two lists, canUseList and notUseList, held in public fields with getters and
 * setters.
 */
package app.shop.model;

import java.util.List;

public class CouponList
{
    /**
     * Both lists are null until set, and the getters return the stored reference itself, so
     * readers should check for null.
     */
    public List<Coupon> canUseList;
    public List<Coupon> notUseList;

    public List<Coupon> getCanUseList() {
        return canUseList;
    }

    public List<Coupon> getNotUseList() {
        return notUseList;
    }

    public void setCanUseList(List<Coupon> canUseList) {
        this.canUseList = canUseList;
    }

    public void setNotUseList(List<Coupon> notUseList) {
        this.notUseList = notUseList;
    }
}
