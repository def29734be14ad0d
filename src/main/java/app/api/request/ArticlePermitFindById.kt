/*
 * Single-article lookup: the id stored by setId() is sent to the findById path.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class ArticlePermitFindById : IRequestApi {
    @JvmField var id: String? = null
    override fun getApi(): String = "/article/permit/findById"

    fun setId(id: String?): ArticlePermitFindById {
        this.id = id
        return this
    }
}
