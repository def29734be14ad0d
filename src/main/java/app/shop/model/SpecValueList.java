/*
 * Wraps the list of SpecType entries that a SpecGroup points to; the list is null until set.
 */
package app.shop.model;

import java.util.List;

public class SpecValueList {

    public List<SpecType> value;

    public List<SpecType> getValue() {
        return value;
    }

    public void setValue(List<SpecType> value) {
        this.value = value;
    }

}
