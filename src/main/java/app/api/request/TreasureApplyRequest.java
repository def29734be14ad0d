/*
 * Builds a treasure application for /treasure/apply. It holds item details (name, category,
 * author, description, photos) and owner contact details (name, phone, sex, address). These are
 * sent as a JSON body once the caller has chained the setters.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TreasureApplyRequest implements IRequestApi, IRequestType {

    /**
     * The fields match ApplyAppraisalRequest's except that there is no appraiserId, so no
     * appraiser is named.
     */
    public String author;
    public String category;
    public String desc;
    public String name;
    public String ownerAddress;
    public String ownerName;
    public String ownerPhone;
    public String ownerSex;
    public String photos;

    /**
     * Each setter only stores its argument and returns this. Nothing is validated, and fields
     * never set stay null.
     */
    public TreasureApplyRequest setAuthor(String author) {
        this.author = author;
        return this;
    }

    public TreasureApplyRequest setCategory(String category) {
        this.category = category;
        return this;
    }

    public TreasureApplyRequest setDesc(String desc) {
        this.desc = desc;
        return this;
    }
    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public TreasureApplyRequest setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
        return this;
    }

    public TreasureApplyRequest setOwnerName(String ownerName) {
        this.ownerName = ownerName;
        return this;
    }

    public TreasureApplyRequest setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
        return this;
    }

    public TreasureApplyRequest setOwnerSex(String ownerSex) {
        this.ownerSex = ownerSex;
        return this;
    }

    public TreasureApplyRequest setPhotos(String photos) {
        this.photos = photos;
        return this;
    }

    public TreasureApplyRequest setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public String getApi() {
        return "/treasure/apply";
    }
}
