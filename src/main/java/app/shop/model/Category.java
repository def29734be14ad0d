/*
 * Holds one category record in public fields with plain getters and setters. parentId is only a
 * string holding another record's id, so any hierarchy must be built by code that matches it
 * against other records' id values. No method here walks or validates such links, and a null
 * parentId or one that matches nothing is kept as is.
 */
package app.shop.model;

public class Category {
    public String createTime;
    public String description;
    public String id;
    public String imageUrl;
    public String name;
    public String parentId;
    public String platformNo;
    /**
     * Ordering value as an int that defaults to 0; nothing here sorts by it, and ties are left to
     * whoever sorts.
     */
    public int sequence;
    public String status;
    public String updateTime;

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public int getSequence() {
        return sequence;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
