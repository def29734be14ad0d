/*
 * Posts a value and a password to /customer/transferPromise as a JSON body.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public final class TransferPromiseRequest implements IRequestApi, IRequestType {

    /**
     * value is a plain string, and whatever is put here is sent as text with no checks on it or on
     * the password.
     */
    public String value;
    public String password;

    public TransferPromiseRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public TransferPromiseRequest setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/customer/transferPromise";
    }
}
