/*
 * Holds one order number as an opaque string with plain accessors.
 */
package app.shop.model;

public class OrderNumber {

    /**
     * orderNo : 20200413213602230374968
     */

    public String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
