/*
 * Offers a static attach taking a message listener and dialog; calling it changes nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class OrderViewHolderUtils {

    public static void attach(MessageDialog.OnListener listener, BaseDialog dialog) {
    }
}
