package app.api.request;

import d.m.e.j.c_2;

/**
 * Has no fields, so only the path below goes with this request.
 */
public final class LogoutRequest implements c_2 {

    @Override
    public String a() {
        // Path string returned for this request.
        return "/customer/logout";
    }
}
