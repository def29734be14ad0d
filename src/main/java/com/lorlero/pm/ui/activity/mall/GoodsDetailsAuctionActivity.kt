/*
 * Shows one auction item, looked up under the EXTRA_ID key that start() stores, with a banner of
 * images, an HTML description, visit and bid counts, a per-second countdown and a paged list of
 * bid records. initData fetches the item detail and the first record page. A detail response with
 * status 10A or 10C sets countDownTime and restarts the tick runnable, and a countdown that
 * reaches zero fetches the detail again so the status and timer refresh. Bidding passes through
 * three dialogs (deposit notice, markup ratio, payment password) before getGoodsBid posts the bid,
 * then reloads records from page one and the detail. The goodsBean, price, countDownTime and
 * currentPage fields carry state between these flows, and onDestroy removes any pending tick.
 */
package com.lorlero.pm.ui.activity.mall

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.GoodsBidOn
import app.api.request.GoodsBidOnPageQuery
import app.api.request.GoodsPermitFindById
import app.shop.model.BuyRecord
import app.shop.model.ProductDetail as GoodsDetailBean
import app.shop.model.SelectableScale as PriceRatioBean
import app.ui.adapter.StringBannerAdapter as MainBannerAdapter
import app.ui.adapter.OfferPriceAdapter
import app.ui.dialog.PasswordInputDialog
import app.ui.dialog.PriceRatioDialogs
import app.ui.dialog.TipsDialogs
import app.util.DurationFormatter
import app.util.MoneyUtils
import app.util.PriceFormatter
import app.util.UserPrefs
import app.util.WeChatShare
import com.lorlero.pm.widget.XCollapsingToolbarLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import java.util.ArrayList
import java.util.Objects

/**
 * 拍品详情
 */
class GoodsDetailsAuctionActivity : AppActivity(), XCollapsingToolbarLayout.OnScrimsListener {

    /**
     * Created in initData before the first record request, so the record callback only reaches it
     * through safe calls.
     */
    private var recordAdapter: OfferPriceAdapter? = null

    /**
     * Latest item detail, null until the first detail response arrives. The share and bid click
     * branches return early while it is null.
     */
    private var goodsBean: GoodsDetailBean? = null

    /**
     * Seconds left on the displayed countdown. getGoodsDetail sets it and the runnable lowers it
     * by one per tick.
     */
    var countDownTime: Long = 0
    /**
     * Delay in milliseconds between countdown ticks.
     */
    var intervalTime: Long = 1000
    /**
     * Current price copied from the detail response. It is the base for the bid total shown in the
     * password dialog.
     */
    private var price:Double =0.0

    /**
     * One countdown tick, run on the main thread through postDelayed. It lowers the count, redraws
     * the label, refreshes the detail when the count hits zero, and re-posts itself while time is
     * left.
     */
    var runnable: Runnable = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            try {
                // The count is lowered before it is shown. For a span of 30 seconds, the first
                // tick, posted with no delay, shows 29. A span of 0 or less becomes negative here,
                // is shown once, and nothing more is posted.
                countDownTime -= 1
                LogUtils.d("dddddddddddddddddd  计时 =" + countDownTime)
                // Status 10A counts down to the end time and any other status counts down to the
                // start time, which matches the times getGoodsDetail measures from.
                if (goodsBean?.status == "10A"){
                    tvDownTime.text ="距结束："+ DurationFormatter.formatDhmsCnPadAll(countDownTime)
                }else {
                    tvDownTime.text ="距开始："+DurationFormatter.formatDhmsCnPadAll(countDownTime)
                }
                // At zero the tick is stopped and the detail is fetched again after 1.5 seconds.
                // The new response either restarts the countdown for the new status or shows the
                // ended text.
                if (countDownTime == 0L)
                {
                    removeCallbacks(this)
                    postDelayed({
                        getGoodsDetail()
                    }, 1500L)
                }
                // Ticks keep being posted only while the count is above zero, so the loop stops on
                // its own at zero.
                if (countDownTime > 0) {
                    postDelayed(this, intervalTime)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * One-based page of bid records. Load more raises it, and a successful bid resets it to 1 so
     * the list is rebuilt from the start.
     */
    private var currentPage = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_details_auction
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        // Shares the item as a mini program card through WeChatShare, using the item's id, name
        // and image URL.
        if (view?.id == R.id.tv_auction_share) {
            if (null == goodsBean) {
                return
            }
            WeChatShare.shareAuctionMiniProgram(getActivity(),goodsBean!!.id,"slap",goodsBean!!.name,goodsBean!!.imageUrl)
        } else if (view?.id == R.id.tv_auction_ok) {
            if (null == goodsBean) {
                return
            }
            // The deposit notice comes first. Confirming it opens the ratio picker, and picking a
            // ratio opens the password dialog. Entering a password sends the bid with that ratio.
            val dialog = TipsDialogs.TipsDialogBuilder(this)
                .setTitleText(getString(R.string.bid_reminder))
                .setContentText("该拍品出价将暂时冻结您【拍卖保证金】账户中的${PriceFormatter.formatAmount(goodsBean!!.deposit)}元作为参与本次拍卖的信用保证，在您完成该拍品支付或该拍品被其他参拍者以更高价拍得后，系统将自动解除冻结。如您以最高价拍得该拍品，但在系统规定时间内（72小时）未完成付款，系统将扣除因参拍被冻结的该部分保证金作为拍卖违约金。")
                .setConfirmText("立即出价")
                .setListener {
                    PriceRatioDialogs.PriceRatioDialog(this)
                        .setRatios(getData())
                        .setListener { scale ->
                            PasswordInputDialog.Builder(this)
                                .setTitle(getString(R.string.pay_title))
                                .setMoney("¥" + MoneyUtils.add(price, MoneyUtils.mul(price, MoneyUtils.div(scale.toDouble(), 100.0))))
                                .setListener(object : PasswordInputDialog.OnPasswordListener {
                                    override fun onCompleted(dialog: BaseDialog, password: String) {
                                        getGoodsBid(scale, password)
                                    }

                                    override fun onCancel(dialog: BaseDialog) {
                                    }
                                })
                                .show()
                        }
                        .show()
                }

            dialog.show()

        } else if (view?.id == R.id.rl_open_all) {

            // The label doubles as the paging flag. getBidOnRecords sets it to the load-more text
            // only after a full page, so a tap after a short or empty page does nothing.
            if (txtOpen.text.toString() == "加载更多") {
                ++currentPage
                getBidOnRecords()
            }
        } else if (view?.id == R.id.img_return) {
            finish()
        }

    }

    /**
     * 出价比例选项
     */
    private fun getData(): List<PriceRatioBean> {
        // Markup choices from 2 to 20 percent in steps of one, 19 options in all, handed to the
        // ratio dialog.
        val list = ArrayList<PriceRatioBean>()
        list.add(PriceRatioBean(2))
        list.add(PriceRatioBean(3))
        list.add(PriceRatioBean(4))
        list.add(PriceRatioBean(5))
        list.add(PriceRatioBean(6))
        list.add(PriceRatioBean(7))
        list.add(PriceRatioBean(8))
        list.add(PriceRatioBean(9))
        list.add(PriceRatioBean(10))
        list.add(PriceRatioBean(11))
        list.add(PriceRatioBean(12))
        list.add(PriceRatioBean(13))
        list.add(PriceRatioBean(14))
        list.add(PriceRatioBean(15))
        list.add(PriceRatioBean(16))
        list.add(PriceRatioBean(17))
        list.add(PriceRatioBean(18))
        list.add(PriceRatioBean(19))
        list.add(PriceRatioBean(20))
        return list
    }

    /**
     * Fetches one page of at most three bid records. Page 1 replaces the adapter contents and
     * later pages are appended. Nothing is requested when UserPrefs.isToLogin() returns false.
     */
    private fun getBidOnRecords() {
        // 未登录时不加载出价记录
        if (!UserPrefs.isToLogin()) {
            return
        }
        EasyHttp.get(this)
            .api(GoodsBidOnPageQuery()
                .setGoodsId(getString(EXTRA_ID))
                .setCurrentPage(currentPage)
                .setPageSize(3)).request(object : HttpCallback<HttpResult<ApiData<List<BuyRecord>>>>(
            this
        ) {
            override fun onSucceed(result: HttpResult<ApiData<List<BuyRecord>>>) {
                val data: List<BuyRecord> = result.data.rows
                if (!data.isEmpty()) {
                    recycleMall.visibility = View.VISIBLE
                    tvNull.visibility = View.INVISIBLE
                    if (currentPage == 1) {
                        recordAdapter?.clearData()
                        recordAdapter?.setData(data)
                    } else {
                        recordAdapter?.addData(data)
                    }

                    rlOpenAll.visibility = View.VISIBLE

                    // A full page of three records keeps "load more" shown, otherwise the list
                    // is marked as having nothing more.
                    if (data.size >= 3) {
                        txtOpen.text = "加载更多"
                        imgOpen.visibility = View.VISIBLE
                    } else {

                        imgOpen.visibility = View.GONE
                        txtOpen.text = "没有更多了"
                    }

                } else {
                    // An empty first page hides the list and the paging row and shows the empty
                    // view. An empty later page only marks the end of the list.
                    if (currentPage == 1) {
                        recycleMall.visibility = View.INVISIBLE

                        rlOpenAll.visibility = View.INVISIBLE
                        tvNull.visibility = View.VISIBLE
                    } else {
                        imgOpen.visibility = View.GONE
                        txtOpen.text = "没有更多了"
                    }
                }
            }
        })
    }

    /**
     * Fetches the item detail and fills the header views, description, banner and countdown. It
     * runs from initData, after a successful bid, and 1.5 seconds after the countdown reaches
     * zero.
     */
    private fun getGoodsDetail() {
        EasyHttp.get(this)
            .api(GoodsPermitFindById().setId(getString(EXTRA_ID)))
            .request(object : HttpCallback<HttpResult<GoodsDetailBean>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<GoodsDetailBean>) {
                    goodsBean = result.data
                    goodsBean?.let {
                        price = it.price
                        tvName.text = it.name
                        tvMoney.text = PriceFormatter.formatPrice(it.price)
                        tvNum.text = it.visitCount.toString() + "人围观"
                        tvBid.text = it.bidCount.toString() + "次竞拍"
                        val content = it.content

                        if (!TextUtils.isEmpty(content)) {
                            webView.loadData(
                                getHtmlData(content)!!,
                                "text/html; charset=UTF-8",
                                null
                            )
                        }
                        val imgList = ArrayList<String>()
                        val slideshows = it.slideshows
                        // Slideshows is a comma-separated list that is split and trimmed, so
                        // "a.jpg, b.jpg" gives two entries. When it is empty, the main image is
                        // the only banner entry.
                        if (!TextUtils.isEmpty(slideshows)) {

                            if (slideshows != null) {
                                val images = slideshows.split(",")
                                imgList.addAll(images.map { s -> s.trim() })
                            }
                        } else {
                            imgList.add(it.imageUrl)
                        }
                        setBanner(imgList)

                        // Server time from the response is the reference point, so the device
                        // clock does not shift the countdown. getTimeSpan with unit 1000 gives
                        // whole seconds: an end 90,000 ms after now gives 90.
                        val nowTime = result.time
                        if (it.status == "10A") {
                            val endTime = TimeUtils.string2Millis(it.endTime)
                            countDownTime = TimeUtils.getTimeSpan(endTime, nowTime, 1000)
                            // Removing the pending tick first keeps a single loop running when the
                            // detail is fetched again while a countdown is still active.
                            removeCallbacks(runnable)
                            postDelayed(runnable, 0L)
                        }else if (it.status == "10C") {
                            val endTime = TimeUtils.string2Millis(it.startTime)
                            countDownTime = TimeUtils.getTimeSpan(endTime, nowTime, 1000)
                            removeCallbacks(runnable)
                            postDelayed(runnable, 0L)
                        }else {
                            tvDownTime.text ="已结束"
                        }
                    }

                }
            })

    }

    /**
     * 出价
     * @param scale 加价比例（百分比）
     * @param pass 支付密码
     */
    private fun getGoodsBid(scale : Int, pass : String){
        // Posts the bid with the item id, payment password and markup percent. Success refreshes
        // the record list and the detail. A failure shows the exception message in a tips dialog.
        EasyHttp.post(this).api(
            GoodsBidOn()
                .setGoodsId(getString(EXTRA_ID))
                .setPassword(pass)
                .setScale(scale)
        )
            .request(object : HttpCallback<HttpResult<Objects>>(this) {

                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("出价成功")
                    // Resetting to page 1 makes getBidOnRecords replace the list, so the new bid
                    // shows at the top instead of being appended.
                    currentPage = 1
                    getBidOnRecords()
                    getGoodsDetail()
                }

                override fun onFail(e: Exception?) {
                    if (e != null) {
                        val dialog = TipsDialogs.TipsDialogBuilder(getActivity())
                            .setTitleText(getString(R.string.reminder))
                            .setContentText(e.message)
                            .setConfirmText("我知道了")
                        dialog.show()
                    }
                }
            })
    }

    /**
     * Sets the title, attaches the record adapter, then starts the detail and record requests. The
     * adapter must exist before a record response arrives.
     */
    override fun initData() {
        mHintView.text = "拍品详情"
        recordAdapter = OfferPriceAdapter(this)
        recycleMall.setAdapter(recordAdapter)
        getGoodsDetail()
        getBidOnRecords()
    }

    @SuppressLint("RestrictedApi")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        if (shown) {
            mHintView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white))
            getStatusBarConfig().statusBarDarkFont(true).init()
            mToolbar.setBackgroundColor(resources.getColor(R.color.app_button_color))
        } else {
            mHintView.setTextColor(ContextCompat.getColor(getActivity(), R.color.white0))
            getStatusBarConfig().statusBarDarkFont(false).init()
            mToolbar.setBackgroundColor(resources.getColor(R.color.transparent))
        }
    }

    /**
     * Registers this activity as the scrim listener and as the click handler for the share, bid,
     * load-more and back views. It also shrinks the description's web text to 90 percent of normal
     * size.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(getActivity(), mToolbar)
        mCollapsingToolbarLayout.setOnScrimsListener(this)

        setOnClickListener(R.id.tv_auction_share, R.id.tv_auction_ok, R.id.rl_open_all, R.id.img_return)

        val webSettings: WebSettings = webView.settings
        webSettings.textZoom = 90
    }

    /**
     * Removing the tick stops a countdown post from touching views after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeCallbacks(runnable)
    }

    /**
     * Replaces the banner content with the given image list and advances the slides every 5000 ms.
     */
    private fun setBanner(imgList:List<String>) {
        bannerHome.setAdapter(MainBannerAdapter(imgList,getContext()), true)
        bannerHome.setIndicator(indicator,false)
        bannerHome.setLoopTime(5000)
    }

    /**
     * Each view is looked up on first use and then cached. All of them must be read only after the
     * layout is in place.
     */
    private val mCollapsingToolbarLayout: XCollapsingToolbarLayout by lazy { findViewById(R.id.ctl_home_bar) }
    private val mToolbar: Toolbar by lazy { findViewById(R.id.tb_home_title) }
    private val mHintView: TextView by lazy { findViewById(R.id.tv_home_hint) }
    private val recycleMall: RecyclerView by lazy { findViewById(R.id.recycle_mall) }
    private val rlOpenAll: LinearLayout by lazy { findViewById(R.id.rl_open_all) }
    private val txtOpen: TextView by lazy { findViewById(R.id.txt_open) }
    private val imgOpen: ImageView by lazy { findViewById(R.id.img_open) }
    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }
    private val webView: WebView by lazy { findViewById(R.id.webView) }
    private val tvName: TextView by lazy { findViewById(R.id.tv_goods_name) }
    private val tvMoney: TextView by lazy { findViewById(R.id.tv_goods_money) }
    private val tvNum: TextView by lazy { findViewById(R.id.tv_goods_num) }
    private val tvBid: TextView by lazy { findViewById(R.id.tv_goods_bid) }
    private val bannerHome: Banner<*, MainBannerAdapter> by lazy { findViewById(R.id.banner_home) }
    private val indicator: CircleIndicator by lazy { findViewById(R.id.indicator) }
    private val tvDownTime: TextView by lazy { findViewById(R.id.tv_goods_down_time) }

    companion object {
        const val EXTRA_ID = "id"

        /**
         * Opens the detail screen for one item, storing goodsId under EXTRA_ID.
         */
        fun start(context: Context, goodsId: String?) {
            val intent = Intent(context, GoodsDetailsAuctionActivity::class.java)
            intent.putExtra(EXTRA_ID, goodsId)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
