package app.api.request

import com.hjq.http.config.IRequestApi

/**
 * Removes an order by id on the path from getApi().
 */
class OrderRemove : IRequestApi {
    @JvmField var id: String? = null
    override fun getApi(): String = "/order/removeById"

    fun setId(id: String?): OrderRemove {
        this.id = id
        return this
    }
}
