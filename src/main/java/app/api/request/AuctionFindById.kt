/*
 * Fetches one auction by id; the id stays null until setId() stores it.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class AuctionFindById : IRequestApi {
    @JvmField var id: String? = null
    override fun getApi(): String = "/auction/findById"

    fun setId(id: String?): AuctionFindById {
        this.id = id
        return this
    }
}
