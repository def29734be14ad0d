/*
 * A placeholder item screen that only inflates copy_fragment, with empty initView and findViews
 * hooks and a no-argument factory.
 */
package app.ui.fragment;

import com.lorlero.pm.R;

import app.base.BaseItem;
import app.ui.activity.CopyActivity;

public final class CopyFragment extends BaseItem<CopyActivity> {


    public static CopyFragment newInstance() {
        return new CopyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.copy_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void findViews() {

    }
}
