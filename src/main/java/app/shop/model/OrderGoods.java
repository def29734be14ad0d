/*
 * Holds one goods line of an order: a name, an image link, an order number and a double price,
 * each readable and writable through public fields or plain accessors.
 */
package app.shop.model;

public class OrderGoods
{
    public String goodsName;
    public String imageUrl;
    public String orderNo;
    /**
     * A binary double, so decimal amounts may be inexact; it reads 0.0 until set.
     */
    public double price;

    public void setPrice(double price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getPrice() {
        return price;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
