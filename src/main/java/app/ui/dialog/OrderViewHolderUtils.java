package app.ui.dialog;

import d.m.b.f_2;

public final class OrderViewHolderUtils {

    /**
     * Empty body: calling it has no effect.
     */
    public static void attach(MessageDialog.OnListener listener, f_2 dialog) {
    }
}
