/*
 * Lets the user sign an auction contract by entering an SMS verification code. On load, initData
 * sends a SendSmsRequest for the contract id passed to start. Tapping the countdown view requests
 * a code for the stored phone number. Tapping the sign button checks that a code was entered, then
 * sends an AuctionTransfer built from the three extras and that code. A successful transfer opens
 * a MessageDialog with the returned order id, and either of two event-bus codes closes the screen.
 */
package com.lorlero.pm.ui.activity.auction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.lorlero.pm.R
import com.hjq.widget.view.CountdownView
import com.lorlero.pm.aop.SingleClick
import com.lorlero.pm.app.AppActivity
import app.api.request.VerifyCodeRequest
import app.api.request.AuctionTransfer
import app.api.request.SendSmsRequest
import app.shop.model.RaiseOrder
import app.net.api.HttpResult as HttpData
import com.lorlero.pm.http.callback.HttpCallback
import app.util.UserPrefs
import com.lorlero.pm.utils.eventbus.EventBean
import com.lorlero.pm.ui.dialog.MessageDialog
import com.hjq.http.EasyHttp
import java.util.Objects

class SignContractActivity : AppActivity() {

    companion object {
        const val EXTRA_CONTACT_ID = "contactId"
        const val EXTRA_SCALE = "scale"
        const val EXTRA_GOODS_ID = "goodsId"

        /**
         * Any of the three values may be null, and each is stored under the same key that
         * getAuctionTransfer and geCodeContract later read back.
         */
        fun start(context: Context, goodsId: String?, scale: String?, contactId: String?) {
            val intent = Intent(context, SignContractActivity::class.java)
            intent.putExtra(EXTRA_GOODS_ID, goodsId)
            intent.putExtra(EXTRA_SCALE, scale)
            intent.putExtra(EXTRA_CONTACT_ID, contactId)
            // A non-Activity context needs a new task to start an activity
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val etCode by lazy { findViewById<EditText>(R.id.et_register_code) }

    private val mCountdownView by lazy { findViewById<CountdownView>(R.id.cv_pay_countdown) }

    override fun getLayoutId(): Int = R.layout.activity_sign_contract

    override fun isRegisteredEventBus(): Boolean = true

    /**
     * Only codes 1118488 and 1118489 close the activity; every other event is handled by the
     * superclass alone.
     */
    override fun onEventBusCome(event: EventBean<*>) {
        super.onEventBusCome(event)
        if (event.getCode()==1118488||event.getCode()==1118489){
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both clickable views share the single onClick handler, which tells them apart by view
        // id.
        setOnClickListener(R.id.btn_sign_ok,R.id.cv_pay_countdown)
    }

    @SingleClick
    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id==R.id.btn_sign_ok){
            // Trimming makes a whitespace-only entry count as empty, so it is rejected before any
            // request is sent.
            val code = etCode.text.toString().trim()
            if (TextUtils.isEmpty(code)) {
                toast("请输入验证码")
                return
            }
            getAuctionTransfer(code)
        }else if (view?.id==R.id.cv_pay_countdown){
            getGetCode()
        }
    }

    private fun getGetCode(){
        // The countdown starts only inside onSucceed, so a failed send leaves it stopped.
        EasyHttp.post(this)
            .api(VerifyCodeRequest().setPhone(UserPrefs.getPhone()))
            .request(object :HttpCallback<HttpData<Objects>>(this){
                override fun onSucceed(result: HttpData<Objects>) {
                    toast(R.string.common_code_send_hint)
                    mCountdownView.start()
                }
            })
    }

    private fun getAuctionTransfer(verifyCode:String){
        EasyHttp.get(this)
            .api(AuctionTransfer().setGoodsId(getString(EXTRA_GOODS_ID))
                .setIncrRate(getString(EXTRA_SCALE))
                .setContactId(getString(EXTRA_CONTACT_ID))
                .setVerifyCode(verifyCode))
            .request(object :HttpCallback<HttpData<RaiseOrder>>(getActivity()){
                override fun onSucceed(result: HttpData<RaiseOrder>) {
                    val data = result.getData()
                    // A success response without data gets a toast and no dialog.
                    if (data==null) {
                        toast("数据获取失败")
                        return
                    }
                    // The dialog is handed the returned order id along with a success message.
                    MessageDialog.Builder(this@SignContractActivity.getActivity(), data.getOrderId())
                        .setMessage("已调用您的数字证书签署成功，页面即将跳转。")
                        .show()
                }
            })
    }

    private fun geCodeContract() {
        // This request is sent with only the contact id extra, and its success callback does
        // nothing.
        EasyHttp.get(this)
            .api(SendSmsRequest().setContractId(getString(EXTRA_CONTACT_ID)))
            .request(object :HttpCallback<HttpData<Objects>>(this){
                override fun onSucceed(data: HttpData<Objects>) {

                }
            })

    }

    override fun initData() {
        // Runs as soon as the screen's data is initialised, without any user action.
        geCodeContract()
    }
}
