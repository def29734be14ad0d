package app.shop.model;

/**
 * One row of the goods list (/goods/permit/queryListPage): shop goods (tag "general") and timed
 * auction lots (tag "slap"), with prices, status and the start and end times of a lot.
 */
public class GroupBuy {
    public String id;
    public String goodsId;
    public String name;
    public String imageUrl;
    /**
     * Prices are doubles, so sums of them can carry binary rounding error.
     */
    public double price;
    public double discountPrice;
    // 10A 进行中 10C 未开始 10D 已结束 10B 已下架
    public String status;
    public String startTime;
    public String endTime;
    // 开始、结束时间（毫秒）
    public long startTime21;
    public long endTime21;
    // 倒计时
    public long djsTime;

    public String getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Codes such as "10A" are strings; compare them with equals.
     */
    public String getStatus() {
        return status;
    }

    /**
     * status can be changed locally, so the shown state may differ from the last response.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Milliseconds, so compare with System.currentTimeMillis(), not with seconds.
     */
    public long getStartTime21() {
        return startTime21;
    }

    public long getEndTime21() {
        return endTime21;
    }

    public long getDjsTime() {
        return djsTime;
    }

    public void setDjsTime(long djsTime) {
        this.djsTime = djsTime;
    }
}
