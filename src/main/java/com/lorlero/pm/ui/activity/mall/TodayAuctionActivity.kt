/*
 * Shows a paged, pull-to-refresh list of "slap"-tagged auction goods whose per-row countdowns tick
 * once a second on the device. getGoodsList fetches pages, turns each row's end or start time into
 * seconds left against the server's response time, and restarts the shared runnable ticker. When a
 * countdown reaches zero, and on every onRestart, getReStartGoods fetches all loaded rows again
 * from page 1 and patches status, prices and countdowns by id before restarting the ticker.
 * Paging, failure rollback and this resync all share currentPage and pageSize. The companion start
 * opens the screen only when UserPrefs.isAddress() is true.
 */
package com.lorlero.pm.ui.activity.mall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.GoodsPermitPageQuery
import app.shop.model.GroupBuy
import com.lorlero.pm.ui.activity.user.AddressActivity
import app.ui.adapter.AuctionAdapter2 as TodayAuctionAdapter
import app.ui.dialog.TipsTwoDialog as TwoTipsDialog
import app.util.UserPrefs
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.blankj.utilcode.util.TimeUtils
import com.hjq.http.EasyHttp
import okhttp3.Call

class TodayAuctionActivity : AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Set in initData; the ticker and both callbacks dereference it with !!, so it must exist
     * before any response or tick arrives.
     */
    private var todayAdapter: TodayAuctionAdapter? = null

    private val rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }

    override fun getLayoutId(): Int {
        return R.layout.activity_today_auction
    }

    /**
     * The adapter is attached before the first load so the first response has a target; only this
     * first fetch passes true as isShow, while refresh and load-more pass false.
     */
    override fun initData() {
        todayAdapter = TodayAuctionAdapter(this)
        todayAdapter!!.setOnItemClickListener(this)
        recyclerView.adapter = todayAdapter
        getGoodsList(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeCallbacks(runnable)
    }

    /**
     * Returning to the screen resyncs countdowns, statuses and prices from the server.
     */
    override fun onRestart() {
        super.onRestart()
        getReStartGoods()
    }

    private var currentPage = 1
    /**
     * Tracks how many rows are loaded so getReStartGoods can fetch them all in one page-1 request:
     * refresh sets it to 10 and each load-more adds 10, matching the 10 rows asked for per page;
     * after a refresh and two load-mores it is 30.
     */
    private var pageSize = 15
    private fun getGoodsList(isShow: Boolean) {
        // Captured so the callbacks act on the page this request was for, even if currentPage
        // changes before the response.
        val page = currentPage
        EasyHttp.get(this)
            .api(
                GoodsPermitPageQuery().setTag("slap")
                    .setCurrentPage(currentPage)
                    .setPageSize(10)
            )
            .request(object : HttpCallback<HttpResult<ApiData<List<GroupBuy>?>>>(this, isShow) {

                override fun onSucceed(result: HttpResult<ApiData<List<GroupBuy>?>>) {
                    val list = result.data.rows

                    // An empty page hides the list only on page 1; an empty later page leaves the
                    // loaded rows and the ticker as they are.
                    val hasData = list!!.isNotEmpty()
                    if (hasData) {
                        tvNull.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        val time = result.time
                        for (i in 0 until list.size) {
                            // Countdowns are whole seconds (unit 1000) from the server's
                            // result.time to endTime21 for status "10A" or to startTime21 for
                            // "10C"; other statuses keep their djsTime. For example, an endTime21
                            // 90 seconds after result.time gives djsTime 90.
                            when (list[i]!!.status) {
                                "10A" -> {
                                    val countdown = TimeUtils.getTimeSpan(list[i]!!.endTime21, time, 1000)
                                    list[i]!!.djsTime = countdown
                                }
                                "10C" -> {
                                    val countdown = TimeUtils.getTimeSpan(list[i]!!.startTime21, time, 1000)
                                    list[i]!!.djsTime = countdown
                                }
                            }
                        }
                        // Page 1 replaces the adapter contents, so a refresh drops rows from
                        // earlier pages; later pages append.
                        if (currentPage == 1){
                            todayAdapter!!.clearData()
                            todayAdapter!!.setData(list)
                        }else{
                            todayAdapter!!.addData(list)
                        }
                        // Same one-ticker rule as after a resync: any pending tick is removed,
                        // then the loop restarts a second later from the fresh djsTime values.
                        this@TodayAuctionActivity.removeCallbacks(runnable)
                        this@TodayAuctionActivity.postDelayed(runnable, 1000)
                    } else {
                        if (currentPage == 1){
                            tvNull.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }
                    }
                }

                // The rollback also takes back the 10 added to pageSize, and the page ==
                // currentPage check stops a late failure from undoing a newer refresh or
                // load-more.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed later page is asked for again by the next load-more.
                    if (page > 1 && page == currentPage) {
                        currentPage--
                        pageSize -= 10
                    }
                }

                // Runs after success or failure and closes whichever indicator matches the page
                // this request was for, so the layout does not stay in its loading state.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    if(page==1){
                        rlStatusRefresh.finishRefresh()
                    }else{
                        rlStatusRefresh.finishLoadMore()
                    }

                }
            })
    }

    override fun initView(savedInstanceState: Bundle?) {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
        initRecyclerView(recyclerView)
    }

    /**
     * Both gestures share getGoodsList; resetting currentPage to 1 is what makes its success path
     * replace rows rather than append.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        pageSize = 10
        getGoodsList(false)
    }

    /**
     * Incremented before the request; onFail rolls it back if this request fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        pageSize +=10
        getGoodsList(false)
    }

    /**
     * Opens the detail screen for the tapped row by id; a missing item passes a null id.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        GoodsDetailsAuctionActivity.start(activity, todayAdapter?.getItem(position)?.id)
    }

    /**
     * 每秒递减倒计时，倒计时归零后重新拉取商品状态
     */
    var runnable: Runnable = object : Runnable {
        // Each tick lowers every positive countdown by one and redraws that row; rows already at 0
        // are skipped, so djsTime never goes below 0. A row that reaches exactly 0 schedules two
        // resyncs, 1 and 2 seconds later.
        override fun run() {
            try {
                // A null adapter or data throws here; the catch then removes pending ticks, so the
                // countdown stops until a load or resync posts it again.
                val list: List<GroupBuy> = todayAdapter?.data!!
                val size = list.size
                for (i in 0 until size) {
                    val item: GroupBuy = list[i]
                    val left: Long = item.djsTime - 1
                    if (left >= 0) {
                        item.djsTime = left
                        todayAdapter!!.setItem(i, item)
                        if (left == 0L) {
                            postDelayed(Runnable { getReStartGoods() }, 1000)
                            postDelayed(Runnable { getReStartGoods() }, 2000)
                        }
                    }
                }
                // Reposting itself gives one tick per second; the places that start the ticker
                // remove pending copies first so only one chain runs.
                postDelayed(this, 1000)
            } catch (e: Exception) {
                removeCallbacks(this)
                e.printStackTrace()
            }
        }
    }

    /**
     * 同步价格
     */
    private fun getReStartGoods() {
        // Requests page 1 with pageSize rows so one response covers every loaded row; rows are
        // matched by id, and loaded rows absent from the response keep their old values.
        EasyHttp.get(this)
            .api(
                GoodsPermitPageQuery().setTag("slap")
                    .setCurrentPage(1)
                    .setPageSize(pageSize)
            )
            .request(object : com.hjq.http.listener.HttpCallback<HttpResult<ApiData<List<GroupBuy>>>>(this) {
                override fun onSucceed(result: HttpResult<ApiData<List<GroupBuy>>>) {
                    val list = result.data.rows

                    if (list!!.isNotEmpty()) {
                        val items = todayAdapter?.data
                        if (items != null) {
                            val time = result.time
                            for (i in 0 until items.size) {
                                for (j in 0 until list.size) {
                                    if (items[i].id == list[j]!!.id) {
                                        if (list[j]!!.status == "10A") {
                                            val countdown = TimeUtils.getTimeSpan(list[j]!!.endTime21, time, 1000)
                                            items[i].djsTime = countdown
                                        } else if (list[j]!!.status == "10C") {
                                            val countdown = TimeUtils.getTimeSpan(list[j]!!.startTime21, time, 1000)
                                            items[i].djsTime = countdown
                                        }
                                        // Status and prices are copied for every matched row,
                                        // while djsTime is recalculated only for "10A" and "10C".
                                        items[i].status = list[j]!!.status
                                        items[i].price = list[j]!!.price
                                        items[i].discountPrice = list[j]!!.discountPrice
                                        todayAdapter!!.setItem(i, items[i])
                                    }
                                }
                            }
                            // The ticker restarts only when the response had rows and the adapter
                            // had data.
                            this@TodayAuctionActivity.removeCallbacks(runnable)
                            this@TodayAuctionActivity.postDelayed(runnable, 1000)
                        }
                    }
                }
            })
    }




    companion object {
        /**
         * When no address is saved, a two-button tip is shown instead, and its confirm leads to
         * the address screen.
         */
        fun start(context: Context) {
            if (UserPrefs.isAddress()) {
                val intent = Intent(context, TodayAuctionActivity::class.java)
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } else {
                TwoTipsDialog.TwoTipsDialogBuilder(context)
                    .setTitle("温馨提示")
                    .setConfirmText("去完善")
                    .setContent("请完善您的收货地址，再来进行抢拍")
                    .setListener(AddressPromptListener(context))
                    .show()
            }
        }

        /**
         * Keeps the context given to start and opens AddressActivity with "0" on confirm; the
         * dialog's other button gets no handler here.
         */
        class AddressPromptListener(val context: Context) : TwoTipsDialog.TipsListener {
            override fun onConfirm(dialog: BaseDialog?) {
                AddressActivity.start(context, "0")
            }

        }

    }
}
