/*
 * Pairs a name, and optionally an id, with a selected flag that setSelect can change afterwards.
 */
package app.shop.model;

public class SelectableItem {

    public String id;
    public String name;
    public boolean select=false;

    /**
     * This constructor leaves id null, and since there is no setId, only a direct field write can
     * fill it later.
     */
    public SelectableItem(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public SelectableItem(String id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
