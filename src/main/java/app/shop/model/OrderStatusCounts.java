/*
 * Holds six independent int counters for orders grouped by status, each starting at 0 and reached
 * through a plain getter and setter. No total is kept, and nothing checks that the counts are
 * non-negative or consistent with each other. A caller must compute any sum itself, and an unset
 * counter reads as 0.
 */
package app.shop.model;

public class OrderStatusCounts {
    public int dropShipping;
    public int forGoods;
    public int hasBeenCompleted;
    public int spellGroup;
    public int thePayment;
    public int uncomments;

    public int getDropShipping() {
        return dropShipping;
    }

    public int getForGoods() {
        return forGoods;
    }

    public int getHasBeenCompleted() {
        return hasBeenCompleted;
    }

    public int getSpellGroup() {
        return spellGroup;
    }

    public int getThePayment() {
        return thePayment;
    }

    public int getUncomments() {
        return uncomments;
    }

    public void setDropShipping(int dropShipping) {
        this.dropShipping = dropShipping;
    }

    public void setForGoods(int forGoods) {
        this.forGoods = forGoods;
    }

    public void setHasBeenCompleted(int hasBeenCompleted) {
        this.hasBeenCompleted = hasBeenCompleted;
    }

    public void setSpellGroup(int spellGroup) {
        this.spellGroup = spellGroup;
    }

    public void setThePayment(int thePayment) {
        this.thePayment = thePayment;
    }

    public void setUncomments(int uncomments) {
        this.uncomments = uncomments;
    }

}
