package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * device is set only as a side effect of setUserName, unless setDevice is called afterwards.
 */
public final class LoginRequest implements c_2, j_2 {

    public String userName;
    public String device;
    public String password;
    public String code;

    public LoginRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginRequest setDevice(String device) {
        this.device = device;
        return this;
    }

    public LoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    /**
     * Also sets device to "android". An earlier setDevice call is overwritten.
     */
    public LoginRequest setUserName(String userName) {
        this.userName = userName;
        setDevice("android");
        return this;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/customer/permit/login";
    }
}
