package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Sends the ID card number and the name as a JSON body; neither value is checked here.
 */
class AuthCustomerRequest: c_2, j_2 {

    @JvmField
    var idCardNumber: String? = null

    @JvmField
    var name: String? = null

    fun setIdCardNumber(idCardNumber: String?): AuthCustomerRequest {
        this.idCardNumber = idCardNumber
        return this
    }

    fun setName(name: String?): AuthCustomerRequest {
        this.name = name
        return this
    }


    // 接口路径
    override fun a(): String {
        return "/customer/auth"
    }

    // 请求参数以 JSON 形式提交
    override fun d(): a_2 {
        return a_2.JSON

    }

}
