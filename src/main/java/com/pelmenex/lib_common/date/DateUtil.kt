/*
 * Wraps one Date and formats it as yyyy-MM-dd with the US locale in the default time zone; parse
 * reads that form back.
 */
package com.pelmenex.lib_common.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A date; DateUtil() is now. */
class DateUtil private constructor(private val date: Date) {
    constructor() : this(Date())

    enum class DateFormater(val pattern: String) {
        dFyyyyMMdd("yyyy-MM-dd")
    }

    companion object {
        /**
         * Throws ParseException on text that is not in yyyy-MM-dd form. A new SimpleDateFormat is
         * made for each call because the class is not thread-safe.
         */
        @JvmStatic
        fun parse(text: String?, formater: DateFormater) = DateUtil(SimpleDateFormat(formater.pattern, Locale.US).parse(text)!!)
    }

    /** yyyy-MM-dd */
    val y_M_D: String
        get() = SimpleDateFormat(DateFormater.dFyyyyMMdd.pattern, Locale.US).format(date)
}
