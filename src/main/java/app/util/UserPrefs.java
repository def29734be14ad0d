/*
 * Stores the signed-in user's details as string and boolean entries in one private
 * SharedPreferences file. Each getter and setter goes through the private get, put and is helpers,
 * which look up the file again on every call. Getters fall back to a default when a key was never
 * written: an empty string for most strings, "I" for authStatus, false for booleans and 0 for
 * noticeTime. Some getters, such as getPhone and isPayPasswordSet, are aliases that read the same
 * key as another getter.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlero.pm.manager.AppHolder;

/**
 * 用户信息的本地存储（SharedPreferences）
 */
public final class UserPrefs {

    /**
     * Reaches the file through the application held by AppHolder, so that holder must have its
     * application set before any read or write.
     */
    private static SharedPreferences prefs() {
        return AppHolder.getInstance().getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    private static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    private static void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    private static boolean is(String key) {
        // A key that was never stored reads as false.
        return prefs().getBoolean(key, false);
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * An empty string means no token has been saved.
     */
    public static String getToken() { return get("token", ""); }
    public static void setToken(String value) { put("token", value); }

    /** 登录类型，作为 gewu-type 请求头 */
    public static String getType() { return get("loginType", ""); }
    /**
     * Writes the same "loginType" key that getType reads.
     */
    public static void setLoginType(String value) { put("loginType", value); }

    public static void setUserId(String value) { put("userId", value); }

    /**
     * AppActivity.checkLogin treats true as logged in and otherwise opens the login page.
     */
    public static boolean isToLogin() { return is("toLogin"); }
    public static void setToLogin(boolean value) { put("toLogin", value); }

    public static void setAccount(String value) { put("account", value); }

    public static String getMobile() { return get("mobile", ""); }
    /**
     * Alias of getMobile; both read the "mobile" key.
     */
    public static String getPhone() { return getMobile(); }
    public static void setMobile(String value) { put("mobile", value); }

    public static String getNickname() { return get("nickname", ""); }
    public static void setNickname(String value) { put("nickname", value); }

    public static String getAvatar() { return get("avatar", ""); }
    public static void setAvatar(String value) { put("avatar", value); }

    /** 实名认证状态，"S" 为已认证，默认 "I" */
    public static String getAuthStatus() { return get("authStatus", "I"); }
    /**
     * Any string is stored as given; getAuthStatus only supplies "I" when the key is absent.
     */
    public static void setAuthStatus(String value) { put("authStatus", value); }

    public static String getName() { return get("name", ""); }
    public static void setName(String value) { put("name", value); }

    public static String getPlatformNo() { return get("platformNo", ""); }
    public static void setPlatformNo(String value) { put("platformNo", value); }

    public static String getCustomerNo() { return get("customerNo", ""); }
    public static void setCustomerNo(String value) { put("customerNo", value); }

    public static void setIdCardNumber(String value) { put("idCardNumber", value); }

    public static String getUnionId() { return get("unionId", ""); }
    public static void setUnionId(String value) { put("unionId", value); }

    public static boolean hasPayPassword() { return is("payPassword"); }
    /**
     * Alias of hasPayPassword; both read the "payPassword" flag written by setPayPassword.
     */
    public static boolean isPayPasswordSet() { return hasPayPassword(); }
    public static void setPayPassword(boolean value) { put("payPassword", value); }

    public static boolean isAddress() { return is("address"); }
    public static void setAddress(boolean value) { put("address", value); }

    /**
     * Stored as a long, unlike the other values; reads 0 until a time has been saved.
     */
    public static long getNoticeTime() { return prefs().getLong("noticeTime", 0); }
    public static void setNoticeTime(long value) { prefs().edit().putLong("noticeTime", value).apply(); }
}
