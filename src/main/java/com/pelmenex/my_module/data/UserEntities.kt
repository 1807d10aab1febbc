package com.pelmenex.my_module.data

import org.litepal.crud.DataSupport

/** The user's row: birthday "yyyy-MM-dd", gender 1 male, height in cm, weight in kg. */
class UserInfoEntity : DataSupport() {
    var uid: Long = 0
    var nickname: String? = null
    var birthday: String? = null
    var gender: Int = 0
    var height: Float = 0f
    var weight: Float = 0f
}

/** The user's health goals; only whether a row exists for the uid is read here. */
class HealthGoalEntity : DataSupport() {
    var uid: Long = 0
}
