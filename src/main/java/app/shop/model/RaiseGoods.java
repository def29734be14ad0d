/*
 * Holds goods data with three separate prices (original, current and raise) plus a name, a tag, an
 * image link and an order number. The three prices are stored independently as doubles. No method
 * relates them, so any link between them is kept by the code that sets them.
 */
package app.shop.model;

public class RaiseGoods
{
    public String goodsName;
    /**
     * Free text; no set of allowed tags is checked.
     */
    public String goodsTag;
    public String imageUrl;
    public String orderNo;
    /**
     * Each price defaults to 0.0 and accepts negative values, since the setters store whatever
     * they receive.
     */
    public double originalPrice;
    public double price;
    public double raisePrice;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsTag() {
        return goodsTag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public double getRaisePrice() {
        return raisePrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsTag(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRaisePrice(double raisePrice) {
        this.raisePrice = raisePrice;
    }
}
