/*
 * Requests a verification code for a phone number from /customer/getVerifyCode. Unlike
 * PermitVerifyCodeRequest, no captcha code is sent.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;

public final class VerifyCodeRequest implements IRequestApi {
    public String phone;

    public VerifyCodeRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "/customer/getVerifyCode";
    }
}
