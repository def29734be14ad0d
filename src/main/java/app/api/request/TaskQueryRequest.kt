/*
 * Queries member tasks for one level, an Int that stays null until setLevel is called.
 */
package app.api.request

import com.hjq.http.config.IRequestApi

class TaskQueryRequest: IRequestApi {

    @JvmField
    var level: Int? = null

    fun setLevel(level: Int?): TaskQueryRequest {
        this.level = level
        return this
    }


    // 接口路径
    override fun getApi(): String {
        return "/member/task/query"
    }
}
