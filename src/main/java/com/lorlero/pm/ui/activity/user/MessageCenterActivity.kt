/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a notice's details
 * on tap. The refresh callbacks set currentPage and call getMessageList, whose response handler
 * reads currentPage to decide whether to replace or append rows, or to show the empty-state text.
 */
package com.lorlero.pm.ui.activity.user

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.shop.model.Notice2
import app.api.request.NoticePageRequest
import app.net.api.ApiData
import app.net.api.HttpResult
import app.ui.adapter.MessageAdapter
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

class MessageCenterActivity: AppActivity(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private val rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }

    private var messAdapter: MessageAdapter? = null
    /**
     * Page number sent with each request of 10 rows; page 1 is treated as the first page by every
     * response handler.
     */
    private var currentPage: Int = 1

    override fun getLayoutId() = R.layout.activity_message_center

    override fun initView(savedInstanceState: Bundle?) {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        messAdapter = MessageAdapter(this).apply { setOnItemClickListener(this@MessageCenterActivity) }
        recyclerView.adapter = messAdapter
        // The first load passes true for isShow while the pull gestures pass false; the adapter
        // must already exist, since the success handler uses it with !!.
        getMessageList(true)
    }

    private fun getMessageList(isShow: Boolean) {
        EasyHttp.post(this)
            .api(NoticePageRequest().setCurrentPage(currentPage).setPageSize(10))
            .request(object: HttpCallback<HttpResult<ApiData<MutableList<Notice2>>>>(this, isShow) {

                override fun onStart(call: Call?) {
                    super.onStart(call)
                    // The indicator is closed as soon as the request starts: page 1 ends a
                    // refresh, any later page ends a load-more.
                    if (currentPage == 1) rlStatusRefresh.finishRefresh()
                    else rlStatusRefresh.finishLoadMore()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Page 1 is never lowered, so currentPage stays at least 1.
                    if (currentPage > 1) currentPage--
                }

                override fun onSucceed(result: HttpResult<ApiData<MutableList<Notice2>>>) {
                    val list = result.data.rows
                    // An empty later page leaves the list as it is: if page 3 returns no rows, the
                    // rows of pages 1 and 2 stay shown.
                    if (list.isNotEmpty()) {
                        tvNull.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // Page 1 replaces the rows so a refresh does not duplicate them.
                        if (currentPage == 1) { messAdapter!!.clear(); messAdapter!!.setData(list) }
                        else messAdapter!!.addData(list)
                    } else if (currentPage == 1) {
                        tvNull.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * currentPage is bumped before the request and is not rolled back if the page comes back empty,
     * so the next load-more asks for the page after it; a failed page is asked for again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) { currentPage++; getMessageList(false) }
    override fun onRefresh(refreshLayout: RefreshLayout) { currentPage = 1; getMessageList(false) }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val notice = messAdapter?.getItem(position)
        // If getItem returns null, all three values go through as null.
        MessageDetailsActivity.start(getActivity(), notice?.title, notice?.content, notice?.createTime)
    }

}
