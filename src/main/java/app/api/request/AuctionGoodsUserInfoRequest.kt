/*
 * Names the /auction/queryGoodsUserInfo endpoint for EasyHttp and holds a single id parameter, set
 * through a setter that returns this for chaining.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class AuctionGoodsUserInfoRequest : IRequestApi {

    override fun getApi(): String {
        return "/auction/queryGoodsUserInfo"
    }

    private var id: String? = null

    fun setId(id: String?): AuctionGoodsUserInfoRequest {
        this.id = id
        return this
    }

}
