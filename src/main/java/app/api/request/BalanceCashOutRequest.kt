/*
 * Builds the balance cash-out call for EasyHttp. getApi supplies the path, the private fields hold
 * the parameter values, and getType asks for them to be sent as a JSON body. Each setter stores
 * its argument as given and returns the same instance, so callers can chain the setters in any
 * order before handing the object to EasyHttp.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class BalanceCashOutRequest (): IRequestApi, IRequestType {

    override fun getApi(): String {
        return "/customer/t2/balanceCashOut"
    }

    private var balanceType: String? = null
    private var password: String? = null
    private var payType: String? = null
    private var value: String? = null
    private var useIntegral: Boolean? = null

    fun setBalanceType(balanceType: String?): BalanceCashOutRequest {
        this.balanceType = balanceType
        return this
    }

    fun setPassword(password: String?): BalanceCashOutRequest {
        this.password = password
        return this
    }

    fun setPayType(payType: String?): BalanceCashOutRequest {
        this.payType = payType
        return this
    }

    fun setValue(value: String?): BalanceCashOutRequest {
        this.value = value
        return this
    }

    fun setUseIntegral(useIntegral: Boolean?): BalanceCashOutRequest {
        this.useIntegral = useIntegral
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
