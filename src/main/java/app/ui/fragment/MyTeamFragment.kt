/*
 * Shows the user's team members as a paged pull-to-refresh list, filtered by the team type passed
 * in the arguments. initData attaches the adapter and loads page 1. Pull-to-refresh sets
 * currentPage back to 1 and load-more raises it, and both call getMyTeamList, whose callbacks
 * replace or append rows, toggle the empty placeholder and stop the matching spinner. Row clicks
 * are accepted but trigger nothing.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.http.callback.HttpCallback
import app.shop.model.UserBasic
import app.api.request.InviterPageRequest
import app.net.api.ApiData
import app.net.api.HttpResult
import com.lorlero.pm.app.TitleBarFragment
import com.lorlero.pm.ui.activity.user.MyTeamActivity
import app.ui.adapter.TeamAdapter as MyTeamAdapter
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

class MyTeamFragment : TitleBarFragment<MyTeamActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener {
    /**
     * Page the next request asks for, starting at 1; a successful page 1 replaces the list, and
     * any later page appends to it.
     */
    private var currentPage = 1
    private var teamAdapter: MyTeamAdapter? = null
    private val rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }

    /**
     * Posts one page query for currentPage; isShow goes to HttpCallback with attachActivity, true
     * only for the first load in initData.
     */
    private fun getMyTeamList(isShow: Boolean) {
        EasyHttp.post(this@MyTeamFragment)
            .api(
                InviterPageRequest()
                    .setType(getString(INTENT_KEY_TEAM_TYPE))
                    .setCurrentPage(currentPage)
                    .setPageSize(10)
            )
            .request(object :
                HttpCallback<HttpResult<ApiData<List<UserBasic>>>>(attachActivity, isShow) {
                override fun onSucceed(result: HttpResult<ApiData<List<UserBasic>>>) {
                    val list = result.data.rows
                    // An empty page 1 shows tvNull and hides the list; an empty later page changes
                    // nothing on screen.
                    if (!list.isEmpty()) {
                        tvNull.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        if (currentPage == 1) {
                            // Clearing before setting makes a refresh drop rows appended from
                            // earlier pages.
                            teamAdapter?.clearData()
                            teamAdapter?.setData(list)
                        } else {
                            teamAdapter?.addData(list)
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
                    // currentPage picks which refresh-layout animation to stop, so it must match
                    // the page that was requested (a failed later page has stopped its own).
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
        teamAdapter = MyTeamAdapter(attachActivity).also {
            it.setOnItemClickListener(this)
        }
        recyclerView.adapter = teamAdapter
        // The adapter must be attached before this first load, since onSucceed writes into
        // teamAdapter.
        getMyTeamList(true)
    }

    override fun initView() {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_team
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is incremented before the request (and lowered again if it fails). With a page
        // size of 10, page 2 returns rows 11 to 20.
        currentPage++
        getMyTeamList(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Starts again from page 1, whose success replaces the whole list.
        currentPage = 1
        getMyTeamList(false)
    }

    /**
     * Required by BaseAdapter.OnItemClickListener; a tap on a team row does nothing.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
    }


    companion object {
        const val INTENT_KEY_TEAM_TYPE = "team_type"
        /**
         * Stores type under INTENT_KEY_TEAM_TYPE for getMyTeamList to read on each request; a null
         * type is stored as null.
         */
        fun newInstance(type: String?): MyTeamFragment {
            val myTeamFragment = MyTeamFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_TEAM_TYPE, type)
            myTeamFragment.arguments = bundle
            return myTeamFragment
        }
    }
}
