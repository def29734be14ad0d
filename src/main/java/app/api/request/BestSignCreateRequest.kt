package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Every field is optional and nullable. Each setter returns this so calls can be chained.
 */
class BestSignCreateRequest (): c_2, j_2 {

    override fun a(): String {
        return "/bestsign/doUploadCreate"
    }

    private var goodsId: String? = null
    private var incrRate: String? = null

    fun setGoodsId(goodsId: String?): BestSignCreateRequest {
        this.goodsId = goodsId
        return this
    }

    fun setIncrRate(incrRate: String?): BestSignCreateRequest {
        this.incrRate = incrRate
        return this
    }

    /**
     * Returns a_2.JSON, as the other c_2, j_2 request classes here do.
     */
    override fun d(): a_2 {
        return a_2.JSON
    }
}
