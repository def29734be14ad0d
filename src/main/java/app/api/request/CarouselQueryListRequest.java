/*
 * Queries carousel figures by typeId and types at /carouselFigure/permit/queryList. No getType is
 * declared, so the client's default body type applies; setters return this for chaining.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;

public final class CarouselQueryListRequest implements IRequestApi {

    public String typeId;
    public String types;

    public CarouselQueryListRequest setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    public CarouselQueryListRequest setTypes(String types) {
        this.types = types;
        return this;
    }

    @Override
    public String getApi() {
        return "/carouselFigure/permit/queryList";
    }
}
