/*
 * Fetches one permitted goods record; its single parameter is the id stored by setId().
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class GoodsPermitFindById : IRequestApi {
    @JvmField var id: String? = null
    override fun getApi(): String = "/goods/permit/findById"

    fun setId(id: String?): GoodsPermitFindById {
        this.id = id
        return this
    }
}
