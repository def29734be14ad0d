/*
 * Builds the request for the customer auth path, holding idCardNumber and name. Because getType()
 * returns BodyType.JSON, the library submits these fields as a JSON body.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class AuthCustomerRequest: IRequestApi, IRequestType {

    @JvmField
    var idCardNumber: String? = null

    @JvmField
    var name: String? = null

    /**
     * Setters return this, so both fields can be set in one chained expression.
     */
    fun setIdCardNumber(idCardNumber: String?): AuthCustomerRequest {
        this.idCardNumber = idCardNumber
        return this
    }

    fun setName(name: String?): AuthCustomerRequest {
        this.name = name
        return this
    }


    // 接口路径
    override fun getApi(): String {
        return "/customer/auth"
    }

    // 请求参数以 JSON 形式提交
    override fun getType(): BodyType {
        return BodyType.JSON

    }

}
