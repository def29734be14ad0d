/*
 * Builds an appraisal application for the /appraisal/apply endpoint. A caller chains the setters
 * to fill the item fields (name, category, author, photos, description) and the owner's contact
 * fields, then passes the object to the HTTP client. The client reads the path from getApi, and
 * because getType returns JSON, it sends the fields as a JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class ApplyAppraisalRequest implements IRequestApi , IRequestType{

    /**
     * Unlike TreasureApplyRequest, this request also carries the id of the chosen appraiser.
     */
    public String appraiserId;
    public String author;
    public String category;
    public String name;
    public String ownerAddress;
    public String ownerName;
    public String ownerPhone;
    public String ownerSex;
    public String photos;
    public String desc;

    /**
     * Each setter stores its argument and returns this so calls can be chained. None of them
     * validate, so null or empty values pass through unchanged, and fields never set stay null.
     */
    public ApplyAppraisalRequest setAppraiserId(String appraiserId) {
        this.appraiserId = appraiserId;
        return this;
    }

    public ApplyAppraisalRequest setAuthor(String author) {
        this.author = author;
        return this;
    }

    public ApplyAppraisalRequest setCategory(String category) {
        this.category = category;
        return this;
    }
    public ApplyAppraisalRequest setName(String name) {
        this.name = name;
        return this;
    }

    public ApplyAppraisalRequest setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
        return this;
    }

    public ApplyAppraisalRequest setOwnerName(String ownerName) {
        this.ownerName = ownerName;
        return this;
    }

    public ApplyAppraisalRequest setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
        return this;
    }

    public ApplyAppraisalRequest setOwnerSex(String ownerSex) {
        this.ownerSex = ownerSex;
        return this;
    }

    public ApplyAppraisalRequest setPhotos(String photos) {
        this.photos = photos;
        return this;
    }

    public ApplyAppraisalRequest setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/appraisal/apply";
    }
}
