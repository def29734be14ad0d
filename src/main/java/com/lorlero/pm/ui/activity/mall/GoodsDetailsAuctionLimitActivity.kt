/*
 * Shows one timed auction lot. It loads the lot by the id passed in the intent, then fills the
 * name, price, watcher count, HTML description and image banner, and sets the action button and a
 * per-second countdown from the lot's lock value. goodsBean holds the last loaded detail; the
 * countdown runnable, banner setup, click handling and token request all read it, so they rely on
 * a load having succeeded. When the countdown reaches zero, and on certain event-bus codes, the
 * details are requested again, which restarts the cycle. The action button leads to payment or to
 * a token request and order confirmation, but only for users whose auth status is "S".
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
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.GoodsAuctionFindById
import app.api.request.LimitTokenRequest
import app.shop.model.ProductDetail as GoodsDetailAuctionBean
import com.lorlero.pm.ui.activity.auction.ConfirmOrderAuctionActivity
import com.lorlero.pm.ui.activity.auction.OrderPayAuctionActivity
import com.lorlero.pm.ui.activity.user.RealNameActivity
import app.ui.adapter.StringBannerAdapter as MainBannerAdapter
import app.ui.dialog.TipsTwoDialog as TwoTipsDialog
import app.util.DurationFormatter
import app.util.PriceFormatter
import app.util.UserPrefs
import app.util.WeChatShare
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.widget.XCollapsingToolbarLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.blankj.utilcode.util.TimeUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import java.util.ArrayList

/**
 * @description: 拍品 详情页
 */
class GoodsDetailsAuctionLimitActivity : AppActivity(),XCollapsingToolbarLayout.OnScrimsListener {

    companion object{
        const val EXTRA_ID = "id"
        fun start(context: Context, id: String?) {
            val intent = Intent(context, GoodsDetailsAuctionLimitActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it
            // is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mCollapsingToolbarLayout: XCollapsingToolbarLayout by lazy { findViewById(R.id.ctl_home_bar) }
    private val mToolbar: Toolbar by lazy { findViewById(R.id.tb_home_title) }
    private val mHintView :TextView by lazy { findViewById(R.id.tv_home_hint)}

    private val webView: WebView by lazy { findViewById(R.id.webView) }
    private val tvName: TextView by lazy { findViewById(R.id.tv_goods_name) }
    private val tvMoney: TextView by lazy { findViewById(R.id.tv_goods_money) }
    private val tvNum: TextView by lazy { findViewById(R.id.tv_goods_num) }

    //轮播图

    private val bannerHome: Banner<*, MainBannerAdapter> by lazy { findViewById(R.id.banner_home) }
    private val rlIndicator: RelativeLayout by lazy { findViewById(R.id.rl_indicator) }
    private val indicator: CircleIndicator by lazy { findViewById(R.id.indicator) }

    private val tvDownTime: TextView by lazy { findViewById(R.id.tv_goods_down_time) }
    private val tvOk: TextView by lazy { findViewById(R.id.tv_auction_ok) }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_details_auction_limit
    }


    override fun initData() {
        mHintView.text = "拍品详情"
        getGoodsDetail()
    }



    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    /**
     * Each call replaces goodsBean and rebuilds every view from the response, so calling it again
     * after a state change fully refreshes the screen.
     */
    private fun getGoodsDetail() {
        EasyHttp.get(this)
            .api(GoodsAuctionFindById().setId(getString(EXTRA_ID)))
            .request(object : HttpCallback<HttpResult<GoodsDetailAuctionBean>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpResult<GoodsDetailAuctionBean>) {
                    // Stored before any view work because setBanner and the countdown runnable
                    // read goodsBean with !!.
                    goodsBean=result.data
                    goodsBean?.let {
                        tvName.text=it.name
                        tvMoney.text=PriceFormatter.formatPrice(it.price)
                        tvNum.text=it.visitCount.toString()+"人围观"
                        it.content?.let { con->
                            if (!TextUtils.isEmpty(con)) {
                                // getHtmlData's result is asserted non-null; content that is null
                                // or empty skips loading, so the web view keeps its previous page.
                                webView.loadData(getHtmlData(con)!!, "text/html; charset=UTF-8", null)
                            }
                        }
                        val list: MutableList<String> = ArrayList()
                        // A comma list such as "a.jpg, b.jpg" becomes ["a.jpg", "b.jpg"] after
                        // trimming; with no slideshows the single imageUrl is the only banner
                        // entry.
                        if (!TextUtils.isEmpty(it.slideshows)) {
                            val slideshows = it.slideshows?.split(",")?.map { it.trim() }
                            slideshows?.let { slides -> list.addAll(slides) }
                        } else list.add(it.imageUrl)
                        setBanner(list)
                        // Countdowns are measured against the response's own time value, not the
                        // device clock.
                        val timestamp = result.time
                        //判断状态值
                        val lock = it.lock
                        //取消中状态设置橙色背景
                        if (lock==3){
                            tvOk.setBackgroundResource(R.drawable.shape_orange_5)
                        }else{
                            tvOk.setBackgroundResource(R.drawable.button_round_selector)
                        }
                        // Each branch sets countDownTime to whole seconds from the response time
                        // to the target time, e.g. an endTime 90 000 ms after timestamp gives 90.
                        // A lock value outside -1..4 leaves the button and countDownTime as they
                        // were.
                        if (lock == 0) {
                            tvOk.isEnabled=true
                            tvOk.text="立即抢拍"
                            countDownTime = TimeUtils.getTimeSpan(TimeUtils.string2Millis(it.endTime), timestamp, 1000)
                        } else if (lock == -1) { //未开始
                            tvOk.isEnabled=false
                            tvOk.text="未开始"
                            countDownTime = TimeUtils.getTimeSpan(TimeUtils.string2Millis(it.startTime), timestamp, 1000)
                        } else if (lock == 1 || lock == 2) { //抢拍中
                            tvOk.isEnabled=false
                            tvOk.text="抢拍中"
                            countDownTime = TimeUtils.getTimeSpan(TimeUtils.string2Millis(it.endTime), timestamp,1000)
                        } else if (lock == 3) { //环境处于抢拍取消状态
                            tvOk.isEnabled=false
                            tvOk.text="抢拍取消中"
                            countDownTime = TimeUtils.getTimeSpan(TimeUtils.string2Millis(it.cancelTill), timestamp, 1000)
                        } else if (lock == 4) {
                            tvOk.isEnabled=false
                            tvOk.text="交易已结束"
                            // An earlier countdown stops here, as the lot has no target time left.
                            removeCallbacks(runnable)
                        }
                        // Checked after the lock branches, so a pending payment re-enables the
                        // button and overrides whatever text the lock state set.
                        if (it.isPay) { //环境处于待付款状态
                            tvOk.isEnabled=true
                            tvOk.text="去付款"
                        }
                        // Lock 4 and unknown values are left out, so no countdown starts for them.
                        if (lock == -1 || lock == 0 || lock == 1 || lock == 2 || lock==3) {
                            //清除之前的任务，重新开始计时任务
                            removeCallbacks(runnable)
                            // Posting with zero delay shows the first tick at once instead of one
                            // interval later.
                            postDelayed(runnable, 0)
                        }
                    }
                }
            })
    }

    /**
     * Sends the goods id and passes the returned string, together with the loaded lot's fields, to
     * order confirmation. It is reached only from onClick after goodsBean was checked to be
     * non-null.
     */
    private fun getLimitToken() {
        EasyHttp.post(this)
            .api(LimitTokenRequest().setGoodsId(getString(EXTRA_ID)))
            .request(object : HttpCallback<HttpResult<String>>(this) {
                override fun onSucceed(result: HttpResult<String>) {
                    ConfirmOrderAuctionActivity.start(
                        activity,
                        result.data,
                        goodsBean!!.imageUrl,
                        goodsBean!!.name,
                        goodsBean!!.price,
                        goodsBean!!.id,
                        goodsBean!!.userId
                    )
                }
            })
    }

    /**
     * 倒计时秒时长
     */
    var countDownTime: Long = 0
    /**
     * Delay in milliseconds between countdown ticks.
     */
    var intervalTime: Long = 1000
    /**
     * Decrements before drawing, so a computed 90 seconds first shows 89. The label prefix follows
     * the current lock value.
     */
    var runnable: Runnable = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            try {
                countDownTime--
                if (goodsBean!!.lock == -1) {
                    tvDownTime.text   = "距开始：" + DurationFormatter.formatDhmsCnSkipHour(countDownTime)
                } else if (goodsBean!!.lock == 0 || goodsBean!!.lock == 1 || goodsBean!!.lock == 2) {
                    tvDownTime.text   = "距结束：" + DurationFormatter.formatDhmsCnSkipHour(countDownTime)
                } else if (goodsBean!!.lock == 3) {
                    tvDownTime.text   = "取消倒计时：" + DurationFormatter.formatDhmsCnSkipHour(countDownTime)
                }else{
                    tvDownTime.text   = "倒计时：" + DurationFormatter.formatDhmsCnSkipHour(countDownTime)
                }
                // Stops ticking at exactly zero and reloads the details 1.5 s later so the new
                // state and countdown can be picked up. A start value of zero or less becomes
                // negative on the first tick, so it neither matches here nor reposts, and no
                // reload follows.
                if (countDownTime==0L){
                    postDelayed({ getGoodsDetail() },1500L)
                    removeCallbacks(this)
                }
                if (countDownTime > 0) {
                    postDelayed(this, intervalTime)
                }
            } catch (ex: Exception) {
                // Any exception, including a null goodsBean, is printed and ends the tick chain
                // because nothing is reposted.
                ex.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending ticks so the runnable does not touch views after the activity is
        // destroyed.
        removeCallbacks(runnable)
    }

    private var goodsBean: GoodsDetailAuctionBean?=null

    /**
     * Delivery depends on isRegisteredEventBus returning true. Only the four listed codes trigger
     * a reload; others are only passed to the base class.
     */
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        //收到相关事件后重新加载详情
        if (event.code == 1118488
            || event.code == 1118489
            || event.code == 1118498
            || event.code == 1118487
        ) {
            getGoodsDetail()
        }

    }

    /**
     * Registers the share, action and back views for onClick, and shrinks the description text to
     * 90 percent in the web view.
     */
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(activity, mToolbar)
        mCollapsingToolbarLayout.setOnScrimsListener(this)
        setOnClickListener(R.id.tv_auction_share,R.id.tv_auction_ok,R.id.img_return)
        webView.settings.textZoom=90
    }

    private fun setBanner(mBannerBeans: List<String>) {
        bannerHome.setAdapter(MainBannerAdapter(mBannerBeans, getContext()), false)
        // For an ended lot, the layout's indicator container is hidden and a new CircleIndicator
        // is given to the banner. Otherwise the container is shown and the layout's own indicator
        // is used.
        if (goodsBean!!.lock==4){
            rlIndicator.visibility=View.INVISIBLE
            bannerHome.setIndicator(CircleIndicator(getContext()))
        }else{
            rlIndicator.visibility=View.VISIBLE
            bannerHome.setIndicator(indicator, false)
        }
        bannerHome.isAutoLoop(true)//自动轮播
        // Pages advance every 5000 ms.
        bannerHome.setLoopTime(5000)
    }

    @SuppressLint("RestrictedApi")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        // When the collapsing scrim appears, the toolbar gets a solid color, the title turns white
        // and status bar icons go dark. When it hides, the toolbar goes transparent again.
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

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        // Sharing is ignored until details have loaded.
        if (view?.id == R.id.tv_auction_share) {
            if (goodsBean==null) return
            WeChatShare.shareAuctionMiniProgram(activity,goodsBean!!.id,"auction",goodsBean!!.name,goodsBean!!.imageUrl)
        } else if (view?.id == R.id.tv_auction_ok) {
            // Only status "S" may buy. When goodsBean is null the toast is shown, because apply
            // returns its receiver and so reaches the elvis only for a null bean.
            if (UserPrefs.getAuthStatus() == "S") { //已实名认证
                goodsBean?.apply {
                    // The "0" argument is passed through to the payment screen unchanged.
                    if (isPay){
                        //付款
                        OrderPayAuctionActivity.start(activity,id,"0",userId)
                    }else{
                        getLimitToken()
                    }
                }?:toast("暂未获取到数据")
            } else { //未实名认证，提示去实名
                // Users without that status get a two-button dialog whose confirm action opens the
                // real-name screen.
                TwoTipsDialog.TwoTipsDialogBuilder(activity)
                    .setTitle("您还未实名认证")
                    .setConfirmText("去认证")
                    .setContent("请先到认证中心进行身份认证")
                    .setListener(RealNameDialogListener(this))
                    .show()
            }
        }else if (view?.id== R.id.img_return){
            // Ending the activity also reaches onDestroy, which removes the countdown callbacks.
            finish()
        }
    }


    /**
     * Holds the activity only to start RealNameActivity when the dialog is confirmed.
     */
    private class RealNameDialogListener(private val activity: GoodsDetailsAuctionLimitActivity) :
        TwoTipsDialog.TipsListener {
        override fun onConfirm(dialog: BaseDialog?) { //去认证界面
            activity.startActivity(RealNameActivity::class.java)
        }

    }

}
