/*
 * Shows a paged list of records in a refreshable RecyclerView, fetching pages of 10 items from one
 * of two queries chosen by the type argument. initData reads type, attaches the adapter and loads
 * page 1. Pull-to-refresh resets currentPage to 1, and load-more increments it before each
 * request. Each request's callbacks feed setData, which replaces the list on page 1 and appends to
 * it otherwise, while onEnd closes whichever refresh animation currentPage implies. The shared
 * currentPage field must therefore describe the page in flight until onEnd runs.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.AppraisalPageQuery
import app.api.request.TreasurePageQuery
import com.lorlero.pm.app.TitleBarFragment
import app.shop.model.ShopApply as AppreciationListBean
import app.ui.adapter.AppreciationAdapter
import com.lorlero.pm.R
import com.lorlero.pm.ui.activity.user.AppreciationRecordActivity
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.hjq.http.EasyHttp
import okhttp3.Call

class AppreciationFragment : TitleBarFragment<AppreciationRecordActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    private val rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }
    /**
     * Created in initData and null before that, so the ?. calls in setData do nothing if it has
     * not been made yet.
     */
    private var appreciationAdapter: AppreciationAdapter? = null
    /**
     * Empty until initData copies it from the arguments; "1" selects AppraisalPageQuery, and any
     * other value selects TreasurePageQuery.
     */
    private var type: String = ""
    /**
     * One-based page number sent with each query; 1 means a fresh load, and higher values mean
     * load-more.
     */
    private var currentPage = 1

    companion object {

        const  val INTENT_KEY_TYPE = "coupon_type"

        /**
         * Stores type in the arguments under INTENT_KEY_TYPE, where initData reads it back.
         */
        fun newInstance(type: String?): AppreciationFragment {
            val fragment = AppreciationFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment

        }

    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_my_orders
    }

    override fun initView() {
        // The fragment itself handles both the pull-to-refresh and the load-more gestures.
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // Must run before getAppreciationList, because type decides which request is sent.
        type = getString(INTENT_KEY_TYPE)

        // The adapter is built with the attached activity and reports item clicks to this
        // fragment's onItemClick.
        appreciationAdapter = AppreciationAdapter(getAttachActivity()).also {
            it.setOnItemClickListener(this)
        }
        recyclerView.setAdapter(appreciationAdapter)
        getAppreciationList(true)
    }


    // type 为 "1" 时分页查询 AppraisalPageQuery，否则查询 TreasurePageQuery，每页 10 条
    private fun getAppreciationList(isShow: Boolean) {
        // The two branches differ only in the query class and in whether isShow is passed. They
        // share setData, loadMoreFailed and the same onEnd logic.
        if(type == "1"){
            EasyHttp.get(this)
                .api(AppraisalPageQuery().setCurrentPage(currentPage).setPageSize(10))
                .request(object : HttpCallback<HttpResult<ApiData<List<AppreciationListBean>>>>(getAttachActivity(),isShow) {

                    override fun onSucceed(result: HttpResult<ApiData<List<AppreciationListBean>>>) {
                        // rows is this page's items; setData decides from currentPage whether to
                        // replace the list or append to it.
                        setData(result.data.rows)
                    }
                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        loadMoreFailed()
                    }
                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        // currentPage decides which of the two refresh layout methods is called,
                        // finishRefresh or finishLoadMore.
                        if (currentPage == 1) {
                            rlStatusRefresh.finishRefresh()
                        } else {
                            rlStatusRefresh.finishLoadMore()
                        }
                    }
                })
        }else{
            EasyHttp.get(this)
                .api(TreasurePageQuery().setCurrentPage(currentPage).setPageSize(10))
                .request(object : HttpCallback<HttpResult<ApiData<List<AppreciationListBean>>>>(getAttachActivity()) {

                    override fun onSucceed(result: HttpResult<ApiData<List<AppreciationListBean>>>) {
                        setData(result.data.rows)
                    }
                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        loadMoreFailed()
                    }
                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        if (currentPage == 1) {
                            rlStatusRefresh.finishRefresh()
                        } else {
                            rlStatusRefresh.finishLoadMore()
                        }
                    }
                })
        }


    }

    /**
     * Example: page 1 with 10 rows clears the list and sets them; page 3 with 4 rows appends them;
     * an empty page 1 shows tvNull and hides the list; an empty later page changes nothing.
     */
    private fun setData(beanList: List<AppreciationListBean>){
        if (beanList.isNotEmpty()) {
            tvNull.setVisibility(View.GONE)
            recyclerView.setVisibility(View.VISIBLE)
            if (currentPage == 1) {
                appreciationAdapter?.clearData()
                appreciationAdapter?.setData(beanList)
            }else{
                appreciationAdapter?.addData(beanList)
            }
        }else{
            if (currentPage == 1) {
                tvNull.setVisibility(View.VISIBLE)
                recyclerView.setVisibility(View.GONE)
            }
        }
    }

    // A failed later page stops its load-more here and is asked for again on the next load-more.
    private fun loadMoreFailed() {
        if (currentPage > 1) {
            // finishLoadMore is called here because after the decrement, onEnd may see page 1 (a
            // failed page 2 drops to 1) and call finishRefresh instead.
            rlStatusRefresh.finishLoadMore()
            currentPage--
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes setData replace the list and makes onEnd call finishRefresh.
        currentPage = 1
        getAppreciationList(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number goes up before the request and back down if the load fails.
        currentPage++
        getAppreciationList(false)
    }

    /**
     * The adapter routes item clicks here, but the body does nothing.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
    }
}
