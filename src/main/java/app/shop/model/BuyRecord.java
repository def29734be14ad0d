/*
 * Carries one entry tying a goods id to a user id, with the user's name and head image link, a
 * price, a status string and create and update times. All fields except the double price are
 * strings. Each getter and setter reads or writes its field with no checks or conversions, so null
 * and empty strings pass through unchanged.
 */
package app.shop.model;

public class BuyRecord
{
    /**
     * Both times are kept as raw strings; nothing here parses or orders them, so sorting records
     * by time needs parsing by the caller.
     */
    public String createTime;
    public String goodsId;
    public String headImageUrl;
    public String id;
    /**
     * Held as a binary double, so amounts such as 0.1 are not exact; the field reads 0.0 until
     * setPrice is called.
     */
    public double price;
    /**
     * Free-form text; no set of allowed statuses is defined or checked here.
     */
    public String status;
    public String updateTime;
    public String userId;
    public String userName;

    public String getCreateTime() {
        return createTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
