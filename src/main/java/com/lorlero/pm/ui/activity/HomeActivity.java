/*
 * Home screen: a ViewPager of five tab fragments with a bottom bar of TextView tabs built from the
 * adapter's page titles. A tab click moves the pager, and the pager's page-selected callback
 * recolours the tabs, so both paths end in selectTab. switchFragment picks the page from a
 * fragment class passed in the intent. It runs at start and again in onNewIntent, and an absent or
 * unknown class keeps the current page.
 */
package com.lorlero.pm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.lorlero.pm.R;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.app.AppFragment;

import app.ui.fragment.MallFragment;
import app.ui.fragment.MeFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.TreasureFragment;
import app.ui.fragment.VipFragment;

/**
 * 首页：底部标签栏切换各个 Fragment
 */
public final class HomeActivity extends AppActivity {

    /**
     * Extra holding the Class of the fragment to show; a Class is Serializable, so it travels in
     * the intent.
     */
    private static final String INTENT_KEY_FRAGMENT_CLASS = "fragmentClass";

    private ViewPager mViewPager;
    private LinearLayout mTabBar;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.vp_home_pager);
        mTabBar = findViewById(R.id.ll_home_tabs);
        // Swiping to a page highlights its tab.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void initData() {
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // 各标签页的 Fragment 随其加入构建而加入这里
        mPagerAdapter.addFragment(HomeFragment.newInstance(), getString(R.string.home_title));
        mPagerAdapter.addFragment(TreasureFragment.newInstance(), getString(R.string.home_nav_treasure));
        mPagerAdapter.addFragment(MallFragment.newInstance(), getString(R.string.mall_title));
        mPagerAdapter.addFragment(VipFragment.newInstance(), getString(R.string.vip_tab_title));
        mPagerAdapter.addFragment(MeFragment.newInstance(), getString(R.string.me_tab));
        mViewPager.setAdapter(mPagerAdapter);
        // With the limit equal to the page count (five here), every tab fragment stays alive while
        // switching; max keeps it at least 1.
        mViewPager.setOffscreenPageLimit(Math.max(1, mPagerAdapter.getCount()));
        // Tab i maps to page i, since both come from the same adapter order.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            addTabView(i, mPagerAdapter.getPageTitle(i));
        }
        switchFragment(getIntent());
    }

    private void addTabView(int position, CharSequence title) {
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(14);
        // Clicking jumps without a smooth scroll; the page-selected callback then highlights this
        // tab.
        tab.setOnClickListener(v -> mViewPager.setCurrentItem(position, false));
        // Width 0 with weight 1 splits the bar equally among the tabs.
        mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            // The cast requires the bar to contain only the TextViews added by addTabView.
            TextView tab = (TextView) mTabBar.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(ContextCompat.getColor(this, i == position ? R.color.app_button_color : R.color.cb6));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see its extra.
        setIntent(intent);
        switchFragment(intent);
    }

    @SuppressWarnings("unchecked")
    private void switchFragment(Intent intent) {
        Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra(INTENT_KEY_FRAGMENT_CLASS);
        // A null or unknown class yields −1 and falls back to the current page: a first launch
        // without the extra stays on page 0.
        int index = fragmentClass == null ? -1 : mPagerAdapter.getFragmentIndex(fragmentClass);
        if (index == -1) {
            index = mViewPager.getCurrentItem();
        }
        mViewPager.setCurrentItem(index, false);
        // Called directly because setCurrentItem on the page already shown does not fire
        // onPageSelected, which would leave the tab colours unset.
        selectTab(index);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }
}
