/*
 * Shows a paged list of orders filtered by the type argument, and runs each order's actions:
 * cancel, delete, confirm receipt, refund, appraise and pay. Pull-to-refresh, load-more and every
 * successful order action go through loadOrders, with currentPage as the shared page cursor;
 * actions reset it to 1 and reload with a progress dialog. Payment first posts the order id to the
 * server, then hands the returned parameters to Alipay on a worker thread, to the WeChat API
 * object made in initView, or to the ChinaPay activity. Payment results arrive in mHandler or
 * onActivityResult, and success posts an event-bus code that onEventBusCome answers by reloading
 * page 1.
 */
package app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.chinapay.mobilepayment.activity.MainActivity
import com.lorlero.pm.R
import com.lorlero.pm.ui.activity.user.AppraiseActivity
import com.lorlero.pm.ui.activity.user.OrderDetailsActivity
import com.lorlero.pm.ui.activity.user.OrderRefundActivity
import com.lorlero.pm.ui.activity.user.OrderRefundDetailsActivity
import com.hjq.base.BaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.blankj.utilcode.util.LogUtils
import com.chinapay.mobilepayment.global.CPGlobalInfo
import com.chinapay.mobilepayment.global.ResultInfo
import com.chinapay.mobilepayment.utils.Utils
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp

import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.OrderCancel
import app.api.request.OrderPageQuery
import app.api.request.OrderRemove
import app.api.request.PayOrderListRequest
import app.api.request.SignForRequest
import app.shop.model.PayResult as AppOrderPayBean
import app.shop.model.Order
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.app.TitleBarFragment
import app.ui.adapter.OrderAdapter
import app.ui.dialog.ChoiceDialog
import app.ui.dialog.TipsThreeDialogs
import com.lorlero.pm.utils.PayResult
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil

import okhttp3.Call

import org.json.JSONException
import org.json.JSONObject

import java.util.Objects

/**
 * 订单列表
 */
class OrdersFragment : TitleBarFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, OrderAdapter.OnOrderListener {
    /**
     * Page number of the last requested page, starting at 1; onLoadMore raises it before the
     * request and onFail rolls a failed later page back.
     */
    private var currentPage = 1
    private val rlStatusRefreshLazy: SmartRefreshLayout by lazy { findViewById(R.id.rl_status_refresh) }
    private val recyclerViewLazy: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val tvNullLazy: TextView by lazy { findViewById(R.id.tv_null) }
    /**
     * Created in initData, so callbacks that use it with ?. do nothing if they run before then.
     */
    private var orderAdapter: OrderAdapter? = null
    /**
     * Order-status filter from the arguments; it is empty until initData, onEventBusCome skips
     * reloading while it is empty, and "-1" makes item clicks open refund details.
     */
    private var type = ""
    // 支付宝支付结果消息的 what 值
    private val sdkPayFlag = 1
    /**
     * Made in initView; startPay and sendWxPayRequest dereference it with !!, so they need
     * initView to have run.
     */
    private var api: IWXAPI? = null
    private val recyclerView: RecyclerView
        get() = recyclerViewLazy

    private val rlStatusRefresh: SmartRefreshLayout
        get() = rlStatusRefreshLazy

    private val tvNull: TextView
        get() = tvNullLazy

    /**
     * Sends a DELETE for one order; only on success does it toast and reload from page 1, while
     * failure is left to HttpCallback.
     */
    private fun deleteOrder(id: String) {
        EasyHttp.delete(this)
            .api(OrderRemove().setId(id))
            .request(object : HttpCallback<HttpResult<Objects>>(attachActivity) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("删除成功")
                    currentPage = 1
                    loadOrders(true)
                }
            })
    }

    /**
     * Same flow as deleteOrder but with a GET on OrderCancel; the list reloads only after the
     * server accepts the cancel.
     */
    private fun cancelOrder(id: String?) {
        EasyHttp.get(this)
            .api(OrderCancel().setId(id))
            .request(object : HttpCallback<HttpResult<Objects>>(attachActivity) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("取消成功")
                    currentPage = 1
                    loadOrders(true)
                }
            })
    }

    /**
     * Asks for page currentPage, 10 rows, of orders with status type; action-driven reloads pass
     * true to show a dialog, while the refresh and load-more gestures pass false.
     */
    private fun loadOrders(showDialog: Boolean) {
        EasyHttp.get(this)
            .api(
                OrderPageQuery()
                    .setOrderStatus(type)
                    .setCurrentPage(currentPage)
                    .setPageSize(10)
            )
            .request(object : HttpCallback<HttpResult<ApiData<List<Order>>>>(attachActivity, showDialog) {

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed later page ends its load-more here and is asked for again on the
                    // next load-more.
                    if (currentPage > 1) {
                        rlStatusRefresh.finishLoadMore()
                        currentPage--
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // Runs whether the request succeeds or fails, so the refresh or load-more
                    // spinner always stops: page 1 ends the refresh, any later page ends the
                    // load-more (a failed later page has ended its own in onFail).
                    if (currentPage == 1) {
                        rlStatusRefresh.finishRefresh()
                    } else {
                        rlStatusRefresh.finishLoadMore()
                    }
                }

                override fun onSucceed(result: HttpResult<ApiData<List<Order>>>) {
                    // An empty rows list on a later page changes nothing, so the rows already
                    // shown stay; on page 1 it shows tvNull without clearing the adapter.
                    val list: List<Order> = result.data.rows
                    if (list.isNotEmpty()) {
                        tvNull.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // Page 1 replaces the adapter contents and later pages append, so two full
                        // pages leave 20 rows.
                        if (currentPage == 1) {
                            orderAdapter?.clearData()
                            orderAdapter?.setData(list)
                        } else {
                            orderAdapter?.addData(list)
                        }
                    } else if (currentPage == 1) { //currentPage不为1的情况下，没数据，即为没有更多数据
                        tvNull.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }
            })
    }

    override fun getLayoutId(): Int = R.layout.fragment_my_orders

    override fun isRegisteredEventBus(): Boolean = true

    override fun initView() {
        rlStatusRefresh.setOnRefreshLoadMoreListener(this)
        // Made once per view; its install check in startPay comes before any pay request is sent.
        api = WXAPIFactory.createWXAPI(attachActivity, "YOUR_WECHAT_APP_ID", false)
    }

    override fun initData() {
        // Read before the adapter is built, because OrderAdapter receives the same type.
        type = getString(INTENT_KEY_TYPE)
        orderAdapter = OrderAdapter(attachActivity, type)
        orderAdapter!!.setOnOrderListener(this)
        orderAdapter!!.setOnItemClickListener(this)
        recyclerView.adapter = orderAdapter
        loadOrders(true)
    }

    fun payByAlipay(
        orderInfo: String
    ) {
        LogUtils.d("clclcl", "提交给支付宝的参数: $orderInfo")

        // payV2 is run off the main thread, and its result map goes back to the main thread as a
        // Message with what = sdkPayFlag, where mHandler can show toasts.
        val runnable = Runnable {
            val result = PayTask(attachActivity).payV2(orderInfo, true)

            val msg = Message()
            msg.what = sdkPayFlag
            msg.obj = result
            mHandler!!.sendMessage(msg)
        }

        Thread(runnable).start()
    }

    /**
     * Created with no Looper argument, so it delivers on the looper of the thread that builds the
     * fragment; it only reacts to what == sdkPayFlag.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == sdkPayFlag) {
                // 获取的payResult封装实例
                val map = msg.obj as Map<String, String>
                // The cast above assumes payV2 returned a string map; PayResult reads result and
                // resultStatus from it.
                val payResult = PayResult(map)
                val orderInfo = payResult.result
                val resultStatus = payResult.resultStatus
                // 其他状态值则为支付失败
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("支付成功")
                    // Posts 1118489, one of the three codes onEventBusCome answers, so this list
                    // reloads from page 1 after a successful Alipay payment.
                    EventBusUtil.sendEvent(EventBean(1118489, ""))
                    LogUtils.d("clclcl","支付宝返回的订单信息payResult: " + payResult)
                    LogUtils.d("clclcl","支付宝返回的订单信息resultInfo: " + orderInfo)
                } else {
                    toast("支付失败")
                    LogUtils.d("clclcl","支付失败: " + resultStatus)
                }
            }
        }
    }

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        // Only these three codes reload; the 1118499 code posted on a ChinaPay failure is not
        // among them, so a failed payment leaves the list as it is.
        if (event.code == 1118487 || event.code == 1118488 || event.code == 1118489) {
            if (!TextUtils.isEmpty(type)) {
                currentPage = 1
                loadOrders(true)
            }
        }
    }

    /**
     * A pull resets to page 1 without a dialog; onEnd then finishes the refresh because
     * currentPage is 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        loadOrders(false)
    }

    /**
     * Raised before the request; if it fails, onFail lowers it again, so page 3 failing returns
     * the cursor to 2 and the next load-more asks for 3 again.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        loadOrders(false)
    }

    /**
     * Copies the server-issued payment fields into the WeChat request unchanged, with packageX
     * going to packageValue.
     */
    private fun sendWxPayRequest(bean: AppOrderPayBean.PayParams) {
        val req = PayReq()
        req.appId = bean.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.nonceStr = bean.noncestr
        req.timeStamp = bean.timestamp
        req.packageValue = bean.packageX
        req.sign = bean.sign
        // Only hands the request to the WeChat API; no result is read back here.
        api!!.sendReq(req)
    }

    /**
     * 确认收货
     */
    private fun confirmReceipt(id: String?) {
        // Uses a GET on SignForRequest and, like cancelOrder, reloads page 1 only on success.
        EasyHttp.get(this)
            .api(SignForRequest().setId(id))
            .request(object : HttpCallback<HttpResult<Objects>>(attachActivity) {
                override fun onSucceed(result: HttpResult<Objects>) {
                    toast("确认收货成功")
                    currentPage = 1
                    loadOrders(true)
                }
            })
    }

    /**
     * Builds the JSON that startPay passes to the ChinaPay activity as the orderInfo extra, mostly
     * from payInfo fields; if a put throws JSONException, the fields added so far are still
     * returned.
     */
    private fun toJson(bean: AppOrderPayBean.PayParams): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Version", bean.version)
            jsonObject.put("BusiType", bean.busiType)
            jsonObject.put("MerId", bean.merId)
            jsonObject.put("MerBgUrl", bean.merBgUrl)
            jsonObject.put("RemoteAddr", bean.remoteAddr)
            jsonObject.put("MerOrderNo", bean.merOrderNo)
            jsonObject.put("OrderAmt", bean.orderAmt)
            jsonObject.put("TranDate", bean.tranDate)
            jsonObject.put("TranTime", bean.tranTime)
            jsonObject.put("AccessType", bean.accessType)
            jsonObject.put("TranType", bean.tranType)
            jsonObject.put("BankInstNo", bean.bankInstNo)
            jsonObject.put("CommodityMsg", bean.commodityMsg)
            jsonObject.put("Signature", bean.signature)
            jsonObject.put("CurryNo", bean.curryNo)
            // These seven keys are always sent as empty strings rather than taken from bean.
            jsonObject.put("SplitType", "")
            jsonObject.put("SplitMethod", "")
            jsonObject.put("MerSplitMsg", "")
            jsonObject.put("InstuId", "")
            jsonObject.put("MerResv", "")
            jsonObject.put("PayTimeOut", "")
            jsonObject.put("TimeStamp", "")
            jsonObject.put("RiskData", bean.riskData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    companion object {
        const val INTENT_KEY_TYPE = "type"
        /**
         * Stores type under INTENT_KEY_TYPE, which initData reads back.
         */
        fun newInstance(type: String?): OrdersFragment {
            val fragment = OrdersFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Picks the action from orderStatus: 1 asks before cancelling, 6, 10, 9, 7, 104 and 100 open
     * refund details, 2 opens the refund request, and any other status asks before deleting.
     */
    override fun onOrderAction(position: Int, bean: Order, orderStatus: Int) {
        when (orderStatus) {
            1 -> TipsThreeDialogs.TipsThreeDialogBuilder(attachActivity)
                .setTitleText("您确定要取消订单吗")
                .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        cancelOrder(bean.id)
                    }
                }).show()
            // Status 104 also appears in onOrderActionText, so such an order gets both refund
            // details here and appraisal there.
            6, 10, 9, 7, 104, 100 -> OrderRefundDetailsActivity.start(attachActivity, bean.id)
            2 -> OrderRefundActivity.start(attachActivity, bean.id)
            else -> TipsThreeDialogs.TipsThreeDialogBuilder(attachActivity)
                .setTitleText("您确定要删除订单吗")
                .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        deleteOrder(bean.id)
                    }
                }).show()
        }
    }

    /**
     * Second action button: 1 offers a payment method, 104 and 4 open appraisal, and 3 and any
     * unlisted status both ask to confirm receipt.
     */
    override fun onOrderActionText(position: Int, id: String, orderStatus: Int) {
        when (orderStatus) {
            1 -> {
                // The choices are added in the order startPay decodes: 0 Alipay, 1 WeChat, 2
                // ChinaPay.
                val payPlatList = ArrayList<String>()
                payPlatList.add("支付宝")
                payPlatList.add("微信")
                payPlatList.add("银联支付")
                ChoiceDialog.Builder(attachActivity)
                    .setList(payPlatList)
                    .setListener(object : ChoiceDialog.OnChoiceListener<Any> {
                        override fun onSelected(dialog: BaseDialog, position: Int, obj: Any) {
                            startPay(position, id)
                        }
                    }).show()
            }
            3 -> TipsThreeDialogs.TipsThreeDialogBuilder(attachActivity)
                .setTitleText("您确定收到货了吗")
                .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        confirmReceipt(id)
                    }
                }).show()
            // Opens appraisal with the order id for either status.
            104,4 ->
                AppraiseActivity.start(attachActivity, id)
            else -> TipsThreeDialogs.TipsThreeDialogBuilder(attachActivity)
                .setTitleText("您确定收到货了吗")
                .setListener(object : TipsThreeDialogs.OnThreeButtonListener {
                    override fun onConfirm(dialog: BaseDialog) {
                        confirmReceipt(id)
                    }
                }).show()
        }
    }

    /**
     * The WeChat install check comes before the request, so no payment is created on the server
     * when WeChat is missing.
     */
    private fun startPay(payType: Int, id: String) {
        if (payType == 1) {
            if (!api!!.isWXAppInstalled) {
                toast("未安装微信")
                return
            }
        }
        var tradeType = ""
        // Any position other than 0 or 1 is treated as CHINAPAY.
        when (payType) {
            0 -> {
                tradeType = "ALIPAY"
            }
            1 -> {
                tradeType = "WXPAY"
            }
            else -> {
                tradeType = "CHINAPAY"
            }
        }
        // The request takes a list of order ids; this screen always sends exactly one.
        val list: MutableList<String> = ArrayList()
        list.add(id)
        EasyHttp.post(this)
            .api(
                PayOrderListRequest().setTradeType(tradeType)
                    .setOrderList(list)
            )
            .request(object : HttpCallback<HttpResult<AppOrderPayBean>>(attachActivity) {
                override fun onSucceed(result: HttpResult<AppOrderPayBean>) {
                    val bean: AppOrderPayBean = result.data
                    // Branches on the same payType that chose tradeType, so the payInfo shape used
                    // matches the method requested.
                    if (payType == 0) {
                        payByAlipay(bean.payInfo.aliPay)
                    } else if (payType == 1) {
                        sendWxPayRequest(bean.payInfo)
                    } else {
                        // The ChinaPay branch builds its intent on a new thread and starts
                        // MainActivity with request code 100, which onActivityResult checks.
                        object : Thread() {
                            override fun run() {
                                val context = getContext()
                                Utils.setPackageName(context?.packageName)
                                val intent =
                                    Intent(getContext(), MainActivity::class.java)
                                // payInfo turned into JSON goes in as orderInfo, alongside the
                                // mode extra.
                                val data = toJson(bean.payInfo).toString()
                                intent.putExtra("orderInfo", data)
                                intent.putExtra("mode", "00")
                                startActivityForResult(intent, 100)
                            }
                        }.start()
                    }
                }
            })
    }

    /**
     * Opens refund details when the list type is "-1", and otherwise order details with the
     * current type; both take the id of the row at position.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (type == "-1") {
            OrderRefundDetailsActivity.start(attachActivity, orderAdapter?.getItem(position)?.id)
        } else {
            OrderDetailsActivity.start(attachActivity, type, orderAdapter?.getItem(position)?.id)
        }
    }

    /**
     * Request code 100 matches the startActivityForResult call in startPay's third branch, so only
     * that result is handled; when CPGlobalInfo.payType is "WXP" or "ALP" the result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ("WXP" == CPGlobalInfo.payType || "ALP" == CPGlobalInfo.payType) {
        } else {
            if (requestCode == 100) {
                if (data != null) {
                    // A missing intent or resultInfo ends here with no toast and no event.
                    val resultInfo = data.getSerializableExtra("resultInfo") as ResultInfo?
                    if (resultInfo != null) {
                        val respCode = resultInfo.respCode
                        val respMsg = resultInfo.respMsg
                        val orderInfo = resultInfo.orderInfo
                        // "0000" counts as success and posts 1118489, which reloads the list; any
                        // other code toasts failure and posts 1118499, which onEventBusCome does
                        // not handle.
                        if ("0000" == respCode) {
                            toast("支付成功")
                            //提示所有页面更新
                            EventBusUtil.sendEvent(EventBean(1118489, ""))
                        } else {
                            toast("支付失败")
                            //提示所有页面更新
                            EventBusUtil.sendEvent(EventBean(1118499, ""))
                        }
                    }
                }
            }
        }
    }
}
