/*
 * Lists guide entries fetched with a NoticePageRequest of type 2, or shows an empty-text view when
 * none come back. initData builds the adapter before it starts the request, because the success
 * callback writes into that adapter. Tapping a row opens UserGuideDetailsActivity with that
 * entry's guideType, guideContent and title.
 */
package com.lorlero.pm.ui.activity.user

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import app.api.request.NoticePageRequest
import app.shop.model.Notice2
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.ui.adapter.UserGuideAdapter
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp

class UserGuideActivity : AppActivity(), BaseAdapter.OnItemClickListener {
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val tvNull by lazy {findViewById<TextView>(R.id.tv_null) }
    private var guideAdapter: UserGuideAdapter? = null

    /**
     * Fetches rows asynchronously. On success it swaps between the list and tvNull, so only one of
     * the two is visible.
     */
    private fun getGuideList() {
        EasyHttp.get(this).api(
            NoticePageRequest()
            .setType(2)).request(object : HttpCallback<HttpResult<ApiData<List<Notice2>>>>(this@UserGuideActivity) {
            override fun onSucceed(result: HttpResult<ApiData<List<Notice2>>>) {
                val list = result.getData().rows
                if (list.isNotEmpty()) {
                    tvNull.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    // Clearing before adding means a repeated load replaces the rows instead of
                    // appending duplicates.
                    guideAdapter!!.clear()
                    guideAdapter!!.addData(list)
                } else {
                    tvNull.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_guide
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // Must run before getGuideList, since onSucceed dereferences guideAdapter with !!.
        guideAdapter = UserGuideAdapter(this)
        guideAdapter!!.setOnItemClickListener(this)
        recyclerView.adapter = guideAdapter
        getGuideList()
    }

    /**
     * The position comes from the adapter, so getItem returns the same entry the user tapped.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val bean = guideAdapter!!.getItem(position)
        UserGuideDetailsActivity.start(
            activity,
            bean!!.guideType,
            bean.guideContent,
            bean.title
        )
    }
}
