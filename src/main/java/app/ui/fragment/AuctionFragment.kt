/*
 * Shows one tab of the user's auction orders as a paged list and runs the per-order actions the
 * list rows offer. Each request for the list uses the shared currentPage counter: page 1 replaces
 * the rows and later pages append to them. Pull-to-refresh, load-more, event-bus notices and
 * successful delete, cancel and receipt confirmations all lead into getGoodsList. The callbacks in
 * getGoodsList use currentPage again to decide which refresh-layout indicator to stop. Row buttons
 * are routed by the order's status string, either to another screen or to a confirmation dialog
 * followed by a request.
 */
package app.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.app.TitleBarFragment
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.GoodsAuctionOrderCancel
import app.api.request.GoodsAuctionOrderPageQuery
import app.api.request.GoodsAuctionOrderRemove
import app.api.request.SignForRequest
import app.shop.model.AuctionOrder
import com.lorlero.pm.ui.activity.auction.ContractActivity
import com.lorlero.pm.ui.activity.auction.DelegatedPaymentActivity
import com.lorlero.pm.ui.activity.auction.MyAuctionActivity
import com.lorlero.pm.ui.activity.auction.OrderDetailsAuctionActivity
import com.lorlero.pm.ui.activity.auction.OrderPayAuctionActivity
import com.lorlero.pm.ui.activity.auction.PickUpGoodsActivity
import com.lorlero.pm.ui.activity.user.ViewLogisticsActivity
import app.ui.adapter.AuctionOrderAdapter
import app.ui.dialog.CommissionFilmingDialog
import app.ui.dialog.TipsThreeDialogs
import com.lorlero.pm.utils.eventbus.EventBean
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.hjq.http.EasyHttp
import java.util.Objects
import okhttp3.Call

/**
 * 功能简介:拍卖订单
 */
class AuctionFragment  : TitleBarFragment<MyAuctionActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener,AuctionOrderAdapter.OrderClickListener {

    companion object {
        const val INTENT_KEY_TYPE = "type"

        /**
         * Stores the tab's type under INTENT_KEY_TYPE in the arguments bundle, where initData
         * reads it back; a null type is stored as given.
         */
        fun newInstance(type: String?): AuctionFragment {
            val fragment = AuctionFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy lookups resolve the views on first use, so they must not be touched before the layout
     * exists.
     */
    private val rlStatusRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val tvNull by lazy { findViewById<TextView>(R.id.tv_null) }

    /**
     * The status filter for this tab; "0" is sent to the server as an empty status, and an empty
     * value makes onEventBusCome skip its reload.
     */
    private var type: String = ""
    /**
     * One-based page number shared by every list request and by the callbacks that decide between
     * replacing and appending rows.
     */
    private var currentPage = 1
    private var orderAdapter: AuctionOrderAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_auction
    }

    /**
     * The adapter must be attached before the first load, because getGoodsList writes straight
     * into orderAdapter on success.
     */
    override fun initData() {
        type = getString(INTENT_KEY_TYPE)
        orderAdapter =
            AuctionOrderAdapter(attachActivity).apply {
                setOnItemClickListener(this@AuctionFragment)
                setOnOrderListener(this@AuctionFragment)
            }
        recyclerView.setAdapter(orderAdapter)
        getGoodsList(true)
    }

    override fun initView() {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
    }

    override fun isRegisteredEventBus(): Boolean = true

    /**
     * Any of these three event codes resets to page 1 and reloads with isShow true, but only when
     * this fragment has a non-empty type.
     */
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        when (event.code) {
            1118487,
            1118488,
            1118489,
            -> {
                if(!TextUtils.isEmpty(type)) {
                    currentPage = 1
                    getGoodsList(true)
                }
            }
        }
    }

    /**
     * Resetting to page 1 makes the success callback clear the adapter, and it makes onEnd stop
     * the refresh indicator rather than load-more.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        getGoodsList(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page counter moves forward before the request and moves back if the request fails,
        // so a later load-more asks for that page again.
        currentPage++
        getGoodsList(false)
    }
    /**
     * A position with no item still opens the details screen, passing a null id.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val item = orderAdapter?.getItem(position)
        OrderDetailsAuctionActivity.start(getAttachActivity(), item?.id)
    }

    /**
     * The main row button depends on status: "S" asks for a commission before opening the
     * contract, "Z" opens delegated payment, "E1" asks for confirmation before signing for the
     * order by orderPayId, and "N", "P" and "W" all open the same payment screen. Any other status
     * does nothing.
     */
    override fun onPrimaryAction(position: Int, bean: AuctionOrder?) {
        bean ?: return
        when (bean.status) {
            "S" -> {
                CommissionFilmingDialog.Builder(attachActivity)
                    .setListener(object : CommissionFilmingDialog.OnFilmingConfirmListener{
                        override fun onConfirm(dialog: BaseDialog?, commission: String) {
                            ContractActivity.start(getAttachActivity(),bean.goodsId,commission)
                        }
                    })
                    .show()
            }
            "Z" -> {
                DelegatedPaymentActivity.start(getAttachActivity(), bean.goodsId)
            }
            "E1" -> {
                TipsThreeDialogs.TipsThreeDialogBuilder(getAttachActivity())
                    .setTitleText("您确定收到货了吗")
                    .setListener(object : TipsThreeDialogs.OnThreeButtonListener{
                        override fun onConfirm(dialog: BaseDialog?) {
                            getSignFor(bean.orderPayId)
                        }
                    })
                    .show()
            }
            "N" -> {
                //立即付款
                OrderPayAuctionActivity.start(getAttachActivity(),bean.goodsId,"1",bean.shopUserId)
            }
            "P" -> {
                //立即付款
                OrderPayAuctionActivity.start(getAttachActivity(),bean.goodsId,"1",bean.shopUserId)

            }
            "W" -> {
                //立即付款
                OrderPayAuctionActivity.start(getAttachActivity(),bean.goodsId,"1",bean.shopUserId)
            }
        }
    }

    /**
     * The second row button depends on status: "C" and "F" delete by id, "S" and "Z" open pickup
     * with price and count passed as text, "E1" shows logistics by orderPayId, and "N", "P" and
     * "W" cancel by orderNo. Each delete and cancel waits for dialog confirmation, and any other
     * status does nothing.
     */
    override fun onSecondaryAction(position: Int, bean: AuctionOrder?) {
        bean ?: return
        when (bean.status) {
            "C" -> {
                TipsThreeDialogs.TipsThreeDialogBuilder(getAttachActivity())
                    .setTitleText("您确定要删除订单吗")
                    .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            getDeleteCart(bean.id)
                        }
                    })
                    .show()
            }
            "F" -> {
                TipsThreeDialogs.TipsThreeDialogBuilder(getAttachActivity())
                    .setTitleText("您确定要删除订单吗")
                    .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            getDeleteCart(bean.id)
                        }
                    })
                    .show()
            }
            "S" -> {
                //签收
                PickUpGoodsActivity.start(getAttachActivity(), bean.id,bean.imageUrl,bean.goodsName,bean.originalPrice.toString(),bean.orderCount.toString())
            }
            "E1" -> {
                //物流
                ViewLogisticsActivity.Companion.launch(getAttachActivity(), bean.orderPayId)
            }
            "Z" ->{
                //签收
                PickUpGoodsActivity.start(getAttachActivity(), bean.id,bean.imageUrl,bean.goodsName,bean.originalPrice.toString(),bean.orderCount.toString())

            }
            "N" -> {
                //取消订单
                TipsThreeDialogs.TipsThreeDialogBuilder(getAttachActivity())
                    .setTitleText("您确定要取消订单吗")
                    .setListener(object : TipsThreeDialogs.OnThreeButtonListener{
                        override fun onConfirm(dialog: BaseDialog?) {
                            getOrderCancel(bean.orderNo)
                        }
                    })
                    .show()
            }
            "P" -> {
                //取消订单
                TipsThreeDialogs.TipsThreeDialogBuilder(getAttachActivity())
                    .setTitleText("您确定要取消订单吗")
                    .setListener(object : TipsThreeDialogs.OnThreeButtonListener{
                        override fun onConfirm(dialog: BaseDialog?) {
                            getOrderCancel(bean.orderNo)
                        }
                    })
                    .show()
            }
            "W" -> {
                //取消订单
                TipsThreeDialogs.TipsThreeDialogBuilder(getAttachActivity())
                    .setTitleText("您确定要取消订单吗")
                    .setListener(object : TipsThreeDialogs.OnThreeButtonListener{
                        override fun onConfirm(dialog: BaseDialog?) {
                            getOrderCancel(bean.orderNo)
                        }
                    })
                    .show()
            }
        }
    }
    /**
     * 删除交易记录
     */
    private fun getDeleteCart(id: String) {
        // Sent as an HTTP DELETE. On success the list goes back to page 1, so the removed order
        // disappears even if it was loaded on a later page.
        EasyHttp.delete(this)
            .api(GoodsAuctionOrderRemove().setId(id))
            .request(object : HttpCallback<HttpResult<Objects>>(getAttachActivity()) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("删除成功")
                    currentPage=1
                    getGoodsList(true)
                }
            })
    }
    /**
     * 取消订单
     */
    private fun getOrderCancel(orderNo: String?) {
        // Posts the order number. On success it reloads from page 1 so the row shows the status
        // the server now reports.
        EasyHttp.post(this)
            .api(GoodsAuctionOrderCancel().setOrderNo(orderNo))
            .request(object : HttpCallback<HttpResult<Objects>>(getAttachActivity()) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("取消成功")
                    currentPage = 1
                    getGoodsList(true)
                }
            })
    }
    /**
     * 签收审核
     */
    private fun getSignFor(id: String?) {
        // Sent as a GET carrying orderPayId, not the order id. Success is followed by the same
        // page-1 reload as the other actions.
        EasyHttp.get(this)
            .api(
                SignForRequest()
                    .setId(id)
            )
            .request(object
                : HttpCallback<HttpResult<Objects>>(attachActivity) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("确认收货成功")
                    currentPage = 1
                    getGoodsList(true)
                }
            })
    }
    /**
     * 分页获取订单列表
     */
    private fun getGoodsList(isShow:Boolean) {
        // isShow is passed to the callback: it is true for the first load and for reloads after
        // events or actions, and false for pull-to-refresh and load-more.
        EasyHttp.get(this)
            .api(
                GoodsAuctionOrderPageQuery()
                    .setStatus(if (type == "0") "" else type)
                    .setGoodsName(MyAuctionActivity.searchKeyword)
                    .setCurrentPage(currentPage)
                    .setPageSize(10)
            )
            .request(object : HttpCallback<HttpResult<ApiData<List<AuctionOrder>>>>(attachActivity,isShow) {
                    // For example, if page 1 returns 10 rows and page 2 returns 3, the adapter
                    // ends up with 13 rows.
                    override fun onSucceed(result: HttpResult<ApiData<List<AuctionOrder>>>) {
                        val list = result.data.rows
                        // An empty result on a later page changes nothing, so the rows already
                        // shown stay in place. An empty result on page 1 swaps the list for the
                        // empty-state text.
                        if (list.isNotEmpty()) {
                            tvNull.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                            if (currentPage == 1) {
                                orderAdapter?.clear()
                                orderAdapter?.setData(list)
                            } else {
                                orderAdapter?.addData(list)
                            }
                        } else {
                            if(currentPage == 1) {
                                tvNull.visibility = View.VISIBLE
                                recyclerView.visibility = View.GONE
                            }
                        }
                    }

                    // A failed later page releases its load-more here and is asked for again on
                    // the next load-more.
                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        // Load-more is finished before the decrement because, after it, a failure
                        // on page 2 leaves currentPage at 1, and onEnd would then stop only the
                        // refresh indicator.
                        if (currentPage > 1) {
                            rlStatusRefresh.finishLoadMore()
                            currentPage--
                        }
                    }

                    // This runs after success or failure and stops whichever indicator matches the
                    // current page: refresh for page 1, load-more for any later page.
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
