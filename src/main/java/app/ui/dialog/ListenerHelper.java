package app.ui.dialog;

import d.m.b.f_2;

public final class ListenerHelper {
    /**
     * Does nothing; the target listener and dialog are never bound.
     */
    public static void bind(OptionDialog.Listener target, f_2 dialog) {
    }
}
