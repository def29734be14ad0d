/*
 * Paged goods-category request carrying only page number and page size, both nullable Ints that
 * the setters store without validation.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsCategoryPageQuery : IRequestApi {
    @JvmField var currentPage: Int? = null
    @JvmField var pageSize: Int? = null
    override fun getApi(): String = "/goodsCategory/queryListPage"

    fun setCurrentPage(currentPage: Int?): GoodsCategoryPageQuery {
        this.currentPage = currentPage
        return this
    }


    fun setPageSize(pageSize: Int?): GoodsCategoryPageQuery {
        this.pageSize = pageSize
        return this
    }
}
