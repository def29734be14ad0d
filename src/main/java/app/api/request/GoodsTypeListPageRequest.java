package app.api.request;

import d.m.e.j.c_2;

/**
 * Has no paging fields, unlike GoodsGroupTypeListPageRequest.
 */
public final class GoodsTypeListPageRequest implements c_2 {

    @Override
    public String a() {
        // Path string returned for this request.
        return "/goodsType/permit/queryListPage";
    }
}
