/*
 * Holds one auction entry as plain state: the people involved (name, account, ID card number,
 * signature), the goods and library number, the time and the price. Every field is public and also
 * has a matching getter and setter, so either path reads or writes the same value, and no method
 * checks or derives anything.
 */
package app.shop.model;

public class AuctionRecord {

    public String account;
    /**
     * The auction time is kept both as auctionTime and split into the separate year, month and day
     * strings below, and nothing here keeps the two forms in step.
     */
    public String auctionTime;
    public String day;
    public String goodsName;
    public String idCardNo;
    public String libraryNo;
    public String month;
    public String name;
    /**
     * Price is a double that reads 0.0 until set, while raisePrice is text, so comparing or adding
     * the two first needs the string parsed.
     */
    public double price;
    public String raisePrice;
    public String signature;
    public String year;

    public String getAccount() {
        return account;
    }

    public String getAuctionTime() {
        return auctionTime;
    }

    public String getDay() {
        return day;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getLibraryNo() {
        return libraryNo;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getRaisePrice() {
        return raisePrice;
    }

    public String getSignature() {
        return signature;
    }

    public String getYear() {
        return year;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuctionTime(String auctionTime) {
        this.auctionTime = auctionTime;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setLibraryNo(String libraryNo) {
        this.libraryNo = libraryNo;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRaisePrice(String raisePrice) {
        this.raisePrice = raisePrice;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
