package app.api.request

import d.m.e.j.c_2

/**
 * Request for the birthday check; it declares only a path and sends no parameters of its own.
 */
class BirthdayCheckRequest: c_2 {
    // 接口路径
    override fun a(): String {
        return "/member/equity/isBirthday"
    }

}
