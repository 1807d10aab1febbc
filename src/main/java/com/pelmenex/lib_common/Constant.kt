/*
 * Gathers shared string constants: guide page addresses keyed by phone brand, a second set of
 * healthy-variant guide addresses, lowercase brand keys, and a key named APP_UPDATE.
 */
package com.pelmenex.lib_common

/**
 * Xiaomi, Samsung, Huawei and Other all point to the same page; only Oppo and Vivo have their own
 * route.
 */
const val XIAOMI_GUIDE = "https://api4.vendor.example/setting/boa/#/other"
const val SAMSUNG_GUIDE = "https://api4.vendor.example/setting/boa/#/other"
const val OPPO_GUIDE = "https://api4.vendor.example/setting/boa/#/oppo_boat"
const val VIVO_GUIDE = "https://api4.vendor.example/setting/boa/#/vivo_boat"
const val HUAWEI_GUIDE = "https://api4.vendor.example/setting/boa/#/other"
const val OTHER_GUIDE = "https://api4.vendor.example/setting/boa/#/other"


/**
 * Brand keys are lowercase; Hongmi and Honor have no guide constant of their own.
 */
const val HONGMI_BRAND = "hongmi"
const val XIAOMI_BRAND = "xiaomi"
const val SAMSUNG_BRAND = "samsung"
const val OPPO_BRAND = "oppo"
const val VIVO_BRAND = "vivo"
const val HUAWEI_BRAND = "huawei"
const val HONOR_BRAND = "honor"


/**
 * In this set Samsung and Other share one route, while Xiaomi, Oppo, Vivo and Huawei each get
 * their own.
 */
const val XIAOMI_HEALTHY_GUIDE = "https://api2.vendor.example/setting/zspage/index.html#/onepage/cn/mi"
const val SAMSUNG_HEALTHY_GUIDE = "https://api2.vendor.example/setting/zspage/index.html#/onepage/cn/other"
const val OPPO_HEALTHY_GUIDE = "https://api2.vendor.example/setting/zspage/index.html#/onepage/cn/oppo"
const val VIVO_HEALTHY_GUIDE = "https://api2.vendor.example/setting/zspage/index.html#/onepage/cn/vivo"
const val HUAWEI_HEALTHY_GUIDE = "https://api2.vendor.example/setting/zspage/index.html#/onepage/cn/huawei"
const val OTHER_HEALTHY_GUIDE = "https://api2.vendor.example/setting/zspage/index.html#/onepage/cn/other"

const val APP_UPDATE = "APP_UPDATE"
