/*
 * Names a specification group by an int key and a name and attaches a SpecValueList, whose value
 * list holds SpecType entries, which in turn hold SpecValueItem children, forming a three-level
 * tree.
 */
package app.shop.model;

public class SpecGroup {

    public int key;
    public String name;
    public SpecValueList valueList;

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public SpecValueList getValueList() {
        return valueList;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValueList(SpecValueList valueList) {
        this.valueList = valueList;
    }
}
