/*
 * The units the user can pick, kept by name in the user preferences.
 */
package com.pelmenex.data_link.enumtype

enum class EnumMeasureUnit { Metric, Imperial }
