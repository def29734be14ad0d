package app.api.request

import d.m.e.j.c_2

/**
 * Request for a page of bid records for the goods whose id is set.
 */
class GoodsBidOnPageQuery : c_2 {
    @JvmField var currentPage: Int? = null
    @JvmField var goodsId: String? = null
    @JvmField var pageSize: Int? = null
    override fun a(): String = "/goodsBidOnRecords/queryListPage"

    /**
     * Chained setter; fields are sent only as the caller sets them.
     */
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
