package app.api.request;

import d.m.e.j.c_2;

/**
 * Only the id field is set before the request is built.
 */
public final class LogisticsQueryRequest implements c_2 {

    public String id;

    public LogisticsQueryRequest setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String a() {
        // The path ends in "2", so it is a different endpoint from any "/order/queryLogistics".
        return "/order/queryLogistics2";
    }
}
