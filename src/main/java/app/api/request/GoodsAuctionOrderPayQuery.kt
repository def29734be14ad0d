package app.api.request

import d.m.e.j.c_2

/**
 * Finds the pay record for one goods id on this path.
 */
class GoodsAuctionOrderPayQuery : c_2 {
    @JvmField var goodsId: String? = null
    override fun a(): String = "/goodsAuctionOrder/findPayByGoodsIdAndUserId"

    fun setGoodsId(goodsId: String?): GoodsAuctionOrderPayQuery {
        this.goodsId = goodsId
        return this
    }
}
