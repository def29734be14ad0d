/*
 * Describes a paged coupon query, where status filters the list and pageSize with currentPage pick
 * the page. It does not override getType, so EasyHttp uses its default body type for these values.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class CouponPageRequest : IRequestApi {

    override fun getApi(): String {
        return "/coupon/queryListPage"
    }

    private var status: String? = null
    private var pageSize: Int? = null
    private var currentPage: Int? = null

    fun setStatus(status: String?): CouponPageRequest {
        this.status = status
        return this
    }

    fun setPageSize(pageSize: Int?): CouponPageRequest {
        this.pageSize = pageSize
        return this
    }

    fun setCurrentPage(currentPage: Int?): CouponPageRequest {
        this.currentPage = currentPage
        return this
    }

}
