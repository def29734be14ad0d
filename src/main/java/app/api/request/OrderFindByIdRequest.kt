/*
 * Looks up an order through the findById path, using the single id field set by setId.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class OrderFindByIdRequest: IRequestApi {

    @JvmField
    var id: String? = null

    fun setId(id: String?): OrderFindByIdRequest {
        this.id = id
        return this
    }


    // 接口路径
    override fun getApi(): String {
        return "/order/findById"
    }
}
