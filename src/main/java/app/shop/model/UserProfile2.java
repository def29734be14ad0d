/*
 * Gathers a user's full profile: identity and contact details, region, account balances, bank card
 * and payout account details, verification and store-audit status, membership level, fan and
 * invite counts, and a demand count. It holds data only; each accessor reads or writes one public
 * field, and no method checks or derives any value. The nested InviteStats and DemandNum classes
 * hold the counts that are grouped into their own objects.
 */
package app.shop.model;

public class UserProfile2 {

    public String getInviterNo() {
        return inviterNo;
    }

    /**
     * lootBalance, like balance, totalBalance, totalLootBalance and promiseAmount, is a double
     * that reads 0.0 when never set, so an absent amount and a real zero look the same.
     */
    public double getLootBalance() {
        return lootBalance;
    }

    /**
     * memLevel is a String here, unlike the int memberLevel in MemberLevel, so matching a profile
     * to a level means converting one side.
     */
    public String getMemLevel() {
        return memLevel;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public double getPromiseAmount() {
        return promiseAmount;
    }

    public String getProvince() {
        return province;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public InviteStats getStatistics() {
        return statistics;
    }

    public String getStatus() {
        return status;
    }

    public String getStoreAuditStatus() {
        return storeAuditStatus;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public double getTotalLootBalance() {
        return totalLootBalance;
    }

    public String getWecatAccount() {
        return wecatAccount;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    /**
     * address is a boolean flag exposed as isAddress, not address text; province, city and
     * district are separate strings.
     */
    public boolean isAddress() {
        return address;
    }

    public boolean isBestSignFlag() {
        return bestSignFlag;
    }

    /**
     * payPasswordSet and bestSignFlag default to false, so a profile whose setters were never
     * called reads as not set.
     */
    public boolean isPayPasswordSet() {
        return payPasswordSet;
    }

    public void setAddress(boolean address) {
        this.address = address;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setPayPasswordSet(boolean payPasswordSet) {
        this.payPasswordSet = payPasswordSet;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public double getBalance() {
        return balance;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public String getBankCardCity() {
        return bankCardCity;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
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

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public String getDescription() {
        return description;
    }

    public String getDistrict() {
        return district;
    }

    public String getEmail() {
        return email;
    }

    public int getFansNum() {
        return fansNum;
    }

    /**
     * frozenPromiseAmount is a String while promiseAmount is a double, so working with the two
     * together needs the string parsed first, and a null value cannot be parsed.
     */
    public String getFrozenPromiseAmount() {
        return frozenPromiseAmount;
    }

    /**
     * integral is stored as a String here, whereas IntegralRecord keeps its integral as an int.
     */
    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * idCardNumber and the bank card fields are plain strings, returned exactly as stored.
     */
    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setMemLevel(String memLevel) {
        this.memLevel = memLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStoreAuditStatus(String storeAuditStatus) {
        this.storeAuditStatus = storeAuditStatus;
    }

    public void setWecatAccount(String wecatAccount) {
        this.wecatAccount = wecatAccount;
    }

    public String getSex() {
        return sex;
    }

    /**
     * setStatistics stores the given object itself, so later changes to that InviteStats show
     * through getStatistics.
     */
    public void setStatistics(InviteStats statistics) {
        this.statistics = statistics;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public void setBankCardCity(String bankCardCity) {
        this.bankCardCity = bankCardCity;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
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

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFrozenPromiseAmount(String frozenPromiseAmount) {
        this.frozenPromiseAmount = frozenPromiseAmount;
    }

    /**
     * The fields are declared after most of the accessors, which Java allows; with no initializers
     * or constructor, each starts at its default of null, 0, 0.0 or false.
     */
    public boolean address;
    public String alipayAccount;
    public String authStatus;
    public String avatar;
    public String backdrop;
    /**
     * These amounts are binary doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004
     * rather than exactly 0.3; any rounding has to be done by the code that displays them.
     */
    public double balance;
    public double totalBalance;
    public double totalLootBalance;
    public double promiseAmount;
    public String bankAccountName;
    public String bankBranchName;
    public String bankCardCity;
    public String bankCardNumber;
    public String bankCardProvince;
    public String bankCode;
    public String bankName;
    public String birthday;
    public String city;
    public String createTime;
    public String customerNo;
    public String description;
    public String district;
    public String email;
    /**
     * fansNum reads 0 until setFansNum runs, the same as a user with no fans.
     */
    public int fansNum;
    public String frozenPromiseAmount;
    public String id;
    public String idCardNumber;
    public String inviterNo;
    public double lootBalance;

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setInviterNo(String inviterNo) {
        this.inviterNo = inviterNo;
    }

    public String getId() {
        return id;
    }

    public String getIntegral() {
        return integral;
    }

    public String getAccount() {
        return account;
    }

    public String integral;
    public String memLevel;
    public String name;
    public String nickname;
    public String phone;
    public String platformNo;
    public String province;
    public String sex;

    /**
     * statistics is null until setStatistics runs, and it has the UserProfile2.InviteStats type
     * rather than the one nested in UserInfo2, so the two cannot be swapped.
     */
    public InviteStats statistics;

    public String status;
    public String storeAuditStatus;
    public String wecatAccount;
    public String account;

    public boolean bestSignFlag;

    public void setBestSignFlag(boolean bestSignFlag) {
        this.bestSignFlag = bestSignFlag;
    }

    public boolean payPasswordSet;
    public String alipayName;
    public String wxUnionid;

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setTotalLootBalance(double totalLootBalance) {
        this.totalLootBalance = totalLootBalance;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLootBalance(double lootBalance) {
        this.lootBalance = lootBalance;
    }

    public void setPromiseAmount(double promiseAmount) {
        this.promiseAmount = promiseAmount;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    /** demandNum: {count} (Me tab header) */
    public DemandNum demandNum;

    /**
     * demandNum has a getter but no setter, and DemandNum.count has no setter either, so both can
     * only be filled by direct field writes; until then getDemandNum returns null.
     */
    public DemandNum getDemandNum() {
        return demandNum;
    }

    public static class DemandNum {

        public int count;

        public int getCount() {
            return count;
        }
    }

    /**
     * Holds the same three counts as UserInfo2.InviteStats but is a distinct class; totalCount is
     * stored rather than computed, so nothing keeps it equal to directCount plus indirectCount.
     */
    public static class InviteStats {

        public int directCount;
        public int indirectCount;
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
