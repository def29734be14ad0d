package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * Every field is public, so it can be set directly without the chained setters.
 */
public final class RegisterRequest implements c_2, j_2 {

    public String userName;
    public String password;
    public String smsCode;

    /**
     * Each setter returns this, so calls can be chained.
     */
    public RegisterRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterRequest setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    public RegisterRequest setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    @Override
    public String a() {
        // Path under "/customer/permit/", which is the same prefix used by login and password
        // retrieval.
        return "/customer/permit/register";
    }
}
