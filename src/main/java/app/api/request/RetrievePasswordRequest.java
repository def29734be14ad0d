package app.api.request;

import d.m.e.j.c_2;
import d.m.e.j.j_2;
import d.m.e.n.a_2;

/**
 * Takes an account field, while RegisterRequest names the same role userName.
 */
public final class RetrievePasswordRequest implements c_2, j_2 {

    public String account;
    public String password;
    public String smsCode;

    public RetrievePasswordRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public RetrievePasswordRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * This is the value the caller enters from the verify-code requests.
     */
    public RetrievePasswordRequest setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    @Override
    public a_2 d() {
        return a_2.JSON;
    }

    @Override
    public String a() {
        return "/customer/permit/retrievePassword";
    }
}
