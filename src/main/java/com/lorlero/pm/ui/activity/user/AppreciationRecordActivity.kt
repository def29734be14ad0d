/*
 * Hosts two AppreciationFragment pages in a ViewPager tied to an XTabLayout. The appraisal record
 * comes first and is created with "1"; the collection record comes second and is created with "0".
 * Both fragments are built once in initData, and the tab order follows the order of the
 * addFragment calls.
 */
package com.lorlero.pm.ui.activity.user

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.ui.fragment.AppreciationFragment
import com.androidkun.xtablayout.XTabLayout
import com.hjq.base.FragmentPagerAdapter
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.app.AppFragment

/**
 * 鉴赏记录：鉴定记录和珍藏记录两个标签页
 */
class AppreciationRecordActivity : AppActivity() {

    private val mTabLayout: XTabLayout by lazy { findViewById(R.id.tl_home_tab) }
    private val mViewPager: ViewPager by lazy { findViewById(R.id.vp_game_pager) }

    override fun getLayoutId(): Int {
        return R.layout.activity_appreciation_record
    }

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {
        val pagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        pagerAdapter.addFragment(AppreciationFragment.newInstance("1"), getString(R.string.appreciation_record_appraisal))
        pagerAdapter.addFragment(AppreciationFragment.newInstance("0"), getString(R.string.appreciation_record_collect))
        mViewPager.adapter = pagerAdapter
        mTabLayout.setupWithViewPager(mViewPager)
    }
}
