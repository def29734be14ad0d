/*
 * Read-only record of one appraisal or collection entry. Its private fields have no setters or
 * constructor, so only reflective deserialization fills them. Split images on commas to get each
 * picture.
 */
package app.shop.model;

/**
 * 鉴定或珍藏记录：藏品名称、作者、类别、创建时间，images 为图片地址（多张时以逗号分隔）
 */
public class ShopApply {

    private String name;
    private String author;
    private String category;
    private String createTime;
    private String images;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImages() {
        return images;
    }
}
