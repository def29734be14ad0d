/*
 * Shows entrust orders as a paged pull-to-refresh list, filtered by the type argument and the
 * search keyword held on MyEntrustActivity. initData builds the adapter and loads page 1.
 * Pull-to-refresh resets currentPage to 1 and load-more raises it, and both call getGoodsList,
 * whose callbacks replace or append rows and stop the matching spinner. Three event-bus codes also
 * reload page 1, and tapping a row opens that order's details.
 */
package app.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.http.callback.HttpCallback
import app.shop.model.EntrustOrder
import app.api.request.AuctionPageQuery
import app.net.api.ApiData
import app.net.api.HttpResult
import com.lorlero.pm.app.TitleBarFragment
import com.lorlero.pm.ui.activity.auction.OrderDetailsEntrustActivity
import com.lorlero.pm.ui.activity.user.MyEntrustActivity
import app.ui.adapter.EntrustAdapter
import com.lorlero.pm.utils.eventbus.EventBean
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

class EntrustFragment : TitleBarFragment<MyEntrustActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    /**
     * Status filter, set from the arguments in initData; while it is empty the event-bus reload is
     * skipped.
     */
    private var type = ""
    /**
     * Page the next request asks for, starting at 1; a successful page 1 replaces the list, and
     * any higher page appends to it.
     */
    private var currentPage = 1
    private var entrustAdapter: EntrustAdapter? = null
    private val rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }

    /**
     * Posts one page query for currentPage; isShow goes to HttpCallback with attachActivity, true
     * for the first load and event reloads, false for refresh and load-more.
     */
    private fun getGoodsList(isShow: Boolean) {
        EasyHttp.post(this@EntrustFragment)
            .api(
                AuctionPageQuery()
                    .setStatus(if ("0" == type) "" else type)
                    .setGoodsName(MyEntrustActivity.searchKeyword)
                    .setCurrentPage(currentPage)
                    .setPageSize(10)
            )
            .request(object :
                HttpCallback<HttpResult<ApiData<List<EntrustOrder>>>>(attachActivity, isShow) {
                override fun onSucceed(result: HttpResult<ApiData<List<EntrustOrder>>>) {
                    val list = result.data.rows
                    // An empty page 1 shows tvNull and hides the list; an empty later page leaves
                    // the rows and views as they are.
                    if (!list.isEmpty()) {
                        tvNull.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        if (currentPage == 1) {
                            // Clearing first makes a refresh drop rows appended from earlier
                            // pages.
                            entrustAdapter?.clearData()
                            entrustAdapter?.setData(list)
                        } else {
                            entrustAdapter?.addData(list)
                        }
                    } else if (currentPage == 1) {
                        tvNull.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed later page stops its load-more here and is asked for again on the
                    // next load-more.
                    if (currentPage > 1) {
                        rlStatusRefresh.finishLoadMore()
                        currentPage--
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // currentPage decides which spinner to stop, so it must not change between
                    // sending the request and this callback (a failed later page has stopped its
                    // own in onFail).
                    if (currentPage == 1) {
                        rlStatusRefresh.finishRefresh()
                    } else {
                        rlStatusRefresh.finishLoadMore()
                    }
                }
            })
    }

    override fun initData() {
        //查询数据
        type = getString(INTENT_KEY_TYPE)
        entrustAdapter = EntrustAdapter(attachActivity).also {
            it.setOnItemClickListener(this)
        }
        recyclerView.adapter = entrustAdapter
        // The adapter must be attached before this first load, since onSucceed writes into
        // entrustAdapter.
        getGoodsList(true)
    }

    override fun initView() {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_auction

    override fun isRegisteredEventBus(): Boolean = true

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        when (event.code) {
            // Any of these three codes reloads from page 1 with the indicator shown, but only
            // after type has been set.
            1118487, 1118488, 1118489
                -> if (!TextUtils.isEmpty(type)) {
                currentPage = 1
                getGoodsList(true)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is incremented before the request (and lowered again if it fails), so the
        // request fetches the next page. With 10 rows a page, page 3 covers rows 21 to 30.
        currentPage++
        getGoodsList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Starts again from page 1, whose success replaces the whole list.
        currentPage = 1
        getGoodsList(false)
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // A null item casts to null here, and the details screen is then started with a null order
        // number.
        val data = entrustAdapter?.getItem(position) as EntrustOrder?
        OrderDetailsEntrustActivity.start(attachActivity, data?.orderNo)
    }


    companion object {
        const val INTENT_KEY_TYPE = "orders"
        /**
         * Stores type under INTENT_KEY_TYPE, which initData reads back as the status filter; a
         * null type is stored as null.
         */
        fun newInstance(type: String?): EntrustFragment {
            val entrustFragment = EntrustFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_TYPE, type)
            entrustFragment.arguments = bundle
            return entrustFragment
        }
    }
}
