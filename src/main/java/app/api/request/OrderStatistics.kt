/*
 * Field-less request; getApi() returns the order-statistics path, and the class carries no fields
 * of its own.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class OrderStatistics : IRequestApi {
    override fun getApi(): String = "/order/statistics"
}
