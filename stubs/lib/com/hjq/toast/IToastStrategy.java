// Stand-in for ToastUtils IToastStrategy: how ToastUtils displays toasts.
package com.hjq.toast;

import android.app.Application;

public interface IToastStrategy {

    /** Called by ToastUtils with the application and style (style may be null). */
    void bind(Application application, IToastStyle style);

    void show(CharSequence text);

}
