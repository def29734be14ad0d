package app.api.request

import d.m.e.j.c_2

/**
 * No parameters; only the path is sent.
 */
class NoticeSystemRequest : c_2 {

    override fun a(): String {
        return "/notice/permit/system"
    }

}
