/*
 * Looks up the transfer order for one goods item; goodsId is the only parameter and defaults to
 * null.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class AuctionTransferOrderQuery : IRequestApi {
    @JvmField var goodsId: String? = null
    override fun getApi(): String = "/auction/getTransferOrder"

    fun setGoodsId(goodsId: String?): AuctionTransferOrderQuery {
        this.goodsId = goodsId
        return this
    }
}
