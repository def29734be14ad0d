/*
 * Loads a single auction order by id; setId() stores the id and returns this for chaining.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsAuctionOrderFindById : IRequestApi {
    @JvmField var id: String? = null
    override fun getApi(): String = "/goodsAuctionOrder/findById"

    fun setId(id: String?): GoodsAuctionOrderFindById {
        this.id = id
        return this
    }
}
