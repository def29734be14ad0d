package app.shop.model;

import java.util.List;

/**
 * One level of the specification tree: a type code and name above a list of SpecValueItem
 * children. SpecValueList holds these in its value list, and the child list is stored by reference
 * and is null until set.
 */
public class SpecType
{
    public int type;
    public String typeName;
    public List<SpecValueItem> valueListChild;

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<SpecValueItem> getValueListChild() {
        return valueListChild;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setValueListChild(List<SpecValueItem> valueListChild) {
        this.valueListChild = valueListChild;
    }
}
