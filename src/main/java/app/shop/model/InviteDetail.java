/*
 * Holds one invite entry: the inviting and invited user ids, the invitee's phone, text content, a
 * level description, a creation time string, and an int id, type and record count. Every field is
 * public with a plain getter and setter, and nothing checks or links the values, so an int field
 * left unset reads 0.
 */
package app.shop.model;

public class InviteDetail
{
    public String content;
    public String createTime;
    /**
     * An int id, unlike the string user ids beside it; it reads 0 both when unset and when truly
     * zero.
     */
    public int id;
    public String inviteeUserId;
    public String inviteeUserPhone;
    public String levelDesc;
    /**
     * Holds whatever the caller last set; nothing here counts entries itself.
     */
    public int recordCount;
    /**
     * A numeric kind code with no defined set of values here; code reading it must supply its own
     * meaning.
     */
    public int type;
    public String userId;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getInviteeUserId() {
        return inviteeUserId;
    }

    public String getInviteeUserPhone() {
        return inviteeUserPhone;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setInviteeUserId(String inviteeUserId) {
        this.inviteeUserId = inviteeUserId;
    }

    public void setInviteeUserPhone(String inviteeUserPhone) {
        this.inviteeUserPhone = inviteeUserPhone;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
