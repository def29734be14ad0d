package app.api.request

import d.m.e.j.c_2

/**
 * Bind info request with no parameters; only the path is supplied.
 */
class CustomerBindInfoQuery : c_2 {
    override fun a(): String = "/customer/queryBindInfo"
}
