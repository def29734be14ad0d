/*
 * Holds update information for both platforms: Android and iOS version strings with their content
 * text, a single download link, and a toUpdate flag. Versions are plain strings, so nothing here
 * compares them; whether an update is needed comes only from the stored flag, which defaults to
 * false.
 */
package app.shop.model;

public class VersionInfo {

    /**
     * android版本
     */
    public String androidEdition;

    /**
     * 下载地址
     */
    public String fileUrl;
    /**
     * 苹果版本内容
     */
    public String iosContent;
    /**
     * 苹果版本
     */
    public String iosEdition;
    /**
     * 是否需要更新：true需要
     */
    public boolean toUpdate;
    /**
     * android版本内容
     */
    public String androidContent;

    /**
     * The flag is not derived from the version strings; it changes only through this setter or the
     * public field.
     */
    public void setToUpdate(boolean toUpdate) {
        this.toUpdate = toUpdate;
    }

    public String getAndroidEdition() {
        return androidEdition;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getIosContent() {
        return iosContent;
    }

    public String getIosEdition() {
        return iosEdition;
    }

    /**
     * Returns false for a newly built object, so one that was never given a flag reports that no
     * update is needed.
     */
    public boolean isToUpdate() {
        return toUpdate;
    }

    public String getAndroidContent() {
        return androidContent;
    }

    public void setAndroidEdition(String androidEdition) {
        this.androidEdition = androidEdition;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setIosContent(String iosContent) {
        this.iosContent = iosContent;
    }

    public void setIosEdition(String iosEdition) {
        this.iosEdition = iosEdition;
    }

    public void setAndroidContent(String androidContent) {
        this.androidContent = androidContent;
    }
}
