/*
 * Asks /order/queryLogistics2 for the logistics of the order given by id, using the client's
 * default body type.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;

public final class LogisticsQueryRequest implements IRequestApi {

    public String id;

    public LogisticsQueryRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/order/queryLogistics2";
    }
}
