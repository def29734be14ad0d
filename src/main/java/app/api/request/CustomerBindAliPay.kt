package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Binds an Alipay account to the customer; encoded as JSON by d().
 */
class CustomerBindAliPay : c_2, j_2 {
    @JvmField var alipayAccount: String? = null
    override fun a(): String = "/customer/bindAliPay"
    override fun d(): a_2 = a_2.JSON

    fun setAlipayAccount(alipayAccount: String?): CustomerBindAliPay {
        this.alipayAccount = alipayAccount
        return this
    }
}
