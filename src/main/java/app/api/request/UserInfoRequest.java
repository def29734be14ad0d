package app.api.request;

import com.hjq.http.config.IRequestApi;

/**
 * Has no fields, so only the path below goes with this request.
 */
public final class UserInfoRequest implements IRequestApi {

    @Override
    public String getApi() {
        // Path string returned for this request.
        return "/customer/userInfo";
    }
}
