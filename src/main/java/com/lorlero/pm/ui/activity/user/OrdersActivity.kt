/*
 * Shows the user's orders as five swipeable tabs, each an OrdersFragment built with a status code
 * from "0" to "4". The caller picks the first tab shown through the "index" extra set in start,
 * which initData reads after the pager and tabs are wired.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.app.AppFragment
import app.ui.fragment.OrdersFragment
import com.hjq.base.FragmentPagerAdapter

class OrdersActivity : AppActivity() {
    companion object {
        /**
         * Opens this screen with the page to select stored under "index"; initData reads the same
         * key.
         */
        fun start(context: Context, index: Int?) {
            val intent = Intent(context, OrdersActivity::class.java)
            intent.putExtra("index", index)
            // A Context that is not an Activity has no task to launch into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mTabLayout: XTabLayout by lazy {
        findViewById(R.id.tl_home_tab)
    }
    private val mViewPager: ViewPager by lazy {
        findViewById(R.id.vp_game_pager)
    }
    private var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_all_orders
    }

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {
        // Pages are added in order, so position 0 is status "0" and position 4 is status "4". The
        // index passed to start uses these positions.
        mPagerAdapter = FragmentPagerAdapter(this)
        mPagerAdapter!!.addFragment(OrdersFragment.newInstance("0"), "全部")
        mPagerAdapter!!.addFragment(OrdersFragment.newInstance("1"), "待付款")
        mPagerAdapter!!.addFragment(OrdersFragment.newInstance("2"), "待发货")
        mPagerAdapter!!.addFragment(OrdersFragment.newInstance("3"), "待收货")
        mPagerAdapter!!.addFragment(OrdersFragment.newInstance("4"), "待评价")
        mPagerAdapter!!.setLazyMode(true)
        mViewPager.adapter = mPagerAdapter
        // Runs after the adapter is attached, so the tabs take their titles from the added pages.
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.currentItem = getInt("index")
    }
}
