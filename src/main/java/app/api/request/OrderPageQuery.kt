package app.api.request

import d.m.e.j.c_2

/**
 * Request for a page of orders filtered by an order status string.
 */
class OrderPageQuery : c_2 {
    @JvmField var currentPage: Int? = null
    @JvmField var orderStatus: String? = null
    @JvmField var pageSize: Int? = null
    override fun a(): String = "/order/queryListPage"

    /**
     * Chained setter; null leaves the status filter unset.
     */
    fun setOrderStatus(orderStatus: String?): OrderPageQuery {
        this.orderStatus = orderStatus
        return this
    }

    fun setPageSize(pageSize: Int?): OrderPageQuery {
        this.pageSize = pageSize
        return this
    }


    fun setCurrentPage(currentPage: Int?): OrderPageQuery {
        this.currentPage = currentPage
        return this
    }
}
