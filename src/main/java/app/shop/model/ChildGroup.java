/*
 * Groups a list of ChildItem entries under a name, alongside a separate int count. The constructor
 * sets all three fields at once, and the count is not tied to the list, so num can differ from
 * childBean.size() unless callers keep them equal.
 */
package app.shop.model;

import java.util.List;

public class ChildGroup {

    public String name;
    public int num;
    public List<ChildItem> childBean;

    public ChildGroup(String name, int num, List<ChildItem> childBean) {
        this.name = name;
        this.num = num;
        // The list reference is stored as passed, so later changes the caller makes to that list
        // show through getChildBean.
        this.childBean = childBean;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<ChildItem> getChildBean() {
        return childBean;
    }

    public void setChildBean(List<ChildItem> childBean) {
        this.childBean = childBean;
    }

    /**
     * A static nested holder for one title string; because it is static, it can be built without a
     * ChildGroup instance.
     */
    public static class ChildItem
    {

        public String title;

        public ChildItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
