package app.api.request

import d.m.e.j.c_2

/**
 * Fetches one auction order by id.
 */
class GoodsAuctionOrderFindById : c_2 {
    @JvmField var id: String? = null
    override fun a(): String = "/goodsAuctionOrder/findById"

    fun setId(id: String?): GoodsAuctionOrderFindById {
        this.id = id
        return this
    }
}
