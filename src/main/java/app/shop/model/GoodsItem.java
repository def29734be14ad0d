/*
 * Holds one goods entry (id, name, image, price, tag and status) plus cancelTill, djsTime and lock
 * fields with the same names and types as in CancelCountdown. The two classes share no supertype,
 * so code that treats them alike must copy these three fields by hand.
 */
package app.shop.model;

public class GoodsItem {
    public String cancelTill;
    public long djsTime = 0L;
    public String id;
    public String imageUrl;
    public int lock;
    public String name;
    /**
     * A double with no rounding or range check in setPrice, so decimal prices are approximate and
     * any value is kept.
     */
    public double price;
    public String status;
    public String tag;

    public void setDjsTime(long djsTime) {
        this.djsTime = djsTime;
    }

    public long getDjsTime() {
        return djsTime;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLock() {
        return lock;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCancelTill() {
        return cancelTill;
    }

    public void setCancelTill(String cancelTill) {
        this.cancelTill = cancelTill;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
