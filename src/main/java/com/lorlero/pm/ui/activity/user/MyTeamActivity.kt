/*
 * Shows the signed-in user's team screen: a profile header filled from locally stored values,
 * three team counters loaded from an inviter query of type "1", and two pager tabs that each hold
 * a MyTeamFragment. initData drives all of it. The request is started first, but its counters are
 * filled only when the callback succeeds, while the header and the tabs are set up right away.
 */
package com.lorlero.pm.ui.activity.user

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.app.AppFragment
import app.shop.image.ImageLoader
import app.net.api.HttpResult
import app.api.request.FindInviterRequest
import app.shop.model.UserInfo2
import app.ui.fragment.MyTeamFragment
import app.util.UserPrefs
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * 我的团队界面
 */
class MyTeamActivity : AppActivity() {

    /**
     * The counters keep whatever the layout shows until a successful response that carries
     * statistics overwrites them.
     */
    private val tvPeopleNum: TextView by lazy { this.findViewById(R.id.tv_people_number) }
    private val tvDirectNum: TextView by lazy { this.findViewById(R.id.tv_direct_number) }
    private val tvIndirectNum: TextView by lazy { this.findViewById(R.id.tv_indirect_number) }

    private val imgMyHead: ImageView by lazy { this.findViewById(R.id.img_my_team_head) }
    private val tvName: TextView by lazy { this.findViewById(R.id.tv_my_team_name) }
    private val tvPhone: TextView by lazy { this.findViewById(R.id.tv_my_team_phone) }
    private val tvStatus: TextView by lazy { this.findViewById(R.id.tv_team_status) }

    private val mTabLayout: XTabLayout by lazy { this.findViewById(R.id.tl_home_tab) }
    private val mViewPager: ViewPager by lazy { this.findViewById(R.id.vp_game_pager) }

    /**
     * Stays null until initData creates it; fragments are added in order, and that order is also
     * the tab order.
     */
    private var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_team
    }

    /**
     * 加载统计数据
     */
    private fun getMyTeam() {
        val api = FindInviterRequest().setType("1")
        EasyHttp.get(this)
            .api(api)
            .request(object : HttpCallback<HttpResult<UserInfo2>>(this) {
                override fun onSucceed(result: HttpResult<UserInfo2>) {
                    val userData = result.data
                    // When statistics is absent the counters are left untouched; each count is
                    // shown as its plain number, so a totalCount of 12 becomes "12".
                    if (userData.statistics != null) {
                        tvPeopleNum.text = userData.statistics.totalCount.toString()
                        tvDirectNum.text = userData.statistics.directCount.toString()
                        tvIndirectNum.text = userData.statistics.indirectCount.toString()
                    }
                }
            })
    }

    override fun initData() {
        getMyTeam()

        ImageLoader.load(getActivity(), UserPrefs.getAvatar(), imgMyHead)
        tvName.text = UserPrefs.getNickname()
        tvPhone.text = UserPrefs.getMobile()


        // Kotlin's == is null-safe, so only the exact status "S" gives the verified label and
        // app_button_color; any other value, null included, gives the unverified label and cb6.
        tvStatus.text = if (UserPrefs.getAuthStatus() == "S") "已认证" else "未认证"
        tvStatus.setTextColor(
            resources
                .getColor(if (UserPrefs.getAuthStatus() == "S") R.color.app_button_color else R.color.cb6)
        )

        // 初始化 ViewPager
        mPagerAdapter = FragmentPagerAdapter(this)
        // The argument to newInstance selects each fragment's list: "1" for the direct-referral
        // tab and "2" for the indirect one.
        mPagerAdapter!!.addFragment(MyTeamFragment.newInstance("1"), "直推朋友")
        mPagerAdapter!!.addFragment(MyTeamFragment.newInstance("2"), "间推朋友")
        mPagerAdapter!!.setLazyMode(true)

        // The adapter is set before the tab layout is linked, since the tabs take their titles
        // from the adapter's pages.
        mViewPager.setAdapter(mPagerAdapter)

        // 关联 TabLayout
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }


}
