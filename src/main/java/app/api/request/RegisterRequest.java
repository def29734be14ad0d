/*
 * Registers an account at /customer/permit/register, sending user name, password and SMS code as a
 * JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class RegisterRequest implements IRequestApi, IRequestType {

    public String userName;
    public String password;
    public String smsCode;

    public RegisterRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterRequest setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    /**
     * Unlike LoginRequest, setting the user name here has no side effect on other fields. Each
     * setter only stores its value and returns this.
     */
    public RegisterRequest setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/customer/permit/register";
    }
}
