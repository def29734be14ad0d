/*
 * Request for an appraiser's skill categories, keyed by id; setId() returns the same instance for
 * chaining.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class AppraiserSkillCategoriesQuery : IRequestApi {
    @JvmField var id: String? = null
    override fun getApi(): String = "/appraiser/skillcategories"

    fun setId(id: String?): AppraiserSkillCategoriesQuery {
        this.id = id
        return this
    }
}
