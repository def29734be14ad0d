/*
 * Shows a promo carousel and three entry images, all filled from a single carousel query, and
 * routes taps on the entry images to other screens. initData calls getRotation, which posts the
 * query for types 9 to 12 and sorts the returned items by type. The banner is built by setBanner,
 * and each entry image loads only the first item's url for its type. Every entry tap first has to
 * pass WxAuthCheck before it opens AppreciateTeamActivity or CollectActivity.
 */
package com.lorlero.pm.ui.activity.mall

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import app.shop.image.ImageLoader
import app.net.api.HttpResult
import app.api.request.CarouselQueryListRequest
import app.shop.model.Banner2 as RotationBean
import com.lorlero.pm.ui.activity.CollectActivity
import app.ui.adapter.StringBannerAdapter as MainBannerAdapter
import app.util.NavigationHelper
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.hjq.http.EasyHttp
import com.lorlero.pm.http.callback.HttpCallback

/**
 *    desc   : 鉴定师
 */
class AppreciateActivity: AppActivity() {

    /**
     * These views are looked up lazily on first use, so they must not be read before the layout
     * from getLayoutId has been set.
     */
    private val bannerHome : Banner<*, MainBannerAdapter> by lazy { findViewById(R.id.banner_home) }
    private val imgProfessional : ImageView by lazy { findViewById(R.id.img_professional) }
    private val imgCooperative : ImageView by lazy { findViewById(R.id.img_cooperative) }
    private val imgCollect : ImageView by lazy { findViewById(R.id.img_collect) }

    override fun getLayoutId(): Int {
        return R.layout.activity_appreciate
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.img_professional, R.id.img_cooperative, R.id.img_collect)
    }

    override fun initData() {
        getRotation()
    }

    /**
     * The urls are copied in the same order as imgList, so a banner position indexes imgList
     * directly. For example, tapping position 2 navigates with imgList[2].linkType and
     * imgList[2].linkUrl.
     */
    private fun setBanner(imgList : List<RotationBean>){
        val list = mutableListOf<String>()
        imgList.forEach{
            list.add(it.url)
        }
        bannerHome.setAdapter(MainBannerAdapter(list,context), false)
        bannerHome.setIndicator(CircleIndicator(context))
        bannerHome.addBannerLifecycleObserver(this)
        bannerHome.setOnBannerListener { _ , position ->
            NavigationHelper.navigateByType(getActivity(),imgList[position].linkType,imgList[position].linkUrl)
        }
        // Slides advance every 5000 milliseconds.
        bannerHome.setLoopTime(5000)
    }

    @SingleClick
    override fun onClick(view: View?) {
        hideKeyboard(view)
        // A null view matches no branch, so the tap does nothing, and a failed WxAuthCheck
        // likewise opens nothing.
        when (view?.id){
            // AppreciateTeamActivity reads "1" or "2" to pick its header image and the
            // organization filter for its query.
            R.id.img_professional -> { if(WxAuthCheck()) AppreciateTeamActivity.start(this,"1") }
            R.id.img_cooperative -> { if(WxAuthCheck()) AppreciateTeamActivity.start(this,"2") }
            R.id.img_collect -> { if(WxAuthCheck()) CollectActivity.start(this,"0","0") }
        }
    }

    private fun getRotation(){
        EasyHttp.post(this)
            .api(CarouselQueryListRequest().setTypes("9,10,11,12"))
            .request(object : HttpCallback<HttpResult<List<RotationBean>>>(this){
                @SuppressLint("SetTextI18n")
                override fun onSucceed(data: HttpResult<List<RotationBean>>) {
                    // A null payload leaves the banner and all three images in their layout state.
                    data.data?.let{
                        val homeImages = ArrayList<RotationBean>()
                        val goodImages = ArrayList<RotationBean>()
                        val collectImages = ArrayList<RotationBean>()
                        val businessImages = ArrayList<RotationBean>()
                        // type 9 feeds the banner, types 10-12 the three entry images
                        for(i in it.indices){
                            // Items with any type outside 9 to 12 are dropped.
                            when (it[i].type){
                                "9" -> homeImages.add(it[i])
                                "10" -> goodImages.add(it[i])
                                "11" -> collectImages.add(it[i])
                                "12" -> businessImages.add(it[i])
                            }
                        }
                        // Each target is touched only if its list is non-empty, and only the first
                        // entry of types 10 to 12 is used. With two type "10" items, only the
                        // first url is shown.
                        if(homeImages.isNotEmpty())
                            this@AppreciateActivity.setBanner(homeImages)
                        if(goodImages.isNotEmpty())
                            ImageLoader.load(this@AppreciateActivity.getActivity(),goodImages[0].url,this@AppreciateActivity.imgProfessional)
                        if(collectImages.isNotEmpty())
                            ImageLoader.load(this@AppreciateActivity.getActivity(),collectImages[0].url,this@AppreciateActivity.imgCooperative)
                        if(businessImages.isNotEmpty())
                            ImageLoader.load(this@AppreciateActivity.getActivity(),businessImages[0].url,this@AppreciateActivity.imgCollect)
                    }
                }
            })
    }

}
