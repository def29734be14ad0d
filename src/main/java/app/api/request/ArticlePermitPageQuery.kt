/*
 * Paged article request filtered by category and type; each setter writes one field and returns
 * this, so calls chain in any order.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class ArticlePermitPageQuery : IRequestApi {
    @JvmField var category: String? = null
    @JvmField var currentPage: Int? = null
    @JvmField var pageSize: Int? = null
    /**
     * type is an Int while category is a String; all four fields stay null until set, and nothing
     * checks their values.
     */
    @JvmField var type: Int? = null
    override fun getApi(): String = "/article/permit/queryListPage"

    fun setCategory(category: String?): ArticlePermitPageQuery {
        this.category = category
        return this
    }


    fun setPageSize(pageSize: Int?): ArticlePermitPageQuery {
        this.pageSize = pageSize
        return this
    }


    fun setType(type: Int?): ArticlePermitPageQuery {
        this.type = type
        return this
    }

    fun setCurrentPage(currentPage: Int?): ArticlePermitPageQuery {
        this.currentPage = currentPage
        return this
    }
}
