package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Binds a WeChat unionid to the customer, encoded as JSON by getType().
 */
class CustomerBindWechat : IRequestApi, IRequestType {
    @JvmField var unionid: String? = null
    override fun getApi(): String = "/customer/bindWechat"
    override fun getType(): BodyType = BodyType.JSON

    fun setUnionid(unionid: String?): CustomerBindWechat {
        this.unionid = unionid
        return this
    }
}
