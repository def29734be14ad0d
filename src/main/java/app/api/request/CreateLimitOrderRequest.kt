/*
 * Describes the order-creation call at /limit/action/createOrder. Its only parameter is token,
 * sent in a JSON body as getType declares.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CreateLimitOrderRequest (): IRequestApi, IRequestType {

    override fun getApi(): String {
        return "/limit/action/createOrder"
    }

    private var token: String? = null

    fun setToken(token: String?): CreateLimitOrderRequest {
        this.token = token
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
