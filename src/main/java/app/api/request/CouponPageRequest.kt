package app.api.request

import d.m.e.j.c_2

/**
 * Coupon page query. status is a free String with no check against a set of values.
 */
class CouponPageRequest : c_2 {

    override fun a(): String {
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
