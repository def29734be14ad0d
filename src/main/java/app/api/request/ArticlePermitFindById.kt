package app.api.request

import d.m.e.j.c_2

/**
 * Looks up one article by id on the permit path.
 */
class ArticlePermitFindById : c_2 {
    @JvmField var id: String? = null
    override fun a(): String = "/article/permit/findById"

    fun setId(id: String?): ArticlePermitFindById {
        this.id = id
        return this
    }
}
