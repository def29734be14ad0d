package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Places a bid on goods with a password and an integer scale, sent as JSON.
 */
class GoodsBidOn : c_2, j_2 {
    @JvmField var goodsId: String? = null
    /**
     * The password is held in a plain public field on this object.
     */
    @JvmField var password: String? = null
    @JvmField var scale: Int? = null

    override fun a(): String = "/goodsBidOnRecords/bidOn"
    override fun d(): a_2 = a_2.JSON

    fun setGoodsId(goodsId: String?): GoodsBidOn {
        this.goodsId = goodsId
        return this
    }

    fun setPassword(password: String?): GoodsBidOn {
        this.password = password
        return this
    }


    fun setScale(scale: Int?): GoodsBidOn {
        this.scale = scale
        return this
    }
}
