/*
 * Guards each method marked with Permissions. It finds a live Activity, collects the listed
 * permissions that are not granted yet, and runs the method at once if that list is empty. When
 * all-files access is missing on Android 11 or later, it opens that settings page instead.
 * Otherwise it adds a headless PermissionFragment that holds the join point, asks the system for
 * the denied permissions and, if all are granted, runs the method from the result callback. In
 * every path except the immediate run, the original caller gets null straight away.
 */
package com.lorlero.pm.aop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.ToastUtils;
import com.lorlero.pm.R;
import com.lorlero.pm.manager.AppHolder;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * {@link Permissions} 标记的方法：先向系统申请还没有授予的权限，全部授予后才执行。
 * 所有文件访问权限（Android 11 起）要在系统设置页授予，这时打开设置页，不执行。Woven in by build/weave.sh.
 */
@Aspect
public class PermissionsAspect {

    @Around("execution(@com.lorlero.pm.aop.Permissions * *(..)) && @annotation(permissions)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) throws Throwable {
        Activity activity = null;
        // Uses the first argument that is an Activity, if the marked method takes one.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof Activity) {
                activity = (Activity) arg;
                break;
            }
        }
        // When no usable Activity was passed, it falls back to the top Activity that AppHolder
        // reports.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = AppHolder.getInstance().getTopActivity();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("The activity has been destroyed and permission requests cannot be made");
            return null;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions.value()) {
            if (!isGranted(activity, permission)) {
                denied.add(permission);
            }
        }
        // With nothing denied, including an empty permission list, the method runs synchronously
        // and its real result is returned.
        if (denied.isEmpty()) {
            return joinPoint.proceed();
        }
        // All-files access is granted on a settings page, not through a runtime request, so the
        // page is opened and the method is skipped; the user has to trigger it again after
        // granting.
        if (denied.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            return null;
        }
        // A plain Activity that is not a FragmentActivity cannot host the fragment, so no request
        // is made and the method does not run.
        if (activity instanceof FragmentActivity) {
            PermissionFragment fragment = new PermissionFragment();
            // Only the permissions still denied are requested, not the full list from the
            // annotation.
            fragment.mPermissions = denied.toArray(new String[0]);
            fragment.mJoinPoint = joinPoint;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
        }
        // The caller gets null here; any later run happens from the fragment's result callback and
        // its return value is dropped.
        return null;
    }

    /**
     * Reports whether one permission is held, treating MANAGE_EXTERNAL_STORAGE according to the
     * Android version.
     */
    static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            // 所有文件访问权限 Android 11 才有，更早的版本按存储读写权限算
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager();
            }
            // Before Android 11 the all-files permission counts as granted when
            // WRITE_EXTERNAL_STORAGE is granted.
            return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 代为申请权限的无界面 Fragment：拿到结果后执行被拦下的方法（全部授予时）并移除自己 */
    public static final class PermissionFragment extends Fragment {

        /**
         * Both fields are set before the fragment is committed and are not saved to a Bundle, so
         * they are null in a fragment the system recreates.
         */
        String[] mPermissions;
        ProceedingJoinPoint mJoinPoint;

        @SuppressWarnings("deprecation")
        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A null join point means the fragment was rebuilt after recreation with nothing left
            // to run, so it removes itself without asking for permissions.
            if (mJoinPoint == null) {
                // 页面重建后没有要执行的方法了
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The deprecated fragment permission API is used with a fixed request code of 1; the
            // result callback does not check the code.
            requestPermissions(mPermissions, 1);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, as with a cancelled request, counts as not granted.
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            ProceedingJoinPoint joinPoint = mJoinPoint;
            // The join point is cleared before the fragment is removed, so a second result
            // callback cannot run the method again.
            mJoinPoint = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!all) {
                ToastUtils.show(R.string.common_permission_fail);
                return;
            }
            try {
                // The method runs inside the result callback, and any exception it throws is
                // logged instead of reaching a caller.
                joinPoint.proceed();
            } catch (Throwable e) {
                Timber.e(e);
            }
        }
    }
}
