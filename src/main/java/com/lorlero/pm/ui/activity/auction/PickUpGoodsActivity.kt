/*
 * Shows an auction item the user is about to pick up, picks a delivery address for it and sends
 * the pick-up request. start packs the item's id, image, name, price and count into the Intent,
 * and initData reads them back with the same keys while fetching the address list and taking its
 * first entry as the default. Tapping the address area opens AddressActivity, and a chosen address
 * comes back as event 1118486, which replaces the shown address and shipId. Confirming needs a
 * non-empty shipId, goes through a dialog, and on success closes the screen after a delay and
 * posts event 1118487.
 */
package com.lorlero.pm.ui.activity.auction

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.shop.image.ImageLoader
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.PickGoodsRequest
import app.api.request.ShipAddressPageRequest
import com.lorlero.pm.http.response.AddressListBean
import com.lorlero.pm.ui.activity.user.AddressActivity
import app.ui.dialog.TipsThreeDialogs
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import java.util.Objects

/**
 * 提货拍品
 */
class PickUpGoodsActivity : AppActivity() {

     //收货地址信息
    private val rlAddress by lazy{findViewById<RelativeLayout>(R.id.rl_order_address)} //地址    //使用lazy实现懒加载
    /**
     * Shown in place of rlAddress when no address is known; every branch that sets one of the two
     * views sets the other too, so only one is ever visible.
     */
    private val tvNoAddress by lazy{findViewById<TextView>(R.id.tv_no_address)}  //没有地址
    private val tvOrderName by lazy {findViewById<TextView>(R.id.tv_order_name)} //姓名
    private val tvOrderPhone by lazy { findViewById<TextView>(R.id.tv_order_phone) } //手机号码
    private val tvOrderAddress by lazy { findViewById<TextView>(R.id.tv_order_address) } //地址详情

    //拍品信息
    private val imgPick by lazy{findViewById<ImageView>(R.id.img_pick)} //拍品图片
    private val tvName by lazy {findViewById<TextView>(R.id.tv_pick_name)}  //拍品名称
    private val tvMoney by lazy {findViewById<TextView>(R.id.tv_pick_money)} //拍品金额

    /**
     * These repeat the price and count with other wording; for a count of "3", tvNum shows "数量:
     * x3" and tvNum2 shows "共3件".
     */
    private val tvMoney2 by lazy {findViewById<TextView>(R.id.tv_pick_money2)}
    private val tvNum by lazy {findViewById<TextView>(R.id.tv_pick_num)}
    private val tvNum2 by lazy {findViewById<TextView>(R.id.tv_pick_num2)}

    /**
     * Null until the address list or an address event fills it in; it is sent as the ship id of
     * the pick-up request.
     */
    private var shipId: String? = null //默认提货地址id

    override fun getLayoutId(): Int {
        return R.layout.activity_pick_up_goods
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.bt_pick_ok, R.id.tv_no_address, R.id.rl_order_address)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        getAddressList()
        ImageLoader.load(getContext(), getString(EXTRA_IMAGE),imgPick)
        tvName.text = getString(EXTRA_NAME)
        // A price extra of "120" is shown as "¥120".
        tvMoney.text = "¥"+getString(EXTRA_PRICE)
        tvMoney2.text = "¥"+getString(EXTRA_PRICE)+""
        tvNum.text ="数量: x"+ getString(EXTRA_COUNT)
        tvNum2.text = "共"+getString(EXTRA_COUNT)+"件"
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.tv_no_address, R.id.rl_order_address -> {
                AddressActivity.start(this, "1")
            }

            R.id.bt_pick_ok -> {
                // isEmpty is true for both null and "", so the dialog never opens until an address
                // has set shipId.
                if (TextUtils.isEmpty(shipId)) {
                    toast( "请选择提取拍品地址")
                    return
                }
                // The request is only sent from ConfirmListener.onConfirm, so closing the dialog
                // any other way sends nothing.
                TipsThreeDialogs.TipsThreeDialogBuilder(getActivity())
                        .setTitleText("您确定要提取拍品吗")
                        .setListener(ConfirmListener(this))
                        .show()
            }
        }
    }

     //收获地址列表
    private fun getAddressList() {
        EasyHttp.get(this).api(ShipAddressPageRequest().setCurrentPage(1).setCurrentPage(1))
                .request(object : HttpCallback<HttpResult<ApiData<List<AddressListBean>>>>(this) {
                    @SuppressLint("SetTextI18n")
                    override fun onSucceed(result: HttpResult<ApiData<List<AddressListBean>>>) {
                        // isNullOrEmpty covers both a null and an empty rows list; otherwise the
                        // first row becomes the default address.
                        result.data.rows.run {
                            if (this.isNullOrEmpty()) {
                                rlAddress.visibility = View.GONE
                                tvNoAddress.visibility = View.VISIBLE
                            } else {
                                rlAddress.visibility = View.VISIBLE
                                tvNoAddress.visibility = View.GONE
                                tvOrderName.text = this[0].linkPerson
                                tvOrderPhone.text = this[0].linkPhone
                                tvOrderAddress.text = this[0].area + this[0].shipAddress
                                shipId = this[0].id
                            }
                        }
                    }
                })
    }

    /**
     * A nested class, not inner, so it gets the activity through its constructor; it can still
     * call the private getPickGoods because nested classes may reach the outer class's private
     * members.
     */
    private class ConfirmListener constructor(private val activity: PickUpGoodsActivity) : TipsThreeDialogs.OnThreeButtonListener {

        override fun onConfirm(dialog: BaseDialog) {
            activity.getPickGoods()
        }
    }

     //请求提货
    private fun getPickGoods() {
        // The item id comes from the EXTRA_ID value passed to start, the ship id from whatever
        // address was chosen last.
        EasyHttp.post(this).api(PickGoodsRequest().setId(getString(EXTRA_ID)).setShipId(shipId))
                .request(object : HttpCallback<HttpResult<Objects>>(this) {
                    override fun onSucceed(result: HttpResult<Objects>) {
                        toast( "提取拍品成功")
                        // The block runs 500 ms later, first finishing the screen and then posting
                        // event 1118487 with an empty string as data.
                        postDelayed({
                            finish()
                            EventBusUtil.sendEvent(EventBean(1118487, ""))
                        }, 500)
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        if (event.code == 1118486) {
            // The cast requires an AddressListBean as the data of this event code; the handling
            // below mirrors the non-empty branch of getAddressList.
            val bean = event.data as AddressListBean
            rlAddress.visibility = View.VISIBLE
            tvNoAddress.visibility = View.GONE
            tvOrderName.text = bean.linkPerson
            tvOrderPhone.text = bean.linkPhone
            tvOrderAddress.text = bean.area + bean.shipAddress
            shipId = bean.id
        }
    }

    /**
     * Returning true opts this screen into the event delivery that onEventBusCome depends on.
     */
    override fun isRegisteredEventBus(): Boolean {
        return true
    }

    companion object {

        const val EXTRA_ID = "id"
        const val EXTRA_IMAGE = "image"
        const val EXTRA_NAME = "name"
        const val EXTRA_PRICE = "price"
        const val EXTRA_COUNT = "count"

        //打开提货页面
        fun start(context: Context, id: String?,
                  image: String?,
                  name: String?,
                  price: String?,
                  count: String?) {
            val intent = Intent(context, PickUpGoodsActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_IMAGE, image)
            intent.putExtra(EXTRA_NAME, name)
            intent.putExtra(EXTRA_PRICE, price)
            // The count is stored under EXTRA_COUNT.
            intent.putExtra(EXTRA_COUNT, count)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
