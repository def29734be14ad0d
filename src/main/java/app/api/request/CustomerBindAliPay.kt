package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Binds an Alipay account to the customer; encoded as JSON by getType().
 */
class CustomerBindAliPay : IRequestApi, IRequestType {
    @JvmField var alipayAccount: String? = null
    override fun getApi(): String = "/customer/bindAliPay"
    override fun getType(): BodyType = BodyType.JSON

    fun setAlipayAccount(alipayAccount: String?): CustomerBindAliPay {
        this.alipayAccount = alipayAccount
        return this
    }
}
