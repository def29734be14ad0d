/*
 * Paged auction-list request narrowed by goods name and status; getApi() fixes the endpoint, and
 * chained setters fill the fields in any order.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class AuctionPageQuery : IRequestApi {
    @JvmField var currentPage: Int? = null
    @JvmField var goodsName: String? = null
    @JvmField var pageSize: Int? = null
    /**
     * status is a free-form String; the setter stores any value, including null, without checking
     * it.
     */
    @JvmField var status: String? = null
    override fun getApi(): String = "/auction/queryListPage"

    fun setGoodsName(goodsName: String?): AuctionPageQuery {
        this.goodsName = goodsName
        return this
    }

    fun setStatus(status: String?): AuctionPageQuery {
        this.status = status
        return this
    }


    fun setCurrentPage(currentPage: Int?): AuctionPageQuery {
        this.currentPage = currentPage
        return this
    }




    fun setPageSize(pageSize: Int?): AuctionPageQuery {
        this.pageSize = pageSize
        return this
    }
}
