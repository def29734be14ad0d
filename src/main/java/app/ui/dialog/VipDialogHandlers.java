/*
 * Holds a bind hook for an upgrade listener and dialog; its body does nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class VipDialogHandlers {

    public static void bind(final UpgradeVipDialogs.UpgradeVipListener listener, BaseDialog dialog) {
        // No-op by default.
    }
}
