/*
 * Updates the customer's avatar and nickname at /customer/update as a JSON body. Unlike most
 * requests here, the class is not final, so it can be subclassed.
 */
package app.api.request;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class UpdateCustomerRequest implements IRequestApi, IRequestType {

    public String avatar;
    public String nickname;

    public UpdateCustomerRequest setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UpdateCustomerRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "/customer/update";
    }
}
