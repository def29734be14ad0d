/*
 * Paged order-list request filtered by an orderStatus String; the three nullable fields default to
 * null and are filled by chained setters in any order.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class OrderPageQuery : IRequestApi {
    @JvmField var currentPage: Int? = null
    @JvmField var orderStatus: String? = null
    @JvmField var pageSize: Int? = null
    override fun getApi(): String = "/order/queryListPage"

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
