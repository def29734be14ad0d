package app.api.request;

import d.m.e.j.c_2;

/**
 * Only the id field is set before the request is built.
 */
public final class SignForRequest implements c_2 {

    public String id;

    public SignForRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/order/signFor";
    }
}
