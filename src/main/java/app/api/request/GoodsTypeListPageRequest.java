/*
 * Names the goods type page query endpoint; it carries no parameters.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;

public final class GoodsTypeListPageRequest implements IRequestApi {

    @Override
    public String getApi() {
        return "/goodsType/permit/queryListPage";
    }
}
