package app.api.request

import d.m.e.j.c_2

/**
 * Fetches the transfer order for the goods whose id is set.
 */
class AuctionTransferOrderQuery : c_2 {
    @JvmField var goodsId: String? = null
    override fun a(): String = "/auction/getTransferOrder"

    fun setGoodsId(goodsId: String?): AuctionTransferOrderQuery {
        this.goodsId = goodsId
        return this
    }
}
