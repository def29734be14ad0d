/*
 * Holds one line of a cart: the goods, its chosen specification, the shop and image, unit and
 * discount prices, a quantity with the stock left for that specification, a stored total and a
 * checked flag. All state sits in public fields behind plain getters and setters, so nothing is
 * recomputed when another field changes. Callers that alter count or price must set totalPrice
 * themselves, and must compare count with specsStock themselves.
 */
package app.shop.model;

public class CartItem
{
    /**
     * Defaults to false, so a newly built item starts unchecked until setChecked(true) is called.
     */
    public boolean checked;
    public double discountPrice;
    public String goodsId;
    public String goodsImageUrl;
    public String goodsName;
    public String id;
    public double price;
    public String scoreId;
    public String shopName;
    public String specsId;
    public String specsName;
    /**
     * Not bounded here: zero, a negative number or a value above specsStock is stored as given.
     */
    public int count;
    /**
     * Stored, not derived: with price 12.5 and count 2 it stays 0.0 until setTotalPrice(25.0) or
     * some other value is written.
     */
    public double totalPrice;
    /**
     * Nothing here lowers this value when count grows; it changes only through setSpecsStock or
     * the public field.
     */
    public int specsStock;

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getPrice() {
        return price;
    }

    public String getScoreId() {
        return scoreId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSpecsId() {
        return specsId;
    }

    public String getSpecsName() {
        return specsName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSpecsStock() {
        return specsStock;
    }

    public int getCount() {
        return count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setSpecsId(String specsId) {
        this.specsId = specsId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSpecsStock(int specsStock) {
        this.specsStock = specsStock;
    }
}
