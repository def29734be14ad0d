/*
 * Names the /carouselFigure/permit/listPage endpoint. It declares no getType, so the client's
 * default body type applies to type and typeId.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;

public final class CarouselListPageRequest implements IRequestApi {

    public String type;
    public String typeId;

    /**
     * Setters store the value and return this for chaining.
     */
    public CarouselListPageRequest setType(String type) {
        this.type = type;
        return this;
    }

    public CarouselListPageRequest setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    @Override
    public String getApi() {
        return "/carouselFigure/permit/listPage";
    }
}
