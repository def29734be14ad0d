package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Sends contractId as a JSON body, because d() returns a_2.JSON.
 */
class SendSmsRequest: c_2, j_2 {

    @JvmField
    var contractId: String? = null

    fun setContractId(contractId: String?): SendSmsRequest {
        this.contractId = contractId
        return this
    }


    // 接口路径
    override fun a(): String {
        return "/bestsign/sendSms"
    }

    // 请求参数以 JSON 形式提交
    override fun d(): a_2 {
        return a_2.JSON
    }
}
