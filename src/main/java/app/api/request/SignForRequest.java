/*
 * Sends the id of an order to /order/signFor using the client's default body type; setId returns
 * this.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;

public final class SignForRequest implements IRequestApi {

    public String id;

    public SignForRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/order/signFor";
    }
}
