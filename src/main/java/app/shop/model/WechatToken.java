/*
 * Holds an authorization token result: access and refresh tokens, an expiry in seconds, the user's
 * openid and unionid, and the granted scope. Fields keep the snake_case keys of the sample while
 * the accessors use camelCase names, so the field and its method reach the same value.
 */
package app.shop.model;

/**
 * 微信第三方授权信息
 */
public class WechatToken {


    /**
     * access_token : ACCESS_TOKEN
     * openid : 此用户在当前appid下的用户唯一标识
     * scope : 用户授权的作用域，使用逗号分隔
     * unionid : OPENID
     */

    public String access_token;//接口调用凭证
    /**
     * A duration, not a point in time: with 7200 stored, a caller must record when the token was
     * obtained and add 7200 seconds to know when it lapses.
     */
    public int expires_in;//access_token接口调用凭证超时时间，单位（秒）
    public String refresh_token;//用户刷新access_token
    public String openid;
    public String scope;
    public String unionid;

    public String getAccessToken() {
        return access_token;
    }

    public int getExpiresIn() {
        return expires_in;
    }

    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setAccessToken(String access_token) {
        this.access_token = access_token;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setExpiresIn(int expires_in) {
        this.expires_in = expires_in;
    }
}
