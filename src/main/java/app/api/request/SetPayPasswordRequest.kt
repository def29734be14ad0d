package app.api.request

import d.m.e.j.c_2
import d.m.e.j.j_2
import d.m.e.n.a_2

/**
 * Both password fields are sent as given. Nothing in this class checks that they match.
 */
class SetPayPasswordRequest : c_2,j_2 {

    override fun a(): String {
        return "/customer/setpaypass"
    }

    private var duplicatePassword: String? = null
    private var password: String? = null
    private var smsCode: String? = null

    fun setDuplicatePassword(duplicatePassword: String?): SetPayPasswordRequest {
        this.duplicatePassword = duplicatePassword
        return this
    }

    fun setPassword(password: String?): SetPayPasswordRequest {
        this.password = password
        return this
    }

    fun setSmsCode(smsCode: String?): SetPayPasswordRequest {
        this.smsCode = smsCode
        return this
    }

    override fun d(): a_2 {
        return a_2.JSON
    }
}
