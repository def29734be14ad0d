/*
 * Paged bid-record request for one goods item; goodsId, currentPage and pageSize start null, and
 * each chained setter fills one of them.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsBidOnPageQuery : IRequestApi {
    @JvmField var currentPage: Int? = null
    /**
     * A null goodsId is stored as is; no check happens here.
     */
    @JvmField var goodsId: String? = null
    @JvmField var pageSize: Int? = null
    override fun getApi(): String = "/goodsBidOnRecords/queryListPage"

    fun setGoodsId(goodsId: String?): GoodsBidOnPageQuery {
        this.goodsId = goodsId
        return this
    }



    fun setPageSize(pageSize: Int?): GoodsBidOnPageQuery {
        this.pageSize = pageSize
        return this
    }


    fun setCurrentPage(currentPage: Int?): GoodsBidOnPageQuery {
        this.currentPage = currentPage
        return this
    }
}
