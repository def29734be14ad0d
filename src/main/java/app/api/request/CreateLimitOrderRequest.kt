package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * The only field is token. It stays null unless setToken is called.
 */
class CreateLimitOrderRequest (): c_2, j_2 {

    override fun a(): String {
        return "/limit/action/createOrder"
    }

    private var token: String? = null

    fun setToken(token: String?): CreateLimitOrderRequest {
        this.token = token
        return this
    }

    override fun d(): a_2 {
        return a_2.JSON
    }
}
