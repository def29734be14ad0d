package app.api.request

import d.m.e.j.c_2

/**
 * Bank list request with no parameters; only the path is supplied.
 */
class BankList : c_2 {
    override fun a(): String = "/bank/list"
}
