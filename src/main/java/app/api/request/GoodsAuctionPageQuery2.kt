/*
 * Same four fields and setters as GoodsAuctionPageQuery, but getApi() points at the queryListPage2
 * path, so picking this class picks the second endpoint.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsAuctionPageQuery2 : IRequestApi {
    @JvmField var currentPage: Int? = null
    @JvmField var groupTypeId: String? = null
    @JvmField var pageSize: Int? = null
    @JvmField var tag: String? = null
    /**
     * Only this path string differs from GoodsAuctionPageQuery; edits to one class don't carry
     * over to the other.
     */
    override fun getApi(): String = "/goods/auction/queryListPage2"

    fun setGroupTypeId(groupTypeId: String?): GoodsAuctionPageQuery2 {
        this.groupTypeId = groupTypeId
        return this
    }


    fun setTag(tag: String?): GoodsAuctionPageQuery2 {
        this.tag = tag
        return this
    }

    fun setCurrentPage(currentPage: Int?): GoodsAuctionPageQuery2 {
        this.currentPage = currentPage
        return this
    }




    fun setPageSize(pageSize: Int?): GoodsAuctionPageQuery2 {
        this.pageSize = pageSize
        return this
    }


}
