/*
 * Describes adding to the shop cart: goodsId, specsId and scoreId name what is added, count says
 * how many, and all of them are sent as a JSON body. setCount sits after getType but chains the
 * same way as the other setters, so call order does not matter.
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ShopCartPushRequest (): IRequestApi, IRequestType {

    override fun getApi(): String {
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

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun setCount(count: Int?): ShopCartPushRequest {
        this.count = count
        return this
    }
}
