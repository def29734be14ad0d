package app.api.request

import d.m.e.j.c_2

/**
 * Fetches one auction goods record by id.
 */
class GoodsAuctionFindById : c_2 {
    @JvmField var id: String? = null
    override fun a(): String = "/goods/auction/findAuctionById"

    fun setId(id: String?): GoodsAuctionFindById {
        this.id = id
        return this
    }
}
