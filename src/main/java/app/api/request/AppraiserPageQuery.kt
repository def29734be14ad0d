package app.api.request

import com.hjq.http.config.IRequestApi

/**
 * Request for a page of appraisers, optionally filtered by organization; getApi() supplies the endpoint
 * path.
 */
class AppraiserPageQuery : IRequestApi {
    @JvmField var currentPage: Int? = null
    @JvmField var organization: String? = null
    @JvmField var pageSize: Int? = null
    override fun getApi(): String = "/appraiser/queryListPage"

    /**
     * Setters return this so calls can be chained; null leaves the field unset.
     */
    fun setOrganization(organization: String?): AppraiserPageQuery {
        this.organization = organization
        return this
    }


    fun setPageSize(pageSize: Int?): AppraiserPageQuery {
        this.pageSize = pageSize
        return this
    }


    fun setCurrentPage(currentPage: Int?): AppraiserPageQuery {
        this.currentPage = currentPage
        return this
    }
}
