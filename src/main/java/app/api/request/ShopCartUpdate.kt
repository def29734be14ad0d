/*
 * Updates one cart entry: id picks the entry and count holds the new Int quantity, sent as JSON
 * via getType().
 */
package app.api.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ShopCartUpdate : IRequestApi, IRequestType {
    /**
     * count is stored without checks, so zero or negative values pass through unchanged.
     */
    @JvmField var count: Int? = null
    @JvmField var id: String? = null
    override fun getApi(): String = "/shopCart/update"
    override fun getType(): BodyType = BodyType.JSON

    fun setId(id: String?): ShopCartUpdate {
        this.id = id
        return this
    }


    fun setCount(count: Int?): ShopCartUpdate {
        this.count = count
        return this
    }
}
