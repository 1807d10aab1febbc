/*
 * Unit conversions without rounding; kg and lbs share one factor, so those two invert each other.
 */
package com.pelmenex.my_module.utility

object MeasureTransform {
    private const val LBS_PER_KG = 2.2046226f

    fun kg2Lbs(kg: Float): Float = kg * LBS_PER_KG

    fun lbs2Kg(lbs: Float): Float = lbs / LBS_PER_KG

    fun cm2Inch(cm: Float): Float = cm / 2.54f
}
