/*
 * Describes the delete call for ship addresses, where ids is one string passed as given.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class ShipAddressDeleteRequest : IRequestApi {

    override fun getApi(): String {
        return "/shipAddress/delete"
    }

    private var ids: String? = null

    fun setIds(ids: String?): ShipAddressDeleteRequest {
        this.ids = ids
        return this
    }

}
