/*
 * Pairs a bank code with a bank name as two public, unchecked string fields, each also reachable
 * through a getter and setter that read or overwrite it directly.
 */
package app.shop.model;

public class BankInfo
{
    public String bankCode;
    public String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
