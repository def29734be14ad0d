/*
 * Holds ids for the goods, the record itself and a related order, an order number and two prices.
 * price is a double while raisePrice is a String, so the raise amount comes in and goes out as
 * text and must be parsed before any arithmetic.
 */
package app.shop.model;

public class RaiseOrder
{
    public String goodsId;
    public String id;
    public String orderNo;
    /** The auction order the raise belongs to. */
    public String orderId;
    public double price;
    /**
     * Text rather than a number; Double.parseDouble throws on a null or non-numeric value, so it
     * should be checked before conversion.
     */
    public String raisePrice;

    public String getGoodsId() {
        return goodsId;
    }

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * There is no matching setter, so the public field itself must be assigned to change this
     * value.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setRaisePrice(String raisePrice) {
        this.raisePrice = raisePrice;
    }

    public String getRaisePrice() {
        return raisePrice;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
