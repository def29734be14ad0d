/*
 * Runs around each method marked with CheckNet. It checks the application's active network first;
 * when there is none, or it is not connected, it shows a toast and skips the method. Otherwise, or
 * whenever the check cannot be made, the method runs as normal.
 */
package com.lorlero.pm.aop;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.lorlero.pm.R;
import com.lorlero.pm.manager.AppHolder;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * {@link CheckNet} 标记的方法在没有网络时只提示，不执行。Woven in by build/weave.sh.
 */
@Aspect
public class CheckNetAspect {

    @SuppressWarnings("deprecation")
    @Around("execution(@com.lorlero.pm.aop.CheckNet * *(..)) && @annotation(checkNet)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        // With no application or no ConnectivityManager, the check is skipped and the method
        // simply runs.
        Application application = AppHolder.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                // getActiveNetworkInfo is deprecated, which is why the warning is suppressed on
                // this method.
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.common_network_error);
                    // The marked method does not run, and its caller gets null in place of the
                    // method's return value.
                    return null;
                }
            }
        }
        return joinPoint.proceed();
    }
}
