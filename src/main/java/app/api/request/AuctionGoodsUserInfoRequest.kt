package app.api.request

import d.m.e.j.c_2

/**
 * Holds the single id, which may be null.
 */
class AuctionGoodsUserInfoRequest : c_2 {

    override fun a(): String {
        return "/auction/queryGoodsUserInfo"
    }

    private var id: String? = null

    fun setId(id: String?): AuctionGoodsUserInfoRequest {
        this.id = id
        return this
    }

}
