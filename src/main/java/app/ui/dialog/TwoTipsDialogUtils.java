/*
 * Offers a static attach taking a tips listener and dialog; calling it changes nothing.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

public final class TwoTipsDialogUtils {

    public static void attach(TipsTwoDialog.TipsListener tipsListener, BaseDialog dialog) {
    }

}
