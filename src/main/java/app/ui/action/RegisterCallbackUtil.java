/*
 * Receives cancel notifications from register listeners and ignores them, because notifyCancel has
 * an empty body.
 */
package app.ui.action;

import com.lorlero.pm.ui.activity.user.RegisterActivity;

public final class RegisterCallbackUtil {
    public static void notifyCancel(RegisterActivity.RegisterListener listener) {
        // 默认不做处理
    }
}
