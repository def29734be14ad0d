/*
 * Describes a menu entry by a name, an int image value and an int type.
 */
package app.shop.model;

public class MenuItem {

    public String name;
    public int type;
    public int image;

    /**
     * The parameter order is name, image, type, which differs from the field order; image and type
     * are both ints, so a call with them swapped still compiles.
     */
    public MenuItem(String name, int image, int type) {
        this.name = name;
        this.image = image;
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getImage() {
        return image;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
