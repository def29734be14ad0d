package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Cancels an auction order by number; also implements j_2, and d() picks JSON encoding.
 */
class GoodsAuctionOrderCancel : c_2, j_2 {
    @JvmField var orderNo: String? = null
    override fun a(): String = "/goodsAuctionOrder/cancel"
    /**
     * Only request classes implementing j_2 override d(); here it selects JSON.
     */
    override fun d(): a_2 = a_2.JSON

    fun setOrderNo(orderNo: String?): GoodsAuctionOrderCancel {
        this.orderNo = orderNo
        return this
    }
}
