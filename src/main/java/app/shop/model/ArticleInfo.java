/*
 * Holds one knowledge article for both the list and detail screens. Its fields are private and
 * have no setters or constructor, so only reflection, as a JSON deserializer uses, can fill them.
 */
package app.shop.model;

/**
 * 知识文章：列表行（标题、时间、封面）和详情（content 为 HTML）
 */
public class ArticleInfo {

    private String id;
    private String title;
    private String time;
    private String imageUrl;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }
}
