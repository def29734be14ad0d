/*
 * Shows one order's goods and lets the user file a refund request with a written reason. start
 * passes the order id as an intent extra. initData attaches the goods adapter and loads the order
 * by that id, storing the result in detailBean. Pressing the confirm button runs getRefund. That
 * method needs the loaded detail and a reason of at least three characters before it posts the
 * refund, then it shows a tip, closes the screen and sends an event.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.OrderFindByIdRequest
import app.api.request.RefundGoodsRequest
import app.shop.model.OrderDetail
import app.ui.adapter.OrderListAdapter
import com.lorlero.pm.ui.dialog.TipDialog
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.lorlero.pm.widget.LinesEditView
import com.hjq.http.EasyHttp
import java.util.Objects

class OrderRefundActivity : AppActivity() {

    private val recyclerView: RecyclerView by lazy { this.findViewById(R.id.recyclerView) }
    private val tvName: TextView by lazy { this.findViewById(R.id.tv_order_goods_name) }
    private val etFeedback: LinesEditView by lazy { this.findViewById(R.id.et_feedback) }

    private var childAdapter: OrderListAdapter? = null
    /**
     * Null until the detail request succeeds; getRefund refuses to submit while it is still null
     * and only takes orderNo from it.
     */
    private var detailBean: OrderDetail? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_order_refund
    }
    companion object {
        const val EXTRA_ID = "id"

        /**
         * The id may be null; it is still stored under EXTRA_ID and read back by
         * getQueryOrdersById.
         */
        fun start(context: Context, id: String?) {
            val intent = Intent(context, OrderRefundActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            // 如果不是从 Activity Context 启动，加 FLAG_ACTIVITY_NEW_TASK
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun initData() {
        childAdapter = OrderListAdapter(this)
        recyclerView.setAdapter(childAdapter)

        getQueryOrdersById()
    }

    /**
     * 获取详情
     */
    private fun getQueryOrdersById(){
        // getString(EXTRA_ID) reads the extra that start put into the intent. A failed request
        // leaves detailBean null, so a later submit only shows a toast.
        EasyHttp.get(this)
            .api(OrderFindByIdRequest().setId(  getString(EXTRA_ID)))
            .request(object: HttpCallback<HttpResult<OrderDetail>>(this){
                override fun onSucceed(result: HttpResult<OrderDetail>) {
                    val detail = result.data
                    if (detail != null) {
                        this@OrderRefundActivity.detailBean = detail
                        //方便提交申请的时候用到
                        tvName.text = detail.shopName
                        // A missing or empty goods list skips setData, so the list keeps whatever
                        // it showed before.
                        if (detail.goodsList != null && detail.goodsList!!.isNotEmpty()) {
                            childAdapter!!.setData(detail.goodsList!!)
                        }
                    }
                }


            })
    }

    /**
     * 提交退款申请
     */
    private fun getRefund(){
        // 1. 空值检查
        if (detailBean  == null) {
            toast("暂未获取到数据")
            return
        }

        // 2. 理由验证
        val content = etFeedback.getContentText().trim()
        // The length is counted after trimming, so "  ab " becomes "ab" with length 2 and is
        // rejected.
        if (content.length < 3) {
            toast("请填写退款原因,不少于3个字")
            return
        }

        //提交退款申请
        EasyHttp.post(this)
            .api(
                RefundGoodsRequest()
                    .setOrderNo(detailBean?.orderNo)
                    .setRemark(etFeedback.getContentText())
            )
            .request(object : HttpCallback<HttpResult<Objects>>(this) {
                override fun onSucceed(result: HttpResult<Objects>) {
                        TipDialog.Builder(this@OrderRefundActivity.getContext())
                            .setMessage("提交申请成功")
                            .show()
                        // The 500 ms delay keeps the tip dialog visible briefly. Then finish()
                        // runs first, and after it an EventBean with code 1118487 and an empty
                        // payload goes out on the event bus.
                        this@OrderRefundActivity.postDelayed({
                            finish()
                            EventBusUtil.post(EventBean(1118487, ""))
                        }, 500)
                }
            })
    }

    /**
     * Every click hides the keyboard first; only the confirm button's id leads to a submit.
     */
    override fun onClick(view: View?){
        hideKeyboard(view)
        when (view?.id) {
            R.id.tv_refund_ok -> {
                getRefund()
            }
        }
    }


    /**
     * Registers the confirm button so that its clicks reach onClick.
     */
    override fun initView(savedInstanceState: Bundle?) {

        // 需要点击监听的view
        setOnClickListener(R.id.tv_refund_ok)
    }
}
