/*
 * Records an invite count for one invite type, together with an id, a user id and create and
 * update time strings. The only constructor takes the type and count, so the class has no
 * no-argument constructor. The id starts at 0 and the user id and times start as null until set.
 */
package app.shop.model;

public class InviteRecord
{
    public String createTime;
    public int id;
    public int inviteCount;
    public int inviteType;
    public String updateTime;
    public String userId;

    /**
     * The type comes first and the count second; both are ints, so a call with them swapped still
     * compiles.
     */
    public InviteRecord(int inviteType, int inviteCount)
    {
        this.inviteType = inviteType;
        this.inviteCount = inviteCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public int getInviteType() {
        return inviteType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
