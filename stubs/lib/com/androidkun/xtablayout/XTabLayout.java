// Stand-in for the XTabLayout library's XTabLayout: a scrollable row of tab TextViews that follows a ViewPager.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its place in the row and its title. */
    public static final class Tab {
        private final int mPosition;
        private final CharSequence mText;

        Tab(int position, CharSequence text) {
            mPosition = position;
            mText = text;
        }

        public int getPosition() {
            return mPosition;
        }
    }

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mSelected = -1;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /** How many tabs fit across the row: each tab takes 1/num of the width. */
    public void setxTabDisplayNum(int num) {
        mStrip.setWeightSum(num);
    }

    /** Tabs get the pager's page titles; a tab click turns the pager and a page turn selects the tab. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mViewPager = viewPager;
        mAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (mViewPager == viewPager) {
                        select(position);
                    }
                }
            });
        }
        populate();
    }

    private void populate() {
        mStrip.removeAllViews();
        mTabs.clear();
        mSelected = -1;
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, mAdapter.getPageTitle(i));
            mTabs.add(tab);
            TextView view = new TextView(getContext());
            view.setText(tab.mText);
            view.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, 0, pad, 0);
            view.setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
                select(tab.getPosition());
            });
            mStrip.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (count > 0) {
            select(mViewPager == null ? 0 : Math.min(mViewPager.getCurrentItem(), count - 1));
        }
    }

    private void select(int position) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        if (position == mSelected) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabReselected(mTabs.get(position));
            return;
        }
        int old = mSelected;
        mSelected = position;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView view = (TextView) mStrip.getChildAt(i);
            view.setSelected(i == position);
            // Text colours are fixed here; the library's XTabLayout takes the selected and normal
            // text colours from XML attributes and draws an indicator under the selected tab,
            // which this stub never does.
            view.setTextColor(i == position ? Color.parseColor("#B40019") : Color.parseColor("#666666"));
        }
        if (old >= 0) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabUnselected(mTabs.get(old));
        }
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabSelected(mTabs.get(position));
    }
}
