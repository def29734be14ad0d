/*
 * Holds three voucher tallies, expired, to be used and used, as ints that read 0 until set; no
 * total is stored or computed.
 */
package app.shop.model;

public class VoucherCount {

    public int expiredNum;
    public int toBeUsedNum;
    public int usedNum;

    public int getExpiredNum() {
        return expiredNum;
    }

    public int getToBeUsedNum() {
        return toBeUsedNum;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public void setExpiredNum(int expiredNum) {
        this.expiredNum = expiredNum;
    }

    public void setToBeUsedNum(int toBeUsedNum) {
        this.toBeUsedNum = toBeUsedNum;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }
}
