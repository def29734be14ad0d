package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Sends contractId as a JSON body, because getType() returns BodyType.JSON.
 */
class SendSmsRequest: IRequestApi, IRequestType {

    @JvmField
    var contractId: String? = null

    fun setContractId(contractId: String?): SendSmsRequest {
        this.contractId = contractId
        return this
    }


    // 接口路径
    override fun getApi(): String {
        return "/bestsign/sendSms"
    }

    // 请求参数以 JSON 形式提交
    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
