/*
 * Lets the register screen hand two strings back to a login screen: onLogin forwards them to the
 * owning LoginActivity's login, and onCancel reports to RegisterCallbackUtil, whose notifyCancel
 * does nothing.
 */
package app.ui.action;

import com.lorlero.pm.ui.activity.user.LoginActivity;
import com.lorlero.pm.ui.activity.user.RegisterActivity;

/**
 * 登录桥
 */
public final class LoginBridge implements RegisterActivity.RegisterListener {
    //拥有者
    private final LoginActivity mActivity;

    public LoginBridge(LoginActivity activity) {
        mActivity = activity;
    }

    @Override
    public final void onLogin(String phone, String password) {
        mActivity.login(phone, password);
    }
    @Override
    public void onCancel() {
        RegisterCallbackUtil.notifyCancel(this);
    }
}
