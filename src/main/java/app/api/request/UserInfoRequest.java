package app.api.request;

import com.hjq.http.config.IRequestApi;

/**
 * The logged-in user's profile; with userId set, that user's public profile (nickname, avatar).
 */
public final class UserInfoRequest implements IRequestApi {

    public String userId;

    public UserInfoRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String getApi() {
        // Path string returned for this request.
        return "/customer/userInfo";
    }
}
