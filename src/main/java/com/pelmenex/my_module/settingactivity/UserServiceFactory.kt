package com.pelmenex.my_module.settingactivity

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.pelmenex.data_link.user_pre.UserConfig
import com.pelmenex.my_module.network.UserService
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The account server at the user preference "account_server", or the vendor's when it is unset. */
fun createUserService(): UserService = Retrofit.Builder()
    .baseUrl(Utils.getApp().getSharedPreferences(UserConfig.PREFS, Context.MODE_PRIVATE)
        .getString("account_server", null) ?: "https://api2.vendor.example/")
    .addConverterFactory(GsonConverterFactory.create())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .build()
    .create(UserService::class.java)
