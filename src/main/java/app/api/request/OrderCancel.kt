package app.api.request

import com.hjq.http.config.IRequestApi

/**
 * Cancels an order by id on the path from getApi().
 */
class OrderCancel : IRequestApi {
    @JvmField var id: String? = null
    override fun getApi(): String = "/order/cancel"

    fun setId(id: String?): OrderCancel {
        this.id = id
        return this
    }
}
