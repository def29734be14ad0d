/*
 * Holds a bind hook for a confirm listener and dialog; its body does nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class NoticeDialogHandlers {

    public static void bind(final ConfirmDialogs.ConfirmListener listener, BaseDialog dialog) {
        // No-op by default.
    }
}
