/*
 * Sends the account, a password and an SMS code to /customer/permit/retrievePassword as a JSON
 * body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class RetrievePasswordRequest implements IRequestApi, IRequestType {

    public String account;
    public String password;
    public String smsCode;

    /**
     * Setters store their argument and return this for chaining. None check that all three fields
     * are filled, so completeness is the caller's concern.
     */
    public RetrievePasswordRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public RetrievePasswordRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public RetrievePasswordRequest setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/customer/permit/retrievePassword";
    }
}
