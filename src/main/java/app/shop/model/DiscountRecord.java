/*
 * Pairs a string id with a double discount amount; the amount defaults to 0.0 and, as a binary
 * double, may not hold decimal fractions exactly.
 */
package app.shop.model;

public class DiscountRecord
{
    public double discountAmount;
    public String id;

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getId() {
        return id;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setId(String id) {
        this.id = id;
    }
}
