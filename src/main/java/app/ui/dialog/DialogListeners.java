/*
 * Groups a static helper that accepts a prompt listener and a dialog.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class DialogListeners {

    public static void bindListener(PromptDialogs.OnPromptListener listener,
                                    BaseDialog dialog) {
    }
}
