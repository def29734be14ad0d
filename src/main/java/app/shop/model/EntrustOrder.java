package app.shop.model;

/**
 * One consignment (entrusted re-auction) of the user's lot, as /auction/queryListPage lists it.
 */
public class EntrustOrder {
    public String orderNo;
    public String orderNum;
    public String goodsName;
    /**
     * Prices are doubles, so sums of them can carry binary rounding error; format before display.
     */
    public double price;
    public int bidCount;
    public String shelfTime;
    public String startTime;
    public String imageUrl;
    /** W consigned, D bidding, N awaiting the buyer's payment, S sold; X/Z/C/F as on auction orders. */
    public String statusCode;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getPrice() {
        return price;
    }

    public int getBidCount() {
        return bidCount;
    }

    public String getShelfTime() {
        return shelfTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Single-letter codes compared as strings; X/Z/C/F share their meaning with auction orders.
     */
    public String getStatusCode() {
        return statusCode;
    }
}
