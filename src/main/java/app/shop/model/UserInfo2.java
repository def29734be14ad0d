/*
 * Combines a user's account, avatar, nickname, phone, sex and inviter number with an InviteStats
 * object holding direct, indirect and total counts. The accessors only pass values through.
 */
package app.shop.model;

public class UserInfo2 {

    public String account;
    public String avatar;
    public String inviterNo;
    public String nickname;
    public String phone;
    public String sex;
    /**
     * statistics is null until setStatistics runs, so reading its counts without a null check
     * throws NullPointerException.
     */
    public InviteStats statistics;


    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInviterNo() {
        return inviterNo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public InviteStats getStatistics() {
        return statistics;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInviterNo(String inviterNo) {
        this.inviterNo = inviterNo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatistics(InviteStats statistics) {
        this.statistics = statistics;
    }

    /**
     * This InviteStats is a separate type from the one nested in UserProfile2 even though the
     * fields match, so an instance of one cannot be assigned to the other.
     */
    public static class InviteStats {
        public int directCount;
        public int indirectCount;
        /**
         * totalCount is stored on its own; setting directCount to 3 and indirectCount to 2 leaves
         * totalCount at 0 until it is set too.
         */
        public int totalCount;

        public int getDirectCount() {
            return directCount;
        }

        public int getIndirectCount() {
            return indirectCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setDirectCount(int directCount) {
            this.directCount = directCount;
        }

        public void setIndirectCount(int indirectCount) {
            this.indirectCount = indirectCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }


}
