/*
 * Shows the user's points balance and a paged list of point records, each fetched with EasyHttp,
 * with the records shown through an InvitationRecordAdapter. On first open and on pull-to-refresh,
 * the balance and page 1 are requested. On pull-up, currentPage is advanced and the next page is
 * requested. The shared currentPage is read again when a response arrives. It decides whether the
 * rows replace or extend the list, and whether the refresh or the load-more animation is ended. So
 * it must be set before getPointsList is called.
 */
package com.lorlero.pm.ui.activity.user

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import com.lorlero.pm.ui.activity.RichTextActivity
import app.api.request.IntegralRecordPageRequest
import app.api.request.IntegralRequest
import app.net.api.ApiData
import app.net.api.HttpResult
import app.shop.model.IntegralRecord
import app.ui.adapter.InvitationRecordAdapter
import com.hjq.http.EasyHttp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

/**
 * 我的积分：积分余额，积分记录（每页 10 条，下拉刷新、上拉加载），积分规则
 */
class MyPointsActivity : AppActivity(), OnRefreshLoadMoreListener {

    private val tvPoints: TextView by lazy { findViewById(R.id.tv_points_num) }
    private val rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }

    /**
     * 1-based page index sent with each record request. The callbacks read it again to choose
     * between replacing and appending rows, and to pick which animation to end.
     */
    private var currentPage = 1
    private var recordAdapter: InvitationRecordAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_points
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_points_rule)
        // The activity itself takes both the pull-to-refresh and the load-more gestures.
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        recordAdapter = InvitationRecordAdapter(this)
        recyclerView.adapter = recordAdapter
        getPoints()
        // The first load passes true to HttpCallback, while the gesture handlers pass false, since
        // the refresh layout already shows its own animation.
        getPointsList(true)
    }

    /**
     * 积分余额
     */
    private fun getPoints() {
        EasyHttp.get(this)
            .api(IntegralRequest())
            .request(object : HttpCallback<HttpResult<String>>(this) {
                override fun onSucceed(result: HttpResult<String>) {
                    // The balance arrives as a string and is shown unchanged.
                    tvPoints.text = result.data
                }
            })
    }

    /**
     * 积分记录
     */
    private fun getPointsList(isShow: Boolean) {
        EasyHttp.get(this)
            .api(IntegralRecordPageRequest().setCurrentPage(currentPage).setPageSize(10))
            .request(object : HttpCallback<HttpResult<ApiData<List<IntegralRecord>>>>(this, isShow) {
                override fun onSucceed(result: HttpResult<ApiData<List<IntegralRecord>>>) {
                    val list = result.data.rows
                    // 第一页替换列表，之后的页接在后面；第一页为空时显示空提示
                    if (list.isNotEmpty()) {
                        tvNull.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        if (currentPage == 1) {
                            recordAdapter?.setData(list)
                        } else {
                            recordAdapter?.addData(list)
                        }
                    } else if (currentPage == 1) {
                        tvNull.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }

                // Ends the gesture's animation once the request is over. Page 1 means a refresh,
                // and any other page means a load-more.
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

    @SingleClick
    override fun onClick(view: View?) {
        if (view?.id == R.id.tv_points_rule) {
            RichTextActivity.start(this, 7)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 before the request makes the response replace the list and end the
        // refresh animation. The balance is reloaded as well.
        currentPage = 1
        getPoints()
        getPointsList(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request so the callback appends rows and ends load-more. For
        // example, after page 1 the first pull-up requests page 2.
        currentPage++
        getPointsList(false)
    }
}
