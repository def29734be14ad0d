package app.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.callback.HttpCallback
import app.api.model.ApiData
import app.api.model.HttpResult
import app.api.request.AppraisalPageQuery
import app.api.request.TreasurePageQuery
import app.base.TitleBarFragment
import app.shop.model.AppreciationListBean
import app.ui.adapter.AppreciationAdapter
import com.lorlero.pm.R
import com.lorlero.pm.ui.activity.user.MyTeamActivity
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import d.m.e.c_2
import okhttp3.Call

class AppreciationFragment : TitleBarFragment<MyTeamActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    private val rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }
    private var teamAdapter: AppreciationAdapter? = null
    /**
     * Holds the argument stored under INTENT_KEY_TYPE; "1" picks the appraisal query and any other
     * value picks the treasure query.
     */
    private var type: String = ""
    /**
     * Pages start at 1; onRefresh sets this back to 1 and onLoadMore adds one.
     */
    private var currentPage = 1

    companion object {

        const  val INTENT_KEY_TYPE = "coupon_type"

        fun newInstance(coupon_type: String?): AppreciationFragment {
            val fragment = AppreciationFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_TYPE, coupon_type)
            // The type is stored in the argument bundle, and initData reads it back later.
            fragment.m(bundle)
            return fragment

        }

    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_my_orders
    }

    override fun initView() {
        rlStatusRefresh.a(this)
    }

    override fun initData() {
        // Must run before getMyTeamList, because type decides which request is sent.
        type = getString(INTENT_KEY_TYPE)

        teamAdapter = AppreciationAdapter(getAttachActivity()).also {
            it.setOnItemClickListener(this)
        }
        recyclerView.setAdapter(teamAdapter)
        // The first load passes true, which is handed to the appraisal callback as its isShow
        // argument.
        getMyTeamList(true)
    }


    // type 为 "1" 时分页查询 AppraisalPageQuery，否则查询 TreasurePageQuery，每页 10 条
    private fun getMyTeamList(isShow: Boolean) {
        if(type == "1"){
            c_2.d(this)
                .a(AppraisalPageQuery().setCurrentPage(currentPage).setPageSize(10))
                .a(object : HttpCallback<HttpResult<ApiData<List<AppreciationListBean>>>>(getAttachActivity(),isShow) {

                    override fun onSucceed(result: HttpResult<ApiData<List<AppreciationListBean>>>) {
                        setDate(result.data.rows)
                    }
                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        // currentPage decides which of the two refresh layout methods is called,
                        // j() or c().
                        if (currentPage == 1) {
                            rlStatusRefresh.j()
                        } else {
                            rlStatusRefresh.c()
                        }
                    }
                })
        }else{
            c_2.d(this)
                .a(TreasurePageQuery().setCurrentPage(currentPage).setPageSize(10))
                .a(object : HttpCallback<HttpResult<ApiData<List<AppreciationListBean>>>>(getAttachActivity()) {

                    override fun onSucceed(result: HttpResult<ApiData<List<AppreciationListBean>>>) {
                        setDate(result.data.rows)
                    }
                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        if (currentPage == 1) {
                            rlStatusRefresh.j()
                        } else {
                            rlStatusRefresh.c()
                        }
                    }
                })
        }


    }

    private fun setDate(beanList: List<AppreciationListBean>){
        // When a later page comes back empty, the existing items are left as they are and nothing
        // changes.
        if (beanList.isNotEmpty()) {
            tvNull.setVisibility(View.GONE)
            recyclerView.setVisibility(View.VISIBLE)
            // Page 1 replaces the list, while later pages append to it, so refresh never shows
            // duplicates.
            if (currentPage == 1) {
                teamAdapter?.clearData()
                teamAdapter?.setData(beanList)
            }else{
                teamAdapter?.addData(beanList)
            }
        }else{
            // The empty view is shown only when the first page has no rows.
            if (currentPage == 1) {
                tvNull.setVisibility(View.VISIBLE)
                recyclerView.setVisibility(View.GONE)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        getMyTeamList(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number goes up before the request, so a failed load still leaves it advanced.
        currentPage++
        getMyTeamList(false)
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
    }
}
