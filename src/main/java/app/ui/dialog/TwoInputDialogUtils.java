package app.ui.dialog;

import d.m.b.f_2;

public final class TwoInputDialogUtils {

    /**
     * Empty body: calling it has no effect.
     */
    public static void attach( InputTwoDialog.TwoInputListener twoInputListener, f_2 dialog) {
    }
}
