/*
 * Shows a paged three-column grid of auction goods for the group type passed in the launch intent,
 * with a per-second countdown on items whose lock is 3 and that carry a cancelTill time.
 * getGoodsList loads pages into the adapter and turns each cancelTill into remaining seconds,
 * measured against the server time in the response, and then restarts the runnable, which lowers
 * djsTime on the adapter's items once per second. On restart, getReStartGoods asks for the first
 * pageSize rows again and merges lock and countdown changes into the items already shown, matching
 * them by id. currentPage and pageSize move together on load-more, refresh and backPage. start
 * opens the screen only when UserPrefs reports an address; otherwise it shows a dialog that leads
 * to AddressActivity.
 */
package com.lorlero.pm.ui.activity.mall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.GoodsAuctionPageQuery
import app.api.request.GoodsAuctionPageQuery2
import app.shop.model.CancelCountdown
import app.shop.model.GoodsItem
import com.lorlero.pm.ui.activity.user.AddressActivity
import app.ui.adapter.AuctionAdapter as SnatchAuctionAdapter
import app.ui.dialog.TipsTwoDialog as TwoTipsDialog
import app.util.UserPrefs
import com.lorlero.pm.utils.eventbus.EventBean
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.blankj.utilcode.util.TimeUtils
import okhttp3.Call

class SnatchAuctionActivity : AppActivity() , BaseAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    private val rlStatusRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recycleMall by lazy { findViewById<RecyclerView>(R.id.recycle_mall) }
    private val tvNull by lazy { findViewById<TextView>(R.id.tv_null) }
    /**
     * Null until initData builds it; the runnable and the request callbacks reach it through !!,
     * so they rely on initData having run first.
     */
    private var snatchAdapter : SnatchAuctionAdapter? = null
    /**
     * currentPage counts from 1, and pageSize stays equal to 15 times currentPage, so it spans
     * every row loaded so far, while getGoodsList itself asks for 15 rows per page.
     */
    private var currentPage: Int = 1
    private var pageSize: Int = 15

    // Counts down the remaining seconds of locked items once per second
    var runnable: Runnable = object : Runnable {
        // Only items with lock 3 and a non-empty cancelTill tick, and a value below 0 is never
        // stored, so 2 becomes 1, then 0, and then stays 0; an already negative djsTime is left
        // unchanged.
        override fun run() {
            try {
                for (i in snatchAdapter!!.data.indices) {
                    if (snatchAdapter!!.data.get(i).lock==3 && !TextUtils.isEmpty(snatchAdapter!!.data.get(i).cancelTill)) {
                        val seconds: Long = snatchAdapter!!.data.get(i).djsTime - 1
                        if (seconds >= 0) {
                            snatchAdapter!!.data.get(i).djsTime = seconds
                            snatchAdapter!!.setItem(i, snatchAdapter!!.data.get(i))
                        }
                    }
                }
                // The runnable reposts itself, so one post keeps it ticking; an exception skips
                // this repost and stops ticking until the next load posts it again.
                postDelayed(this, (1000).toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks for page 1 with pageSize rows, which covers everything loaded, and applies newer lock
     * and countdown values to the matching ids without reordering or adding rows.
     */
    private fun getReStartGoods() {
        EasyHttp.get(this).api(GoodsAuctionPageQuery2().setTag("auction").setGroupTypeId(getString(INTENT_KEY_ID)).setCurrentPage(1).setPageSize(pageSize))
            .request(object : HttpCallback<HttpResult<ApiData<MutableList<CancelCountdown>>>>(this, false) {
                override fun onSucceed(result: HttpResult<ApiData<MutableList<CancelCountdown>>>) {
                    var cancelList : MutableList<CancelCountdown> = result.data.rows
                    if (cancelList.isNotEmpty()) {
                        // Here return leaves onSucceed, so with no adapter the countdown is not
                        // restarted below.
                        var myList : MutableList<GoodsItem> = snatchAdapter?.data ?: return
                        val currentTime: Long = result.time
                        for (i in myList.indices) {
                            val oldLock = myList[i].lock
                            // Items already at lock 4 are never changed by this merge.
                            if (oldLock == 4) {
                                continue
                            }

                            for (j in cancelList.indices) {
                                if (myList[i].id == cancelList[j].id) {
                                    // When the lock changed, the new lock is always copied, but
                                    // the countdown fields are refreshed only if the new state is
                                    // 3 with a cancelTill; when the lock is unchanged, only lock-3
                                    // rows get a fresh djsTime, which corrects drift from the
                                    // local ticks.
                                    if (oldLock != cancelList[j].lock) {
                                        if (cancelList[j].lock == 3 && !TextUtils.isEmpty(
                                                cancelList[j].cancelTill
                                            )) {
                                            // The result is the whole seconds from result.time to
                                            // cancelTill; for example, a cancelTill 90 000 ms
                                            // after the server time gives 90, and a past
                                            // cancelTill gives a negative value.
                                            val time: Long = TimeUtils.getTimeSpan(TimeUtils.string2Millis(cancelList[j].cancelTill), currentTime, 1000)
                                            myList[i].cancelTill = cancelList[j].cancelTill
                                            myList[i].djsTime = time
                                        }
                                        myList[i].lock = cancelList[j].lock
                                        snatchAdapter!!.setItem(i, myList[i])
                                    } else if (cancelList[j].lock == 3 && !TextUtils.isEmpty(cancelList[j].cancelTill)) {
                                        val time: Long = TimeUtils.getTimeSpan(TimeUtils.string2Millis(cancelList[j].cancelTill), currentTime , 1000)
                                        myList[i].cancelTill = cancelList[j].cancelTill
                                        myList[i].djsTime = time
                                        myList[i].lock = cancelList[j].lock
                                        snatchAdapter!!.setItem(i, myList[i])
                                    }

                                }
                            }
                        }

                    }

                    // Removing before posting keeps repeated loads from stacking extra chains of
                    // the runnable.
                    removeCallbacks(runnable)
                    postDelayed(runnable, 1000L)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the self-reposting runnable so it no longer runs after the activity is gone.
        removeCallbacks(runnable)
    }


    override fun isRegisteredEventBus(): Boolean {
        return true
    }
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        when (event.code) {
            1118488 -> {
            }
            1118489 -> {
            }
        }
    }
    override fun onRestart() {
        super.onRestart()
        // Coming back to the screen resyncs lock states without resetting paging or scroll
        // position.
        getReStartGoods()
    }
    override fun onTitleClick(titleBar: View?) {
        super.onTitleClick(titleBar)
        // Tapping the title scrolls the grid back to its first item.
        smoothMoveToPosition(recycleMall, 0)
    }

    private fun getGoodsList(showDialog: Boolean) {
        // The requested page is kept so that backPage and onEnd act on this request's page even if
        // a refresh or a load-more changes currentPage meanwhile.
        val page = currentPage
        EasyHttp.get(this)
            .api(GoodsAuctionPageQuery().setTag("auction").setGroupTypeId(getString(INTENT_KEY_ID)).setCurrentPage(currentPage).setPageSize(15))
            .request(object : HttpCallback<HttpResult<ApiData<MutableList<GoodsItem>>>>(this, showDialog) {
                override fun onSucceed(result: HttpResult<ApiData<MutableList<GoodsItem>>>) {

                    var data : MutableList<GoodsItem> = result.data.rows
                    if ( data.isNotEmpty()){
                        tvNull.visibility=View.GONE
                        recycleMall.visibility=View.VISIBLE
                        for (i in data.indices) {
                            if (data.get(i).lock==3 && !TextUtils.isEmpty(data.get(i).cancelTill)) {
                                val currentTime: Long = result.time
                                // Measured against the server time in the response, not the device
                                // clock.
                                val time: Long = TimeUtils.getTimeSpan(TimeUtils.string2Millis(data.get(i).cancelTill), currentTime, 1000)
                                data.get(i).djsTime = time
                            }
                        }

                        // Page 1 replaces the list, and later pages are appended.
                        if (currentPage ==1) {
                            snatchAdapter!!.clearData()
                            snatchAdapter!!.setData(data)
                        }else{
                            snatchAdapter!!.addData(data)
                        }
                    }else{
                        // An empty later page leaves the list as it is and is asked for again by
                        // the next load-more; the empty view only shows when page 1 has no rows.
                        if (currentPage == 1) {
                            tvNull.visibility=View.VISIBLE
                            recycleMall.visibility=View.GONE
                        } else backPage(page)
                    }
                    removeCallbacks(runnable)
                    postDelayed(runnable, 1000L)
                }
                override fun onFail(e: Exception?) {
                    // The base callback handles the error first, and backPage then undoes the
                    // load-more for a later page.
                    super.onFail(e)
                    // A failed later page is asked for again by the next load-more.
                    backPage(page)
                }
                override fun onEnd(call: Call?) {
                    // onEnd runs after success or failure, and the captured page decides which
                    // refresh-layout spinner to stop.
                    super.onEnd(call)
                    if ( page == 1){
                        rlStatusRefresh.finishRefresh()
                    }else{
                        rlStatusRefresh.finishLoadMore()
                    }
                }
            })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_limited_time_auction
    }

    override fun initData() {
        setTitle(getString(INTENT_KEY_TITLE))
        // Three columns per row.
        recycleMall.layoutManager = GridLayoutManager(this, 3)
        snatchAdapter = SnatchAuctionAdapter(this)
        snatchAdapter!!.setOnItemClickListener(this)
        recycleMall.adapter = snatchAdapter
        getGoodsList(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
        initRecyclerView(recycleMall)
    }

    override fun onItemClick(recyclerView: RecyclerView?, item: View?, position: Int) {
        GoodsDetailsAuctionLimitActivity.start(activity, snatchAdapter?.getItem(position)?.id)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Both counters step together: going from page 2 with 30 rows to page 3 with 45.
        currentPage += 1
        pageSize += 15
        getGoodsList(false)
    }

    /** Takes back the load-more that asked for this later page, while it is still the last one. */
    private fun backPage(page: Int) {
        // Acts only if no refresh or other load-more has moved currentPage since; for example,
        // currentPage 3 with pageSize 45 failing goes to 2 and 30, but after a refresh reset
        // currentPage to 1, page 3 no longer matches and nothing changes.
        if (page > 1 && page == currentPage) {
            currentPage -= 1
            pageSize -= 15
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Back to the first page, with pageSize matching one page.
        currentPage = 1
        pageSize = 15
        getGoodsList(false)
    }

    private var mToPosition = 0
    private var mShouldScroll = false
    private fun smoothMoveToPosition(
        mRecyclerView: RecyclerView,
        position: Int,
    ) {
        // Takes the layout positions of the first and last attached children, which are the
        // visible range.
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(
            mRecyclerView.getChildAt(mRecyclerView.childCount - 1),
        )
        // A target above the visible range lets the RecyclerView smooth-scroll to it.
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // A visible target is scrolled by its child's top so that it lines up with the top
            // edge; for example, with first 6 and target 8, child 2 is used.
            val movePosition = position - firstItem
            if (movePosition in 0 until mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            // A target below the visible range is recorded in mToPosition and mShouldScroll as
            // well as scrolled to.
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }



    /**
     * Dialog listener whose confirm opens AddressActivity with "0" using the stored context.
     */
    class AddressRequiredCallback(
        private val context: Context
    ) : TwoTipsDialog.TipsListener {
        override fun onConfirm(dialog: BaseDialog?) {
            AddressActivity.start(context, "0")
        }
    }

    companion object {
        private const val INTENT_KEY_ID = "type"
        private const val INTENT_KEY_TITLE = "title"

        fun start(
            context: Context,
            type: String?,
            title: String?
        ) {
            // Without an address, the auction screen is not opened and the tips dialog is shown
            // instead.
            if(UserPrefs.isAddress()) {
                val intent = Intent(context, SnatchAuctionActivity::class.java)
                intent.putExtra(INTENT_KEY_ID, type)
                intent.putExtra(INTENT_KEY_TITLE, title)
                if (context !is Activity) {
                    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } else {
                TwoTipsDialog.TwoTipsDialogBuilder(context)
                    .setTitle("温馨提示")
                    .setConfirmText("去完善")
                    .setContent("请完善您的收货地址，再来进行抢拍")
                    .setListener(AddressRequiredCallback(context))
                    .show()
            }
        }
    }
}
