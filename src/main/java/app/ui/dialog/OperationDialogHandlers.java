/*
 * Holds a bind hook for an operation listener and dialog; its body does nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class OperationDialogHandlers {

    public static void bind(final OperationConfirmationDialogs.OperationListener listener, BaseDialog dialog) {
        // No-op by default.
    }
}
