/*
 * Shows one product's detail page and lets the user pick a spec, buy now or add to the cart.
 * initData starts three independent requests (detail, default address, reviews), and each fills
 * its own views when it succeeds. The loaded ProductDetail is kept in detailBean, which the click
 * handlers and showSpecsDialog read later; when a spec is picked, the dialog callback either
 * builds an OrderPayBean and opens checkout or posts a cart request. Event-bus messages reload the
 * address or the detail, and a collapsing-toolbar listener switches the toolbar and status-bar
 * styling between transparent and opaque.
 */
package com.lorlero.pm.ui.activity.mall

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.http.response.AddressListBean
import com.lorlero.pm.http.response.OrderPayBean
import com.lorlero.pm.ui.activity.user.AddressActivity
import com.lorlero.pm.widget.XCollapsingToolbarLayout
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import com.lorlero.pm.utils.eventbus.EventBean
import app.api.request.GoodsEvaluatePageRequest
import app.api.request.GoodsPermitFindById
import app.api.request.ShipAddressPageRequest
import app.api.request.ShopCartPushRequest
import app.shop.model.Evaluation
import app.shop.model.ProductDetail
import app.shop.model.MediaItem
import app.ui.adapter.AppraiseAdapter
import app.ui.adapter.BannerAdapter2
import app.ui.dialog.SpecsDialog
import app.util.MoneyUtils
import app.util.PriceFormatter
import app.util.UserPrefs
import app.util.WeChatShare
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.shuyu.gsyvideoplayer.GSYVideoManager
import java.util.Objects

/**
 * description: 商品详情
 */
class GoodsDetailsActivity : AppActivity(), XCollapsingToolbarLayout.OnScrimsListener {

    companion object {
        /**
         * The id is stored under the extra key "orderId", which initData reads back with
         * getString("orderId"), so both keys must stay the same; a non-Activity context needs
         * FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun launch(context: Context, goodsId: String?) {
            val intent = Intent(context, GoodsDetailsActivity::class.java)
            intent.putExtra("orderId", goodsId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up on first access, so none of these may be touched before the layout is
     * set.
     */
    private val mCollapsingToolbarLayout: XCollapsingToolbarLayout by lazy { findViewById(R.id.ctl_home_bar) }
    private val mToolbar: Toolbar by lazy { findViewById(R.id.tb_home_title) }
    private val mHintView: TextView by lazy { findViewById(R.id.tv_home_hint) }
    private val tvDetails: TextView by lazy { findViewById(R.id.tv_goods_details) }//商品详情
    private val tvAppraise: TextView by lazy { findViewById(R.id.tv_goods_appraise) }//评价
    private val tvName: TextView by lazy { findViewById(R.id.tv_goods_name) }//商品名称
    private val tvMoney: TextView by lazy { findViewById(R.id.tv_goods_money) }//金额
    private val tvMoney2: TextView by lazy { findViewById(R.id.tv_goods_money2) }//金额
    private val tvStock: TextView by lazy { findViewById(R.id.tv_goods_stock) }//库存
    private val tvNum: TextView by lazy { findViewById(R.id.tv_goods_num) }//月销量
    private val tvAddress: TextView by lazy { findViewById(R.id.tv_goods_address) }//配送地址
    private val tvSpecifications: TextView by lazy { findViewById(R.id.tv_specifications) }//规格

    private val rlRecycler: RelativeLayout by lazy { findViewById(R.id.rl_recycler) }
    private val webView: WebView by lazy { findViewById(R.id.webView) }

    private val viewDetails: View by lazy { findViewById(R.id.view_goods_details) }
    private val viewAppraise: View by lazy { findViewById(R.id.view_goods_appraise) }

    private val recycleMall: RecyclerView by lazy { findViewById(R.id.recycle_mall) }

    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }

    private val tvBtMoney: TextView by lazy { findViewById(R.id.tv_bt_money) }//金额

    private val bannerHome: Banner<*, BannerAdapter2> by lazy { findViewById(R.id.banner_home) }//轮播图

    /**
     * Stays null until the detail request succeeds; the buy, cart, share and spec handlers all
     * read it and treat null as "not loaded yet".
     */
    private var appraiseAdapter: AppraiseAdapter? = null
    private var detailBean: ProductDetail? = null
    private var specsId: String? = null
    private var isVideo = false
    private var addressBean: AddressListBean? = null
    /**
     * Index of the last spec chosen in SpecsDialog, passed back into the dialog so it reopens on
     * the same spec.
     */
    private var selected = 0
    /**
     * Replaced in initData by the id passed to launch, before any request is built.
     */
    private var goodsId = "0"
    /**
     * Id of the shown delivery address, or empty when there is none; an event-bus message carrying
     * this id triggers a reload of the default address.
     */
    private var shipId = ""

    override fun getLayoutId() = R.layout.activity_goods_details

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(
            R.id.ly_goods,
            R.id.ly_appraise,
            R.id.tv_goods_customer,
            R.id.tv_goods_cart,
            R.id.tv_add_cart,
            R.id.ly_goods_buy,
            R.id.ly_specifications,
            R.id.ly_address, R.id.img_return
        )

        ImmersionBar.setTitleBar(activity, mToolbar)
        mCollapsingToolbarLayout.setOnScrimsListener(this)

        val settings = webView.settings
        //设置字体缩放
        settings.textZoom = 90
    }

    override fun initData() {
        // This must run before the three loads below, because each request is built with goodsId.
        goodsId = getString("orderId")
        appraiseAdapter = AppraiseAdapter(this)
        recycleMall.adapter = appraiseAdapter
        loadGoodsDetail()
        loadDefaultAddress()

        loadAppraiseList()
    }

    /**
     * Puts both tabs in the unselected state and hides both content panels; onClick calls this
     * first and then highlights one tab, so exactly one panel ends up visible.
     */
    private fun resetTabs() {
        tvDetails.setTextColor(resources.getColor(R.color.cb6))
        tvAppraise.setTextColor(resources.getColor(R.color.cb6))
        viewDetails.setBackgroundColor(resources.getColor(R.color.white))
        viewAppraise.setBackgroundColor(resources.getColor(R.color.white))

        webView.visibility = View.GONE
        rlRecycler.visibility = View.GONE
    }

    /**
     * 加载默认位置
     */
    private fun loadDefaultAddress() {
        // Returns early unless UserPrefs.isToLogin() returns true, so in that case the address row
        // keeps its layout text.
        if (!UserPrefs.isToLogin()) {
            return
        }
        EasyHttp.get(this)
            .api(ShipAddressPageRequest())
            .request(object : HttpCallback<HttpResult<ApiData<MutableList<AddressListBean>>>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<ApiData<MutableList<AddressListBean>>>) {
                    val list = result.data.rows
                    // The first row returned is taken as the default address. An empty list clears
                    // addressBean and shipId, so createOrder then sends no address fields.
                    if (list.isNotEmpty()) {
                        addressBean = list[0]
                        shipId = addressBean!!.id
                        tvAddress.text = "${addressBean?.area}${addressBean?.shipAddress}"
                    } else {
                        addressBean = null
                        tvAddress.text = "去添加收货地址"
                        shipId = ""
                    }

                }
            })
    }

    private fun loadAppraiseList() {
        // Only one page of up to 200 reviews is requested, so the count shown in the tab label is
        // capped at 200.
        EasyHttp.get(this)
            .api(GoodsEvaluatePageRequest().setGoodsId(goodsId).setCurrentPage(1).setPageSize(200))
            .request(object : HttpCallback<HttpResult<ApiData<MutableList<Evaluation>>>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<ApiData<MutableList<Evaluation>>>) {
                    val list = result.data.rows;
                    // On an empty list only the placeholder is shown and the tab label keeps its
                    // layout text; the count appears only when there are reviews.
                    if (list.isNullOrEmpty()) {
                        recycleMall.visibility = View.GONE
                        tvNull.visibility = View.VISIBLE
                    } else {
                        recycleMall.visibility = View.VISIBLE
                        tvNull.visibility = View.GONE
                        tvAppraise.text = "评价(${list.size})"
                        appraiseAdapter!!.data = list
                    }
                }
            })
    }

    /**
     * 加载详情
     */
    private fun loadGoodsDetail() {
        EasyHttp.get(this)
            .api(GoodsPermitFindById().setId(goodsId))
            .request(object : HttpCallback<HttpResult<ProductDetail>>(this) {

                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<ProductDetail>) {
                    // A null data payload leaves every view and detailBean untouched.
                    result.data?.run {
                        detailBean = this
                        tvName.text = name

                        tvMoney.text = PriceFormatter.formatPrice(discountPrice)
                        // When the price equals the discount price, the struck-through original
                        // price is hidden; INVISIBLE keeps its space so the layout does not shift.
                        if (price == discountPrice) {
                            tvMoney2.visibility = View.INVISIBLE
                        } else {
                            tvMoney2.visibility = View.VISIBLE
                            tvMoney2.text = PriceFormatter.formatPrice(price)
                            tvMoney2.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        }

                        tvBtMoney.text = PriceFormatter.formatPrice(discountPrice)

                        tvNum.text = "月销量：${monthlySales}"
                        // The order of the branches matters: -1 must be tested before <= 0, or
                        // unlimited stock would show as insufficient. For example, stock 0 shows
                        // "库存不足" and stock 12 shows "库存：12".
                        when {
                            stock == -1 -> {
                                tvStock.text = "库存不限"
                            }
                            stock <= 0 -> {
                                tvStock.text = "库存不足"
                            }
                            else -> {
                                tvStock.text = "库存：${stock}"
                            }
                        }
                        // The first spec is shown as the default choice until the user picks
                        // another one in SpecsDialog.
                        if (specsList.isNotEmpty()) {
                            tvSpecifications.text = specsList[0].specName
                            specsId = specsList[0].id
                        }

                        if (!TextUtils.isEmpty(content)) {
                            val html = getHtmlData(content)!!
                            webView.loadData(html, "text/html; charset=UTF-8", null)
                        }

                        val banners = mutableListOf<MediaItem>()

                        val poster = videoPoster
                        val videoUrl = videoUrl
                        //添加视频
                        if (!TextUtils.isEmpty(poster)) {
                            if (poster != null) {
                                isVideo = true
                                banners.add(MediaItem(poster, videoUrl, 2))
                            }
                        }

                        val images = mutableListOf<String>()
                        // Slideshow URLs are comma-separated and trimmed, so "a.jpg, b.jpg" gives
                        // two items. With no slideshow, the main imageUrl is the only image.
                        if (!TextUtils.isEmpty(slideshows)) {
                            if (slideshows!=null){
                                val imgArray = slideshows.split(",").map { it.trim() }
                                images.addAll(imgArray)
                            }
                        } else {
                            images.add(imageUrl)
                        }

                        // Images are added after the video as type 1 items, so the video, if any,
                        // is always the first page.
                        for (i in 0..images.size - 1) {
                            banners.add(MediaItem(images[i], 1))
                        }

                        setBanner(banners)
                    }
                }
            })
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.ly_goods -> {
                resetTabs()
                tvDetails.setTextColor(resources.getColor(R.color.cb3))
                viewDetails.setBackgroundColor(resources.getColor(R.color.app_button_color))
                webView.visibility = View.VISIBLE
            }

            R.id.ly_appraise -> {
                resetTabs()
                tvAppraise.setTextColor(resources.getColor(R.color.cb3))
                viewAppraise.setBackgroundColor(resources.getColor(R.color.app_button_color))

                rlRecycler.visibility = View.VISIBLE
            }

            R.id.tv_goods_customer -> {
                // Sharing is skipped until the detail has loaded, because it needs the product's
                // id, name and image.
                val item = detailBean ?: return
                WeChatShare.shareJoinInMiniProgram(activity, item.id, "general", item.name, item.imageUrl)
            }

            R.id.tv_goods_cart -> {
                if (checkLogin()) {
                    startActivity(ShoppingCartActivity::class.java)
                }
            }

            R.id.ly_goods_buy -> {
                if (checkLogin()) {
                    // The string passed here picks what the dialog's selection does: "1" buys now,
                    // "2" adds to the cart, and "3" only updates the shown spec and price.
                    showSpecsDialog("1")
                }
            }

            R.id.tv_add_cart -> {
                if (checkLogin()) {
                    showSpecsDialog("2")
                }
            }

            R.id.ly_address -> {
                if (checkLogin()) {
                    //选择地址
                    AddressActivity.start(this, "1")
                }
            }

            R.id.ly_specifications -> {
                // Unlike the other actions, choosing a spec does not call checkLogin first.
                showSpecsDialog("3")
            }

            R.id.img_return -> {
                finish()
            }
        }
    }

    private fun showSpecsDialog(type: String) {
        // Status "10B" blocks buying, adding to cart and spec selection alike; before the detail
        // has loaded (or when it failed) there are no specs to pick.
        if (detailBean?.status == "10B") {
            toast("该商品已下架！")
            return
        }
        // Also covers a detail that has not loaded: a null detailBean makes the list null, so the
        // toast is shown instead of the dialog.
        if (!detailBean?.specsList.isNullOrEmpty()) {
            val aDialog = SpecsDialog.Builder(activity)
                .setData(
                    detailBean?.specsList,
                    selected,
                    detailBean!!.imageUrl
                )
                ?.setListener(object : SpecsDialog.OnSpecSelectListener {
                    override fun onSelected(
                        dialog: BaseDialog?,
                        buyNum: Int,
                        spec: ProductDetail.SpecItem,
                        position: Int
                    ) {
                        // Every type records the choice first, so the spec label, bottom price and
                        // selected index follow the dialog even when nothing is bought.
                        selected = position
                        tvSpecifications.text = spec.specName
                        tvBtMoney.text = PriceFormatter.formatPrice(spec.discountPrice)
                        specsId = spec.id
                        when (type) {
                            "1" -> {
                                //立即购买
                                createOrder(buyNum, spec)
                            }
                            "2" -> {
                                //加入购物车
                                addToCart(buyNum, spec)
                            }
                            "3" -> {
                                //选择规格
                            }
                        }
                    }
                })
            aDialog?.show()
        } else {
            toast("未获取到规格")
        }
    }


    /**
     * 立即购买
     */
    private fun createOrder(buyNum: Int, spec: ProductDetail.SpecItem?) {
        //订单确认对象
        val orderPayBean = OrderPayBean()
        // With no address, the address fields of orderPayBean are left unset, and checkout
        // receives the order without them.
        addressBean?.run {
            orderPayBean.shipId = id
            orderPayBean.address = "${area}${shipAddress}"
            orderPayBean.phone = linkPhone
            orderPayBean.name = linkPerson
        }

        spec?.run {
            // The total is the spec's discount price times the quantity, computed by
            // MoneyUtils.multiply with buyNum converted to a double.
            orderPayBean.totalMoney = MoneyUtils.multiply(discountPrice, buyNum.toDouble())
        }


        //商品信息
        val list = mutableListOf<OrderPayBean.OrderPayVo>()

        val goodsRequests = mutableListOf<OrderPayBean.OrderGoodsRequest>()

        // Buy-now always sends one store group holding one goods line. The line's image falls back
        // to the product image when the spec has none.
        val bean = OrderPayBean.OrderGoodsRequest()
        bean.count = buyNum
        bean.goodsId = detailBean?.id
        bean.spescId = spec?.id
        bean.goodsImageUrl = if (TextUtils.isEmpty(spec?.imageUrl)) detailBean?.imageUrl else spec?.imageUrl
        bean.goodsName = detailBean?.name
        bean.specsName = spec?.specName
        // The spec is dereferenced here, so a null spec throws; the dialog callback always passes
        // a non-null SpecItem.
        bean.specsStock = spec!!.stock
        bean.price = spec.discountPrice

        goodsRequests.add(bean)

        val payVo = OrderPayBean.OrderPayVo()
        payVo.scoreId = detailBean?.storeId
        payVo.remark = ""
        payVo.goodsList = goodsRequests

        list.add(payVo)

        orderPayBean.orderPayVos = list

        OrderPayActivity.launch(activity, orderPayBean)
    }

    /**
     * 加入购物车
     */
    private fun addToCart(buyNum: Int, spec: ProductDetail.SpecItem?) {
        // Uses the product's id and storeId from detailBean together with the chosen spec id; on
        // success only a toast is shown and no view changes.
        EasyHttp.post(this)
            .api(
                ShopCartPushRequest().setCount(buyNum).setGoodsId(detailBean?.id)
                    .setScoreId(detailBean?.storeId).setSpecsId(spec?.id).setCount(buyNum)
            )
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("添加成功")
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Video players are released here so playback does not outlive the page.
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * 是否注册事件总线
     */
    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        when (event.code) {
            1118486 -> {
                // On this code the event's data is cast to AddressListBean, which becomes the
                // shown address and the one used by createOrder.
                addressBean = event.data as AddressListBean
                shipId = addressBean!!.id
                tvAddress.text = "${addressBean?.area}${addressBean?.shipAddress}"
            }

            1118500 -> {
                // Reloads the default address only when the event's data equals the shown address
                // id, so events about other addresses are ignored.
                if (event.data == shipId) {
                    loadDefaultAddress()
                }
            }
            1118481 -> {
                // Refetches the detail and address; the review list is not reloaded.
                loadGoodsDetail()
                loadDefaultAddress()
            }
        }
    }

    /**
     * 设置BannerData
     */
    private fun setBanner(list: List<MediaItem>) {
        // With a video present, the adapter is set without infinite looping and no loop time is
        // set. Any page scroll or selection pauses playback through stopVideo.
        bannerHome.addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(BannerAdapter2(context, list), !isVideo)
            .setIndicator(CircleIndicator(context))
            .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    stopVideo()
                }

                override fun onPageSelected(position: Int) {
                    stopVideo()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        if (!isVideo) {
            bannerHome.setLoopTime(5000)
        }
    }

    /**
     * [XCollapsingToolbarLayout.OnScrimsListener]
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @SuppressLint("RestrictedApi")
    override fun onScrimsStateChange(
        layout: XCollapsingToolbarLayout?,
        shown: Boolean
    ) {
        // 隐藏或显示 Toolbar
        if (shown) {
            mHintView.setTextColor(ContextCompat.getColor(activity, R.color.white))
            getStatusBarConfig().statusBarDarkFont(true).init()
            mToolbar.setBackgroundColor(resources.getColor(R.color.app_button_color))
        } else {
            mHintView.setTextColor(ContextCompat.getColor(activity, R.color.white0))
            getStatusBarConfig().statusBarDarkFont(false).init()
            mToolbar.setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }

    override fun isStatusBarDarkFont(): Boolean {
        // Gives the initial status-bar font from the current scrim state, so it matches what
        // onScrimsStateChange would set.
        return mCollapsingToolbarLayout.isScrimsShown()
    }

    /**
     * 停止播放视频
     */
    private fun stopVideo() {
        // Without a video banner there is no player to pause, so scroll callbacks do nothing.
        if (!isVideo) {
            return
        }

        GSYVideoManager.onPause()
    }
}
