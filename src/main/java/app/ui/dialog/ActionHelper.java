/*
 * Provides a static run entry taking a password listener and a dialog; its body does nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class ActionHelper {
    public static void run(PasswordInputDialog.Listener listener, BaseDialog dialog) {
    }
}
