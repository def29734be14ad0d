/*
 * Holds one banner entry in public fields with plain getters and setters: a url with its fileType,
 * a link type and target, a name, a sort value and a pair of time strings. Nothing here filters or
 * orders entries, so code using them must compare effectiveTime and failureTime and sort by sort
 * itself.
 */
package app.shop.model;

public class Banner2 {
    public String createTime;
    /**
     * These window bounds are text, not dates; deciding whether an entry is current means parsing
     * them first, and either may be null.
     */
    public String effectiveTime;
    public String failureTime;
    public String fileType;
    public String id;
    public String linkType;
    public String linkUrl;
    public String name;
    /**
     * Ints default to 0, so an entry whose sort was never set ties with one set explicitly to 0.
     */
    public int sort;
    public String status;
    public String type;
    public String updateTime;
    public String url;

    public String getCreateTime() {
        return createTime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getFailureTime() {
        return failureTime;
    }

    public String getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setFailureTime(String failureTime) {
        this.failureTime = failureTime;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
