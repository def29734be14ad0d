package app.ui.dialog;

import d.m.b.f_2;

public final class TwoTipsDialogUtils {

    /**
     * Empty body: calling it has no effect.
     */
    public static void attach(TipsTwoDialog.TipsListener tipsListener, f_2 dialog) {
    }

}
