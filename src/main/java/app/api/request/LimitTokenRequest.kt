package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Sends goodsId as a JSON body to ask for a limit token.
 */
class LimitTokenRequest: c_2, j_2 {

    @JvmField
    var goodsId: String? = null

    fun setGoodsId(goodsId: String?): LimitTokenRequest {
        this.goodsId = goodsId
        return this
    }


    // 接口路径
    override fun a(): String {
        return "/limit/action/token"
    }


    // 请求参数以 JSON 形式提交
    override fun d(): a_2 {
        return a_2.JSON
    }
}
