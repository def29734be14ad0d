package app.api.request;

import d.m.e.j.c_2;

/**
 * Uses the path without "permit", unlike PermitVerifyCodeRequest, and sends no captcha.
 */
public final class VerifyCodeRequest implements c_2 {
    public String phone;

    public VerifyCodeRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/customer/getVerifyCode";
    }
}
