/*
 * Looks up the payment record for one goods item; goodsId is the only field the caller sets on
 * this object.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsAuctionOrderPayQuery : IRequestApi {
    @JvmField var goodsId: String? = null
    override fun getApi(): String = "/goodsAuctionOrder/findPayByGoodsIdAndUserId"

    fun setGoodsId(goodsId: String?): GoodsAuctionOrderPayQuery {
        this.goodsId = goodsId
        return this
    }
}
