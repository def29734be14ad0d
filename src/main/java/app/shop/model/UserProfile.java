/*
 * Holds one user's profile in public string fields: a name, nickname, phone and avatar, plus
 * payout details for a bank card and an Alipay account. Each getter returns its field and each
 * setter overwrites it, with no format checks on phone numbers, card numbers or bank codes, so
 * empty or malformed text is stored as given. The bank fields are independent of each other, so a
 * profile can hold a card number with no bank name, and keeping them consistent is the caller's
 * task.
 */
package app.shop.model;

public class UserProfile {

    public String name;
    public String nickName;
    public String phone;
    public String avatar;
    public String bankName;
    /**
     * A second phone field, stored apart from phone; no method compares the two or keeps them in
     * step.
     */
    public String bankPhone;
    public String alipayAccount;
    /**
     * Kept as a String, so leading zeros and long digit runs survive that an int or long would
     * lose or overflow.
     */
    public String cardNo;
    public String bankAccountName;
    public String bankCardCity;
    public String bankCardProvince;
    /**
     * Held independently of bankName; BankInfo holds the same pair, but nothing here copies values
     * between them.
     */
    public String bankCode;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankCardCity() {
        return bankCardCity;
    }

    public String getBankCardProvince() {
        return bankCardProvince;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankCardCity(String bankCardCity) {
        this.bankCardCity = bankCardCity;
    }

    public void setBankCardProvince(String bankCardProvince) {
        this.bankCardProvince = bankCardProvince;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
