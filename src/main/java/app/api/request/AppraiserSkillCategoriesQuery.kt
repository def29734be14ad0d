package app.api.request

import d.m.e.j.c_2

/**
 * Fetches skill categories for the appraiser whose id is set.
 */
class AppraiserSkillCategoriesQuery : c_2 {
    @JvmField var id: String? = null
    override fun a(): String = "/appraiser/skillcategories"

    fun setId(id: String?): AppraiserSkillCategoriesQuery {
        this.id = id
        return this
    }
}
