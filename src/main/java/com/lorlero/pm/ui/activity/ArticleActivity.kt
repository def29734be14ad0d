/*
 * Shows article categories as tabs over a pager, with an image carousel above them that follows
 * the selected tab. initView creates the pager adapter. The category response from initData then
 * adds one fragment per category, binds the tabs to the pager and loads the first category's
 * carousel. Later tab selections find the category key by tab position in beanList. Each carousel
 * response replaces the banner adapter and its click handler.
 */
package com.lorlero.pm.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.app.AppFragment
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.CarouselListPageRequest
import app.api.request.DictListRequest
import app.shop.model.Category2 as DictBean
import app.shop.model.Banner2 as RotationBean
import app.ui.adapter.StringBannerAdapter as MainBannerAdapter
import app.ui.fragment.GoodsSortFragment2 as CategoryFragment
import app.util.NavigationHelper
import com.hjq.base.FragmentPagerAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.hjq.http.EasyHttp

class ArticleActivity : AppActivity() {
    private val mTabLayout by lazy { findViewById<XTabLayout>(R.id.tl_home_tab) }
    private val mViewPager by lazy { findViewById<ViewPager>(R.id.vp_game_pager) }
    private val bannerHome by lazy { findViewById<Banner<*, MainBannerAdapter>>(R.id.banner_home) }//轮播图
    /**
     * Null until initView creates it; getDict's callback dereferences it with !!, so it must exist
     * before that response arrives.
     */
    private var mPagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * Replaced by the category response; tab positions index into it, so it must keep the order in
     * which fragments were added.
     */
    private var beanList: List<DictBean> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_article
    }


    private fun getDict() {
        EasyHttp.get(this)
            .api(DictListRequest().setName("文章分类"))
            .request(object : HttpCallback<HttpResult<List<DictBean>>>(this) {
                override fun onSucceed(result: HttpResult<List<DictBean>>) {
                    beanList = result.data
                    for (dict in beanList) {
                        // Each category becomes one page, keyed by its key and titled by its name;
                        // for example, three categories give three tabs in server order.
                        mPagerAdapter!!.addFragment(CategoryFragment.newInstance(dict.key), dict.name)
                    }
                    mViewPager.setAdapter(mPagerAdapter)
                    mTabLayout.setupWithViewPager(mViewPager)
                    // Selecting the first tab does not fire the listener in initData, so the
                    // banner for the first category is loaded here, when there is one.
                    if (beanList.isNotEmpty()) getRotation(beanList[0].key)
                }
            })
    }


    private fun getRotation(key: String) {//轮播图
        // Fetches carousel entries for one category, using type "-1" with the category key as the
        // type id, and hands the rows to setBanner.
        EasyHttp.get(this)
            .api(CarouselListPageRequest().setType("-1").setTypeId(key))
            .request(object : HttpCallback<HttpResult<ApiData<List<RotationBean>>>>(this) {

                override fun onSucceed(data: HttpResult<ApiData<List<RotationBean>>>) {
                    val rotationList = data.data.rows
                    setBanner(rotationList)

                }
            })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must be set before getDict's response arrives, because that callback adds pages to this
        // adapter.
        mPagerAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
    }


    override fun initData() {
        getDict()
        // Only a selection reloads the banner; unselect and reselect do nothing.
        mTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {//tab切换监听
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.let {
                    // The position maps straight to beanList because the tabs were built from that
                    // list in the same order.
                    val typeId = beanList[it.position].key
                    getRotation(typeId)
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }
        })
    }

    /**
     * banner
     */
    private fun setBanner(imgList: List<RotationBean>) {
        // Only the image URLs go to the adapter; the full entries stay in imgList so clicks can
        // read their link data.
        val myList = ArrayList<String>()
        for (img in imgList)
            myList.add(img.url)
        bannerHome.setAdapter(
            MainBannerAdapter(
                myList,
                context,
                true
            ), true
        )
        bannerHome.setIndicator(CircleIndicator(context))
        bannerHome.setIndicator(CircleIndicator(context))
            .addBannerLifecycleObserver(this)
            .setOnBannerListener(object : OnBannerListener<Any?> {
                override fun OnBannerClick(data: Any?, position: Int) {
                    // The clicked position indexes imgList, which lines up with the adapter's list
                    // because the URLs were added in the same order.
                    NavigationHelper.navigateByType(
                        context,
                        imgList[position].linkType,
                        imgList[position].linkUrl
                    )
                }
            })
        // Advances the carousel every 5000 ms.
        bannerHome.setLoopTime(5000)

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ArticleActivity::class.java)
            // Starting an activity from a non-activity context, such as the application context,
            // requires the new-task flag.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


}
