package app.api.request

import d.m.e.j.c_2

/**
 * 竞拍协议查询
 */
class AuctionProtocolsRequest: c_2 {

    /**
     * id and incrRate are both kept as strings, and neither is parsed here.
     */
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
    override fun a(): String {
        return "/auction/auctionprotocols"
    }

}
