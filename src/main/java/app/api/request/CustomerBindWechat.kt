package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Binds a WeChat unionid to the customer, encoded as JSON by d().
 */
class CustomerBindWechat : c_2, j_2 {
    @JvmField var unionid: String? = null
    override fun a(): String = "/customer/bindWechat"
    override fun d(): a_2 = a_2.JSON

    fun setUnionid(unionid: String?): CustomerBindWechat {
        this.unionid = unionid
        return this
    }
}
