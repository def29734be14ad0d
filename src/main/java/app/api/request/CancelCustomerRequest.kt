package app.api.request

import d.m.e.j.c_2

/**
 * Cancel request with no parameters; only the path is declared.
 */
class CancelCustomerRequest: c_2 {
    // 接口路径
    override fun a(): String {
        return "/customer/cancel"
    }
}
