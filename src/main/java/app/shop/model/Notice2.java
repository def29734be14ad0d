/*
 * Holds one notice: its title, content, image, creation time, an int type, an int close time, and
 * separate guide text with its own int type. Fields are public with plain accessors, and nothing
 * is computed or checked.
 */
package app.shop.model;

public class Notice2 {

    /**
     * closeTime : 5
     * createTime : 2020-01-19 16:39:13
     * id : 4
     * img : x435435345345435345
     * title : 标题标题标题标题标题
     * type : 1
     */

    public int closeTime;
    public String createTime;
    public String content;
    /**
     * guideContent and guideType are independent of content and type; setting one pair leaves the
     * other unchanged.
     */
    public String guideContent;
    public int guideType;
    public int id;
    public String img;
    public String title;
    public int type;

    /**
     * Returns the stored int as given; the unit is not fixed by this class, and nothing here
     * counts down or closes the notice.
     */
    public int getCloseTime() {
        return closeTime;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public int getGuideType() {
        return guideType;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
