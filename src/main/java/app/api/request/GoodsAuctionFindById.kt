/*
 * Fetches one auction goods record; the id set through setId() is its single parameter.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsAuctionFindById : IRequestApi {
    @JvmField var id: String? = null
    override fun getApi(): String = "/goods/auction/findAuctionById"

    fun setId(id: String?): GoodsAuctionFindById {
        this.id = id
        return this
    }
}
