/*
 * Holds one article record in public fields with plain accessors: a title, two content strings, an
 * image, begin and end time strings, a seq number and three integer type codes. Unlike the String
 * ids of Category or Technician, its id is an int. It therefore defaults to 0, cannot be null, and
 * needs converting wherever ids are handled as text.
 */
package app.shop.model;

public class GuideArticle {
    public String beginTime;
    /**
     * content and guideContent are separate strings; neither is derived from the other, and either
     * may be null.
     */
    public String content;
    public String createTime;
    public String createUserId;
    public String endTime;
    public String guideContent;
    /**
     * guideType, protocolType and type are bare ints with no constants here; each defaults to 0,
     * so an unset code reads the same as a real 0.
     */
    public int guideType;
    public int id;
    public String img;
    public String platformNo;
    public int protocolType;
    public String remark;
    /**
     * Ordering value only; nothing in this class sorts by it.
     */
    public int seq;
    public String title;
    public int type;
    public String updateTime;

    public String getBeginTime() {
        return beginTime;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public int getGuideType() {
        return guideType;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public String getRemark() {
        return remark;
    }

    public int getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(int type) {
        this.type = type;
    }
}
