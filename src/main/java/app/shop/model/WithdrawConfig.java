/*
 * Holds withdrawal settings: a flag, an int integral, a double minimum amount and an int rate.
 */
package app.shop.model;

public class WithdrawConfig
{
    public boolean flag;
    public int integral;
    public double minWithDraw;
    /**
     * An int, so it cannot hold a fraction; nothing here applies it to an amount or checks it
     * against minWithDraw.
     */
    public int rate;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getIntegral() {
        return integral;
    }

    public double getMinWithDraw() {
        return minWithDraw;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setMinWithDraw(double minWithDraw) {
        this.minWithDraw = minWithDraw;
    }
}
