package com.pelmenex.my_module.model.response

class UserInfo {
    var uid: Long = 0
    var nickname: String? = null
    var gender: Int = 0
    var height: Float = 0f
    var weight: Float = 0f
    var birthday: String? = null
}

/** The account server's answer: 0 when it took the request. */
class ReturnCode {
    var retCode: Int = 0
}
