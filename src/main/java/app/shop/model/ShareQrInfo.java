/*
 * Holds three strings for sharing, an applet link, a code string and an img128 value, each set and
 * read unchanged.
 */
package app.shop.model;

public class ShareQrInfo
{
    public String appletUrl;
    /**
     * Kept as text; no method here decodes or checks it.
     */
    public String base64Code;
    public String img128;

    public String getAppletUrl() {
        return appletUrl;
    }

    public String getBase64Code() {
        return base64Code;
    }

    public String getImg128() {
        return img128;
    }

    public void setAppletUrl(String appletUrl) {
        this.appletUrl = appletUrl;
    }

    public void setBase64Code(String base64Code) {
        this.base64Code = base64Code;
    }

    public void setImg128(String img128) {
        this.img128 = img128;
    }
}
