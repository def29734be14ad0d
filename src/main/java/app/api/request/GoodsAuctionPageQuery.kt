/*
 * Paged auction-goods request filtered by group type id and tag; each setter writes one field and
 * returns this, leaving unset fields null.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsAuctionPageQuery : IRequestApi {
    @JvmField var currentPage: Int? = null
    /**
     * groupTypeId and tag are independent filters; setting one does not clear or change the other.
     */
    @JvmField var groupTypeId: String? = null
    @JvmField var pageSize: Int? = null
    @JvmField var tag: String? = null
    override fun getApi(): String = "/goods/auction/queryListPage"

    fun setGroupTypeId(groupTypeId: String?): GoodsAuctionPageQuery {
        this.groupTypeId = groupTypeId
        return this
    }


    fun setTag(tag: String?): GoodsAuctionPageQuery {
        this.tag = tag
        return this
    }

    fun setCurrentPage(currentPage: Int?): GoodsAuctionPageQuery {
        this.currentPage = currentPage
        return this
    }

    fun setPageSize(pageSize: Int?): GoodsAuctionPageQuery {
        this.pageSize = pageSize
        return this
    }
}
