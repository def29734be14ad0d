/*
 * Describes a paged query of goods evaluations, where goodsId picks the goods and pageSize with
 * currentPage pick the page. The page values are nullable Int, so any that are not set stay null.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsEvaluatePageRequest : IRequestApi {

    override fun getApi(): String {
        return "/goodsEvaluate/queryListPage"
    }

    private var goodsId: String? = null
    private var pageSize: Int? = null
    private var currentPage: Int? = null

    fun setGoodsId(goodsId: String?): GoodsEvaluatePageRequest {
        this.goodsId = goodsId
        return this
    }

    fun setPageSize(pageSize: Int?): GoodsEvaluatePageRequest {
        this.pageSize = pageSize
        return this
    }

    fun setCurrentPage(currentPage: Int?): GoodsEvaluatePageRequest {
        this.currentPage = currentPage
        return this
    }

}
