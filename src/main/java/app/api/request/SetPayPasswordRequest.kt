/*
 * Describes the call that sets a payment password from a password, its duplicate and an SMS code,
 * sent as JSON per getType. The setters store each value as given, with no comparison between
 * them, and return this for chaining.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class SetPayPasswordRequest : IRequestApi,IRequestType {

    override fun getApi(): String {
        return "/customer/setpaypass"
    }

    private var duplicatePassword: String? = null
    private var password: String? = null
    private var smsCode: String? = null

    fun setDuplicatePassword(duplicatePassword: String?): SetPayPasswordRequest {
        this.duplicatePassword = duplicatePassword
        return this
    }

    fun setPassword(password: String?): SetPayPasswordRequest {
        this.password = password
        return this
    }

    fun setSmsCode(smsCode: String?): SetPayPasswordRequest {
        this.smsCode = smsCode
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
