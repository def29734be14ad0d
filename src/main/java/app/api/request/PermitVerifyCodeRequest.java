/*
 * Requests a verification code for a phone number from /customer/permit/getVerifyCode, passing the
 * captcha code with it. There is no getType, so the client's default body type applies; setters
 * return this.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;

public final class PermitVerifyCodeRequest implements IRequestApi {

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
    public String getApi() {
        return "/customer/permit/getVerifyCode";
    }
}
