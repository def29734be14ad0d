package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * value is sent as a String, along with the password.
 */
public final class TransferPromiseRequest implements c_2, j_2 {

    public String value;
    public String password;

    public TransferPromiseRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public TransferPromiseRequest setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/customer/transferPromise";
    }
}
