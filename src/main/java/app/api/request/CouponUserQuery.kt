package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Queries the user's coupon for an amount; implements IRequestType and sends JSON via getType().
 */
class CouponUserQuery : IRequestApi, IRequestType {
    @JvmField var amount: String? = null
    override fun getApi(): String = "/coupon/queryUserCoupon"
    override fun getType(): BodyType = BodyType.JSON

    fun setAmount(amount: String?): CouponUserQuery {
        this.amount = amount
        return this
    }
}
