/*
 * Keeps the signed-in user's state in UserPrefs and the HTTP client's default headers in step.
 * saveLoginUser stores the token and the logged-in flag and adds the request headers, saveProfile
 * copies profile fields, and clearLogin resets the same keys and removes the token header. Login
 * and logout each end by posting an event on the app's event bus so other parts can react.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.shop.model.AuthToken;
import app.shop.model.UserProfile2;
import com.hjq.http.EasyConfig;
import com.lorlero.pm.utils.eventbus.EventBean;
import com.lorlero.pm.utils.eventbus.EventBusUtil;

/**
 * 用户登录和退出
 */
public class LoginSession {

    /**
     * Prefs and headers are written before the event is posted, so a listener that reads UserPrefs
     * or sends a request finds the new token already in place.
     */
    public static void saveLoginUser(Context context, AuthToken authToken) {
        // 保存登录信息
        UserPrefs.setUserId(authToken.getLoginId());
        // The same token and login type are also written to EasyConfig under "gewu-token" and
        // "gewu-type".
        UserPrefs.setToken(authToken.getUserToken());
        UserPrefs.setLoginType(authToken.getLoginType());

        UserPrefs.setToLogin(true);

        EasyConfig.getInstance().addHeader("gewu-token", authToken.getUserToken());
        EasyConfig.getInstance().addHeader("gewu-type", authToken.getLoginType());

        EventBusUtil.post(new EventBean(1118481, authToken));
    }

    //保存用户信息
    public static void saveProfile(Context context, UserProfile2 profile) {
        UserPrefs.setAccount(profile.getAccount());
        UserPrefs.setMobile(profile.getPhone());
        UserPrefs.setNickname(profile.getNickname());
        UserPrefs.setAvatar(profile.getAvatar());
        UserPrefs.setAuthStatus(profile.getAuthStatus());
        UserPrefs.setName(profile.getName());
        UserPrefs.setPlatformNo(profile.getPlatformNo());
        UserPrefs.setCustomerNo(profile.getCustomerNo());
        // An empty ID card number leaves the previously stored one in place, whereas an empty
        // union id overwrites the stored value with an empty string.
        if (!TextUtils.isEmpty(profile.getIdCardNumber())) {
            UserPrefs.setIdCardNumber(profile.getIdCardNumber());
        }
        if (!TextUtils.isEmpty(profile.getWxUnionid())) {
            UserPrefs.setUnionId(profile.getWxUnionid());
        } else {
            UserPrefs.setUnionId("");
        }
        UserPrefs.setPayPassword(profile.isPayPasswordSet());
        UserPrefs.setAddress(profile.isAddress());
    }

    // 清除登录
    public static void clearLogin(Context context) {
        UserPrefs.setToken("");
        UserPrefs.setLoginType("");
        UserPrefs.setUserId("");

        UserPrefs.setToLogin(false);

        UserPrefs.setMobile("");
        UserPrefs.setNickname("");
        UserPrefs.setAvatar("");
        UserPrefs.setAuthStatus("I");
        UserPrefs.setName("");
        UserPrefs.setPlatformNo("");
        UserPrefs.setCustomerNo("");
        UserPrefs.setAccount("");
        UserPrefs.setIdCardNumber("");
        UserPrefs.setUnionId("");
        UserPrefs.setPayPassword(false);
        UserPrefs.setAddress(false);

        // Only "gewu-token" is removed here; "gewu-type" stays in EasyConfig after logout.
        EasyConfig.getInstance().getHeaders().remove("gewu-token");

        EventBusUtil.post(new EventBean(1118482, "退出登录"));
    }
}
