/*
 * Holds a title and content pair of strings.
 */
package app.shop.model;

public class Notice
{
    public String content;
    public String title;

    /**
     * Takes the title before the content, the reverse of the field order; both are strings, so a
     * call with them swapped still compiles.
     */
    public Notice(String title, String content)
    {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
