/*
 * Holds a user's basic identity: account, avatar, nickname, phone, sex, customer and inviter
 * numbers and creation time. Each accessor only reads or writes the public String of the same
 * name, so every value is null until set and nothing is checked.
 */
package app.shop.model;

public class UserBasic {

    /**
     * Every field is a String, including createTime and sex, so any date arithmetic or
     * fixed-choice check on them has to parse or compare text.
     */
    public String account;
    public String avatar;
    public String createTime;
    public String customerNo;
    public String id;
    public String inviterNo;
    public String nickname;
    public String phone;
    public String sex;

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getId() {
        return id;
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

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setId(String id) {
        this.id = id;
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


}
