/*
 * Requests a token from the limit action path for one goodsId. Because getType() returns
 * BodyType.JSON, goodsId is sent in a JSON body.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class LimitTokenRequest: IRequestApi, IRequestType {

    @JvmField
    var goodsId: String? = null

    fun setGoodsId(goodsId: String?): LimitTokenRequest {
        this.goodsId = goodsId
        return this
    }


    // 接口路径
    override fun getApi(): String {
        return "/limit/action/token"
    }


    // 请求参数以 JSON 形式提交
    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
