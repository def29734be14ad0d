/*
 * Provides a static bind entry taking an option listener and a dialog; its body does nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class ListenerHelper {
    public static void bind(OptionDialog.Listener target, BaseDialog dialog) {
    }
}
