/*
 * Paged auction-order request filtered by goods name and status; getApi() gives the path, and
 * chained setters fill the four nullable fields in any order.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsAuctionOrderPageQuery : IRequestApi {
    @JvmField var currentPage: Int? = null
    @JvmField var goodsName: String? = null
    @JvmField var pageSize: Int? = null
    /**
     * status is a String; no set of allowed values is enforced here, so any text or null is stored
     * as given.
     */
    @JvmField var status: String? = null
    override fun getApi(): String = "/goodsAuctionOrder/queryListPage"

    fun setGoodsName(goodsName: String?): GoodsAuctionOrderPageQuery {
        this.goodsName = goodsName
        return this
    }


    fun setStatus(status: String?): GoodsAuctionOrderPageQuery {
        this.status = status
        return this
    }


    fun setCurrentPage(currentPage: Int?): GoodsAuctionOrderPageQuery {
        this.currentPage = currentPage
        return this
    }


    fun setPageSize(pageSize: Int?): GoodsAuctionOrderPageQuery {
        this.pageSize = pageSize
        return this
    }
}
