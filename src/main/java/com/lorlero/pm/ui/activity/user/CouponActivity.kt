/*
 * Shows the user's coupons in three tabs whose titles carry counts from the server. initData
 * creates the pager adapter and posts a count request. Fragments, the adapter and the tab binding
 * are set up only in the success callback, so if the request fails no tabs appear.
 */
package com.lorlero.pm.ui.activity.user

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.app.AppFragment
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.CouponCountRequest
import app.shop.model.VoucherCount
import app.ui.fragment.CouponFragment
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp

/**
 * 我的优惠券
 */
class CouponActivity : AppActivity() {

    private val tabLayout by lazy { findViewById<XTabLayout>(R.id.tl_home_tab) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_game_pager) }


    /**
     * This stays null until initData runs, and the success callback dereferences it with !!, so
     * the request must be sent after the adapter is created.
     */
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun initData() {
        pagerAdapter = FragmentPagerAdapter(this)
        getCouponNum()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    private fun getCouponNum () {

        EasyHttp.post(this)
            .api(CouponCountRequest())
            .request(object : HttpCallback<HttpResult<VoucherCount>>(getActivity()) {

                override fun onSucceed(result: HttpResult<VoucherCount>) {
                    val data = result.data
                    // The tabs are added with CouponFragment arguments "1", "2" and "3", in the
                    // same order as their titles.
                    pagerAdapter!!.addFragment(CouponFragment.newInstance("1"), "可使用(" + data.toBeUsedNum + "张)")
                    pagerAdapter!!.addFragment(CouponFragment.newInstance("2"), "已使用(" + data.usedNum + "张)")
                    pagerAdapter!!.addFragment(CouponFragment.newInstance("3"), "已过期(" + data.expiredNum + "张)")
                    pagerAdapter!!.setLazyMode(true)
                    // The adapter is attached before setupWithViewPager, so the tab layout can
                    // take its tab titles from the adapter's fragments.
                    viewPager.adapter = pagerAdapter
                    tabLayout.setupWithViewPager(viewPager)
                }
            })

    }

}
