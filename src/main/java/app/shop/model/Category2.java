/*
 * Holds one category record in public fields with plain getters and setters; nothing is checked or
 * derived, so reading a field directly and calling its getter give the same value.
 */
package app.shop.model;

public class Category2 {

    public int num;
    public String id;
    /**
     * pid is an int while id is a String, so the two cannot be compared without converting one of
     * them.
     */
    public int pid;
    public String name;
    public String key;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getPid() {
        return pid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
