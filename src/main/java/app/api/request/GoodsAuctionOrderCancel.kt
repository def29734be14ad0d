package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Cancels an auction order by number; also implements IRequestType, and getType() picks JSON encoding.
 */
class GoodsAuctionOrderCancel : IRequestApi, IRequestType {
    @JvmField var orderNo: String? = null
    override fun getApi(): String = "/goodsAuctionOrder/cancel"
    /**
     * Only request classes implementing IRequestType override getType(); here it selects JSON.
     */
    override fun getType(): BodyType = BodyType.JSON

    fun setOrderNo(orderNo: String?): GoodsAuctionOrderCancel {
        this.orderNo = orderNo
        return this
    }
}
