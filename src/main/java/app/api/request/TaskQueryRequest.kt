package app.api.request

import d.m.e.j.c_2

/**
 * The query level is nullable and is passed on as set.
 */
class TaskQueryRequest: c_2 {

    @JvmField
    var level: Int? = null

    fun setLevel(level: Int?): TaskQueryRequest {
        this.level = level
        return this
    }


    // 接口路径
    override fun a(): String {
        return "/member/task/query"
    }
}
