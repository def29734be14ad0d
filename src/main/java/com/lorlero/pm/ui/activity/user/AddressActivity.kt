/*
 * Shows the user's shipping addresses in a swipeable list, loaded from the server when the page
 * opens and loaded again whenever an event with code 1118485 arrives. Deleting an address first
 * asks for confirmation in a dialog, then sends a delete request. When that succeeds, the row is
 * removed and an event carrying the id is posted. Whenever the list ends up empty, the empty-state
 * text replaces the list and UserPrefs records that no address exists. The "type" extra passed to
 * start controls tapping: with "1", a tapped address is posted as an event and the page closes.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.we.swipe.helper.WeSwipe
import cn.we.swipe.helper.WeSwipeHelper
import com.lorlero.pm.R
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.ApiData
import app.net.api.HttpResult
import app.api.request.ShipAddressDeleteRequest
import app.api.request.ShipAddressPageRequest
import com.lorlero.pm.http.response.AddressListBean
import app.ui.adapter.AddressAdapter
import app.ui.dialog.TipsThreeDialogs
import app.util.UserPrefs
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import java.util.Objects

class AddressActivity : AppActivity(),
    AddressAdapter.OnDeleteListener, AddressAdapter.OnItemClickListener, AddressAdapter.OnReviseListener {

    /**
     * Created in initData; the callbacks below dereference it with !!, so they rely on initData
     * having run first.
     */
    private var addressAdapter: AddressAdapter? = null

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val tvNull by lazy { findViewById<TextView>(R.id.tv_null) }
    override fun getLayoutId(): Int = R.layout.activity_shipping_address

    override fun isRegisteredEventBus(): Boolean = true
    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_address_ok)
    }

    override fun initData() {
        // Any extra other than "1", including a missing one, gives the second title.
        title = if (getString(TYPE_KEY) == "1") "添加地址" else "收货地址"
        addressAdapter = AddressAdapter(this)
        addressAdapter!!.setOnItemClickListener(this)
        addressAdapter!!.setOnDeleteListener(this)
        addressAdapter!!.setReviseOnListener(this)
        recyclerView.adapter = addressAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The same swipe manager is handed to the adapter so rows and the swipe helper share it.
        val manager = WeSwipe.attach(recyclerView).setType(WeSwipeHelper.SWIPE_ITEM_TYPE_FLOWING)
        addressAdapter?.setWeSwipe(manager)

        // Initial load; onEventBusCome repeats this call to refresh.
        getAddressList()

    }

    private fun getAddressList() {
        EasyHttp.get(this).api(ShipAddressPageRequest()).request(object : HttpCallback<HttpResult<ApiData<List<AddressListBean>>>>(this) {
                override fun onSucceed(result: HttpResult<ApiData<List<AddressListBean>>>) {
                        val list = result.data.rows
                        // Clearing before setData means a refetch starts from an empty adapter.
                        if (list.isNotEmpty()) {
                            UserPrefs.setAddress(true)
                            tvNull.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                            addressAdapter!!.clear()
                            addressAdapter!!.setData(list)
                        } else {
                            tvNull.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            UserPrefs.setAddress(false)
                        }
                    }
            })
    }


    /**
     * 删除地址
     */
    private fun deleteAddress(id: String, position: Int) {
        // The single id goes into the request's ids field.
        EasyHttp.delete(this).api(ShipAddressDeleteRequest().setIds(id)).request(object : HttpCallback<HttpResult<Objects>>(this) {
            override fun onSucceed(result: HttpResult<Objects>) {
                        toast("删除成功")
                        // The position was captured when the dialog opened, not when the request
                        // finished.
                        addressAdapter!!.removeItem(position)
                        EventBusUtil.post(EventBean(1118500, id))
                        // Mirrors the empty branch of getAddressList once the last row is removed.
                        if (addressAdapter?.addresses?.size!! <= 0) {
                            tvNull.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            UserPrefs.setAddress(false)
                        }
                    }
        })
    }

    companion object {
        const val TYPE_KEY = "type"

        /**
         * @param type 为 "1" 时点击地址会回传所选地址并关闭页面
         */
        fun start(context: Context, type: String?) {
            val intent = Intent(context, AddressActivity::class.java)
            intent.putExtra(TYPE_KEY, type)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * [AddressAdapter.OnDeleteListener]，删除确认
     *
     * @param position 位置
     */
    @SingleClick
    override fun onDelete(position: Int) {
        // Nothing is deleted here; the request only runs from the dialog's confirm button.
        TipsThreeDialogs.TipsThreeDialogBuilder(this)
            .setTitleText("您确定要删除地址吗")
            .setListener(DeleteConfirmListener(this, addressAdapter?.getItem(position), position))
            .show()
    }

    /**
     * Keeps the bean and position taken when the dialog opened, so confirming deletes that row.
     */
    private class DeleteConfirmListener(
        private val activity: AddressActivity,
        private val bean: AddressListBean?, private val position: Int,

    ) : TipsThreeDialogs.OnThreeButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            activity.deleteAddress(bean!!.id, position)
        }

        // Declining only closes the dialog; the address stays.
        override fun onCancel(dialog: BaseDialog?) {
        }
    }

    @SingleClick
    override fun onClick(view: View?) {
        // Hides the keyboard before another page opens.
        hideKeyboard(view)
        when (view?.id) {
            // The add button passes "0", while onRevise passes the bean together with "1".
            R.id.tv_address_ok ->
                AddressAddActivity.start(activity, "0")
            else -> {
            }
        }
    }

    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        when {
            // Any other code is left to the base class alone.
            event.code == 1118485 -> {
                getAddressList()
            }
        }
    }

    /**
     * 修改地址
     *
     * @param bean AddressListBean
     */
    override fun onRevise(bean: AddressListBean?) {
        AddressAddActivity.start(activity, bean, "1")
    }

    /**
     * 单击地址
     *
     * @param position 位置
     */
    override fun onItemClick(position: Int) {
        // Outside "1" mode, tapping a row does nothing.
        if (getString(TYPE_KEY) == "1") {
            val item = addressAdapter?.getItem(position)
            // The selected bean, which may be null, is posted before the page closes.
            EventBusUtil.post(EventBean(1118486, item))
            finish()
        }
    }
}
