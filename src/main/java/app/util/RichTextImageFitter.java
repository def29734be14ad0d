/*
 * Parses an HTML string with Jsoup, sets every img element to width 100% and height auto, then
 * logs and returns the re-serialized document.
 */
package app.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import com.blankj.utilcode.util.LogUtils;

public class RichTextImageFitter {
    public static String fitImages(String html) {
        Element doc = Jsoup.parse(html);
        for (Element img : doc.select("img")) {
            img.attr("width", "100%").attr("height", "auto");
        }
        LogUtils.d("VACK", doc.toString());
        return doc.toString();
    }
}
