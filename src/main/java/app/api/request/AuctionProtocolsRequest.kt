/*
 * Describes a request to the auction protocols path, carrying id and incrRate as strings; each
 * setter returns this, so both can be set in one chain.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

/**
 * 竞拍协议查询
 */
class AuctionProtocolsRequest: IRequestApi {

    @JvmField
    var id: String? = null

    @JvmField
    var incrRate: String? = null


    fun setId(id: String?): AuctionProtocolsRequest {
        this.id = id
        return this
    }

    fun setIncrRate(incrRate: String?): AuctionProtocolsRequest {
        this.incrRate = incrRate
        return this
    }



    // 接口路径
    override fun getApi(): String {
        return "/auction/auctionprotocols"
    }

}
