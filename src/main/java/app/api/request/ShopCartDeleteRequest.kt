/*
 * Describes the shop cart delete call, where all ids travel in the single ids string.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class ShopCartDeleteRequest : IRequestApi {

    override fun getApi(): String {
        return "/shopCart/delete"
    }

    private var ids : String? =null

    fun setIds(ids: String?): ShopCartDeleteRequest {
        this.ids=ids
        return this
    }

}
