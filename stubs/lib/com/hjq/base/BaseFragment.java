// Stand-in for the AndroidProject base module BaseFragment: lazy init on first resume, host-activity helpers.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;

public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ActivityAction, ResourcesAction, HandlerAction, ClickAction, BundleAction, KeyboardAction {

    private A mActivity;
    private View mView;
    /** True once initView/initData ran for the view. */
    private boolean mLoading;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        mActivity = activity instanceof BaseActivity ? (A) activity : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One view for the fragment's life: a page that a pager destroyed and brings back gets it
        // again, filled as it was (fragments keep their views in fields).
        if (mView == null && getLayoutId() > 0) {
            mLoading = false;
            mView = inflater.inflate(getLayoutId(), container, false);
        } else if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoading) {
            mLoading = true;
            initFragment();
            onFragmentResume(true);
        } else {
            onFragmentResume(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    protected void initFragment() {
        initView();
        initData();
    }

    /** Called on every resume; {@code first} is true the first time after the view was created. */
    protected void onFragmentResume(boolean first) {
    }

    protected void onFragmentPause() {
    }

    public boolean isLoading() {
        return mLoading;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public A getAttachActivity() {
        return mActivity;
    }

    @Override
    public <V extends View> V findViewById(int id) {
        View view = mView != null ? mView : getView();
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    @Override
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, BaseActivity.OnActivityCallback callback) {
        startActivityForResult(new Intent(requireContext(), clazz), callback);
    }

    public void startActivityForResult(Intent intent, BaseActivity.OnActivityCallback callback) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, callback);
        }
    }

    public void finish() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroy() {
        removeCallbacks();
        super.onDestroy();
    }
}
