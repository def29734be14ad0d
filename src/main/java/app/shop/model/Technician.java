/*
 * Stores one technician's data in public fields with plain getters and setters. The fields are
 * name, contact and address strings, a photo, an organization, a skilled category, status, a
 * deletion marker, time strings and a double price. No method validates or converts anything, so
 * phone, sex and status keep whatever text the source supplied.
 */
package app.shop.model;

/**
 * 技师实体
 */
public class Technician {
    public String address;
    public String createTime;
    public String id;
    /**
     * A deletion marker kept as a String, unlike AuctionOrder's int deleteFlag; tests must compare
     * text, and null means never set.
     */
    public String isdelete;
    public String name;
    public String organization;
    public String phone;
    public String photo;
    /**
     * The only numeric field; as a double it holds decimal prices approximately, and setPrice
     * stores negatives or NaN unchanged.
     */
    public double price;
    public String sex;
    /**
     * A single String; no parsing or lookup against Category records happens here.
     */
    public String skilledCategory;
    public String status;
    public String updateTime;

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public double getPrice() {
        return price;
    }

    public String getSex() {
        return sex;
    }

    public String getSkilledCategory() {
        return skilledCategory;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSkilledCategory(String skilledCategory) {
        this.skilledCategory = skilledCategory;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
