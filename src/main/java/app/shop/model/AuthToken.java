/*
 * Holds the credentials of one login session as plain mutable state: access, refresh and user
 * tokens, client, login and open identifiers, a scope, and three expiry values. Every field is
 * public, so callers may read or write it directly or through the matching getter and setter, and
 * both paths touch the same field. No method checks or derives anything, so values are stored
 * exactly as passed, including null. The class is final, so it cannot be subclassed.
 */
package app.shop.model;

public final class AuthToken
{
    public String accessToken;
    public String clientId;
    /**
     * A lifetime count held as an int, kept apart from the two long expiry fields; nothing here
     * converts between them, so a caller that changes one must update the others itself.
     */
    public int expiresIn;
    /**
     * Reads 0 until set, since a long field defaults to zero, so an unset expiry cannot be told
     * apart from one set to zero.
     */
    public long expiresTime;
    public String loginId;
    public String loginType;
    public String openId;
    /**
     * Stored independently of expiresTime; renewing the access token here leaves this value
     * untouched.
     */
    public long refreshExpiresTime;
    public String refreshToken;
    public String scope;
    public String userToken;

    public String getAccessToken()
    {
        return this.accessToken;
    }

    public String getClientId()
    {
        return this.clientId;
    }

    public int getExpiresIn()
    {
        return this.expiresIn;
    }

    public long getExpiresTime()
    {
        return this.expiresTime;
    }

    public String getLoginId()
    {
        return this.loginId;
    }

    public String getLoginType()
    {
        return this.loginType;
    }

    public String getOpenId()
    {
        return this.openId;
    }

    public long getRefreshExpiresTime()
    {
        return this.refreshExpiresTime;
    }

    public String getRefreshToken()
    {
        return this.refreshToken;
    }

    public String getScope()
    {
        return this.scope;
    }

    public String getUserToken()
    {
        return this.userToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    public void setLoginId(String loginId)
    {
        this.loginId = loginId;
    }

    public void setLoginType(String loginType)
    {
        this.loginType = loginType;
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }

    public void setRefreshToken(String refreshToken)
    {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope)
    {
        this.scope = scope;
    }

    public void setUserToken(String userToken)
    {
        this.userToken = userToken;
    }

    public void setExpiresIn(int expiresIn)
    {
        this.expiresIn = expiresIn;
    }

    public void setRefreshExpiresTime(long refreshExpiresTime)
    {
        this.refreshExpiresTime = refreshExpiresTime;
    }

    public void setExpiresTime(long expiresTime)
    {
        this.expiresTime = expiresTime;
    }
}
