/*
 * Offers a static attach taking a two-input listener and dialog; calling it changes nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class TwoInputDialogUtils {

    public static void attach( InputTwoDialog.TwoInputListener twoInputListener, BaseDialog dialog) {
    }
}
