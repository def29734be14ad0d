package app.api.request;

import d.m.e.j.c_2;

/**
 * Takes a single type, while CarouselQueryListRequest takes "types".
 */
public final class CarouselListPageRequest implements c_2 {

    public String type;
    public String typeId;

    public CarouselListPageRequest setType(String type) {
        this.type = type;
        return this;
    }

    public CarouselListPageRequest setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/carouselFigure/permit/listPage";
    }
}
