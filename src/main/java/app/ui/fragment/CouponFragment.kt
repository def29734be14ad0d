/*
 * Shows a paged list of coupons for the status passed to newInstance, inside a pull-to-refresh
 * layout. initData builds the adapter and fetches the first page, after which onRefresh resets
 * currentPage to 1 and onLoadMore raises it, both calling getCouponList for ten coupons per page.
 * The shared currentPage decides, when a response arrives, whether rows replace or extend the
 * adapter's data and whether the refresh or the load-more is finished. Using any coupon closes
 * this screen and opens the mall.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.lorlero.pm.R
import com.lorlero.pm.ui.activity.HomeActivity
import com.lorlero.pm.ui.activity.user.CouponActivity
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.lorlero.pm.aop.SingleClick
import app.api.request.CouponPageRequest
import com.lorlero.pm.app.TitleBarFragment
import app.net.api.ApiData
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.shop.model.Coupon
import app.ui.adapter.CouponAdapter
import com.hjq.http.EasyHttp
import okhttp3.Call

class CouponFragment : TitleBarFragment<CouponActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, CouponAdapter.OnUseListener {

    private val rlStatusRefresh: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val tvNull: TextView by lazy { findViewById(R.id.tv_null) }

    private var type : String = ""

    private var currentPage = 1
    private var couponAdapter: CouponAdapter? = null


    companion object {

        const val INTENT_KEY_TYPE = "coupon_type"

        /**
         * The type is stored in the arguments bundle under INTENT_KEY_TYPE, and a null type is
         * stored as null.
         */
        fun newInstance(type: String?) : CouponFragment {
            val fragment = CouponFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_orders
    }

    /**
     * Only this first load passes true as isShow; refresh and load-more pass false.
     */
    override fun initData() {
        type = getString(INTENT_KEY_TYPE)
        couponAdapter = CouponAdapter(attachActivity,"0")
        couponAdapter!!.setOnItemClickListener(this)
        couponAdapter!!.setOnUseListener(this)
        recyclerView.adapter = couponAdapter
        getCouponList(true)
    }

    override fun initView() {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
    }

    /**
     * currentPage is read when the request is built, so callers must set it before calling.
     */
    private fun getCouponList(isShow: Boolean) {
        EasyHttp.get(this)
            .api(
                CouponPageRequest()
                    .setStatus(getString(INTENT_KEY_TYPE))
                    .setCurrentPage(currentPage)
                    .setPageSize(10)
            )
            .request(object : HttpCallback<HttpResult<ApiData<List<Coupon>>>>(attachActivity, isShow) {
                override fun onSucceed(result: HttpResult<ApiData<List<Coupon>>>) {
                    val list: List<Coupon> = result.data.rows
                    // An empty first page shows tvNull and hides the list. An empty later page
                    // changes nothing, and currentPage keeps its raised value.
                    if (list.isNotEmpty()) {
                        tvNull.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // Page 1 clears the adapter before setting data, so a refresh replaces the
                        // old rows instead of adding to them.
                        if (currentPage == 1) {
                            couponAdapter?.clear()
                            couponAdapter?.setData(list)
                        } else {
                            couponAdapter?.addData(list)
                        }
                    } else if (currentPage == 1) {
                        tvNull.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }

                // A failed later page stops its load-more here and is asked for again on the next
                // load-more.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (currentPage > 1) {
                        rlStatusRefresh.finishLoadMore()
                        currentPage--
                    }
                }

                // Picks the finish call from currentPage as it stands after onSucceed or onFail
                // has run. For example, a failed page 2 has already been lowered to 1 here.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    if (currentPage == 1) rlStatusRefresh.finishRefresh() else rlStatusRefresh.finishLoadMore()
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Item clicks are ignored
    }

    /**
     * The position is not read, so every coupon's use action leads to the same mall screen.
     */
    @SingleClick
    override fun onUse(position: Int) {
        // This screen is finished before HomeActivity is started with MallFragment.
        finish()
        HomeActivity.start(context, MallFragment::class.java)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to page 1 makes onSucceed clear and replace the list instead of appending.
        currentPage = 1
        getCouponList(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request and lowered again if the request fails, so the
        // next load-more asks for that page again.
        currentPage++
        getCouponList(false)
    }

}
