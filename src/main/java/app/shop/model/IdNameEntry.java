/*
 * Pairs an int id with a name; the constructor sets both, and the setters can later replace either
 * one without any check.
 */
package app.shop.model;

public class IdNameEntry {
    public int id;
    public String name;

    public IdNameEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
