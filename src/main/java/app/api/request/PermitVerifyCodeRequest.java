package app.api.request;

import d.m.e.j.c_2;

/**
 * Sends captchaCode along with the phone, unlike VerifyCodeRequest.
 */
public final class PermitVerifyCodeRequest implements c_2 {

    public String phone;
    public String captchaCode;

    public PermitVerifyCodeRequest setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
        return this;
    }

    public PermitVerifyCodeRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String a() {
        // Path string returned for this request.
        return "/customer/permit/getVerifyCode";
    }
}
