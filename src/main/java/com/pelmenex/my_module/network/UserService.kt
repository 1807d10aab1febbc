/*
 * A Retrofit interface with a single POST that sends a UserInfo as the request body and emits the
 * server's ReturnCode.
 */
package com.pelmenex.my_module.network

import com.pelmenex.my_module.model.response.ReturnCode
import com.pelmenex.my_module.model.response.UserInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** The account server. */
interface UserService {
    @POST("user/updateUserInfoV2")
    fun updateUserInfoV2(@Body userInfo: UserInfo): Observable<ReturnCode>
}
