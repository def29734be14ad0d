package app.api.request

import com.hjq.http.config.IRequestApi

/**
 * Removes an auction order by id via the path from getApi().
 */
class GoodsAuctionOrderRemove : IRequestApi {
    @JvmField var id: String? = null
    override fun getApi(): String = "/goodsAuctionOrder/removeById"

    fun setId(id: String?): GoodsAuctionOrderRemove {
        this.id = id
        return this
    }
}
