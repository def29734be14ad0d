/*
 * Sends login credentials (user name, password, code) with a device tag to /customer/permit/login
 * as a JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class LoginRequest implements IRequestApi, IRequestType {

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
    public BodyType getType() {
        return BodyType.JSON;
    }

    /**
     * Also sets device to "android", so a custom device must be set after this call;
     * setDevice("x").setUserName("u") ends with device "android".
     */
    public LoginRequest setUserName(String userName) {
        this.userName = userName;
        setDevice("android");
        return this;
    }

    @Override
    public String getApi() {
        return "/customer/permit/login";
    }
}
