package app.api.request

import d.m.e.j.c_2

/**
 * Removes an auction order by id via the path from a().
 */
class GoodsAuctionOrderRemove : c_2 {
    @JvmField var id: String? = null
    override fun a(): String = "/goodsAuctionOrder/removeById"

    fun setId(id: String?): GoodsAuctionOrderRemove {
        this.id = id
        return this
    }
}
