/*
 * Lets the user create or edit a shipping address. The companion start methods put a type flag,
 * and optionally an AddressListBean, into the Intent. initData reads them back to set the title
 * and prefill the form. AddressDialog fills the region label, and the confirm button checks the
 * input, then sends a POST when the type is "0" and a PUT otherwise. On success the screen
 * finishes and posts an EventBean with code 1118485 through EventBusUtil.
 */
package com.lorlero.pm.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorlero.pm.R
import com.lorlero.pm.app.AppActivity
import com.lorlero.pm.http.callback.HttpCallback
import app.net.api.HttpResult
import app.api.request.ShipAddressPushRequest
import app.api.request.ShipAddressUpdate
import com.lorlero.pm.http.response.AddressListBean
import com.lorlero.pm.ui.dialog.AddressDialog
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.utils.eventbus.EventBusUtil
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.widget.view.SwitchButton
import java.util.Objects

/**
 * 新增/编辑地址
 * */
class AddressAddActivity :AppActivity(){

    /**
     * Mode flag taken from the intent: "0" means create with a POST, and any other value means
     * edit with a PUT and a different title.
     */
    private var type: String ="0"
    /**
     * Holds the last region picked in the dialog and passes it back to AddressDialog so the dialog
     * reopens on that province and city; the requests send the label text, not these fields.
     */
    private var province: String? =""
    private var city: String? =""
    private var area: String? =""


    override fun getLayoutId(): Int {
        return R.layout.activity_add_address
    }

    override fun initView(savedInstanceState: Bundle?) {
        setOnClickListener(R.id.tv_address_select,R.id.btn_add_ok)

        // These ARGB literals are too large for Int, so Kotlin types them as Long; toInt keeps the
        // same 32 bits as a colour int.
        mSwitchButton.setColor(0xffb40019.toInt(),
            0xffb40019.toInt(),
            0xffE5E5E5.toInt(),
            0xffE5E5E5.toInt(),
            0xffE5E5E5.toInt())

    }

    override fun initData() {
        type=getString(INTENT_KEY_TYPE)
        if (type=="0"){
            setTitle("新建收货地址")
        }else{
            setTitle("修改收货地址")
        }

        // Present only when the activity is launched through the editing start method; the switch
        // is turned on only when isDefault equals "1".
        val bean = getParcelable<AddressListBean>(INTENT_KEY_BEAN)
        if (bean != null) {
            etName.setText(bean.linkPerson)
            etPhone.setText(bean.linkPhone)
            etAddress.setText(bean.shipAddress)
            tvAddress.text=bean.area
            mSwitchButton.setChecked(bean.isDefault=="1")
        }
    }

    /**
     * Each view is looked up on first access, so it must not be read before the layout from
     * getLayoutId is set.
     */
    private val etName: EditText by lazy { findViewById(R.id.et_address_name) }
    private val etPhone: EditText by lazy { findViewById(R.id.et_address_phone) }
    private val etAddress: EditText by lazy { findViewById(R.id.et_address_address) }
    private val tvAddress: TextView by lazy { findViewById(R.id.tv_address_select) }
    private val mSwitchButton: SwitchButton by lazy { findViewById(R.id.sb_address_switch) }

    override fun onClick(view: View?) {
        hideKeyboard(view)
        if (view?.id == R.id.tv_address_select) {
            AddressDialog.Builder(this)
                .setProvince(province) // 设置省份数据
                .setCity(city) // 设置城市数据
                .setListener(object : AddressDialog.OnListener{
                    override fun onSelected(dialog: BaseDialog?, province: String?, city: String?, area: String?) {
                        if (tvAddress== null) {
                            return
                        }
                        // For example, picks "A", "B" and "C" give "ABC"; if the label already
                        // shows that text, the stored fields stay as they are.
                        val addressName = province + city + area
                        if (tvAddress.text==addressName) {
                            return
                        }
                        this@AddressAddActivity.province=province
                        this@AddressAddActivity.city=city
                        this@AddressAddActivity.area=area
                        tvAddress.text=("$province$city$area")
                    }
                })
                .show()
        } else if (view?.id == R.id.btn_add_ok) {
            // Every value is trimmed, so input made only of spaces fails the checks below. The
            // checks run in order, and the first one that fails shows a toast and stops.
            val name= etName.text.toString().trim()
            val phone = etPhone.getText().toString().trim()
            val address = etAddress.getText().toString().trim()
            val area=tvAddress.text.toString().trim()

            if (TextUtils.isEmpty(name)) {
                toast("请输入姓名")
                return
            }
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号")
                return
            }
            if (TextUtils.isEmpty(area)) {
                toast("请选择省市区")
                return
            }
            // The literal prompt text also counts as no region chosen.
            if (area =="请选择") {
                toast("请选择省市区")
                return
            }
            if (TextUtils.isEmpty(address)) {
                toast("请输入详细地址")
                return
            }

            if (type=="0") {
                setAddAddress(name,phone,area,address)
            } else {
                setUpdateAddress(name,phone,area,address)
            }

        }
    }


    private fun setAddAddress(
        name: String,
        phone: String,
        area: String,
        address: String,
    ) {
        // Sends the switch state as "1" or "0", the same encoding initData reads back.
        val isDefualt=if (mSwitchButton.isChecked()) "1"  else "0"
        EasyHttp.post(this).api(ShipAddressPushRequest().setLinkPerson(name)
            .setLinkPhone(phone)
            .setArea(area)
            .setShipAddress(address)
            .setIsDefault(isDefualt)
        ).request(object : HttpCallback<HttpResult<Objects>>(this) {

            // Finishes the screen first, then posts the event with an empty payload.
            override fun onSucceed(result: HttpResult<Objects>) {
                toast("添加成功")
                finish()
                EventBusUtil.sendEvent(EventBean(1118485,""))
            }
        })
    }

    private fun setUpdateAddress(
        name: String,
        phone: String,
        area: String,
        address: String,
    ) {
        // Reads the launching bean again only to supply the record id for the PUT.
        val bean = getParcelable<AddressListBean>(INTENT_KEY_BEAN)

        val isDefualt=if (mSwitchButton.isChecked()) "1"  else "0"
        EasyHttp.put(this).api(ShipAddressUpdate()
            .setId(bean.id)
            .setLinkPerson(name)
            .setLinkPhone(phone)
            .setArea(area)
            .setShipAddress(address)
            .setIsDefault(isDefualt)

        ).request(object : HttpCallback<HttpResult<Objects>>(this) {

            override fun onSucceed(result: HttpResult<Objects>) {
                toast("添加成功")
                finish()
                EventBusUtil.sendEvent(EventBean(1118485,""))
            }
        })
    }

    companion object{
        const val INTENT_KEY_BEAN= "bean"
        const val INTENT_KEY_TYPE= "type"
        /**
         * 编辑
         * */
        fun start(
            context: Context,
            bean: AddressListBean?,
            type: String?,
        ) {
            val intent = Intent(context, AddressAddActivity::class.java)
            intent.putExtra(INTENT_KEY_BEAN, bean)
            intent.putExtra(INTENT_KEY_TYPE, type)
            // An activity started from a context that is not an Activity, such as the application
            // context, needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * 新增
         * */
        fun start(
            context: Context,
            type: String?,
        ) {
            // Puts no bean in the Intent, so initData leaves the form empty.
            val intent = Intent(context, AddressAddActivity::class.java)
            intent.putExtra(INTENT_KEY_TYPE, type)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
