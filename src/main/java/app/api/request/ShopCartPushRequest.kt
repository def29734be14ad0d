package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * count stays null unless setCount is called. No default quantity is applied.
 */
class ShopCartPushRequest (): c_2, j_2 {

    override fun a(): String {
        return "/shopCart/push"
    }

    private var count: Int? = null
    private var goodsId: String? = null
    private var scoreId: String? = null
    private var specsId: String? = null

    fun setGoodsId(goodsId: String?): ShopCartPushRequest {
        this.goodsId = goodsId
        return this
    }

    fun setScoreId(scoreId: String?): ShopCartPushRequest {
        this.scoreId = scoreId
        return this
    }

    fun setSpecsId(specsId: String?): ShopCartPushRequest {
        this.specsId = specsId
        return this
    }

    override fun d(): a_2 {
        return a_2.JSON
    }

    /**
     * No lower bound is enforced, so zero or negative counts are passed through.
     */
    fun setCount(count: Int?): ShopCartPushRequest {
        this.count = count
        return this
    }
}
