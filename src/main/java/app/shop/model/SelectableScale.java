/*
 * Pairs an int scale with a selection flag; the only constructor requires a scale, and select
 * stays false until setSelect changes it.
 */
package app.shop.model;

public class SelectableScale {
    public boolean select = false;
    public int scale;

    public SelectableScale(int scale) {
        this.scale = scale;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getSelect() {
        return select;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
