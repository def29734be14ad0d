package app.ui.dialog;

import d.m.b.f_2;

public final class ActionHelper {
    /**
     * Does nothing; the listener and dialog it receives are ignored.
     */
    public static void run(PasswordInputDialog.Listener listener, f_2 dialog) {
    }
}
