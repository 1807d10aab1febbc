/*
 * Progress p stands for min + p / step; setValue sets the range and position, and the change
 * callback recomputes value and passes it to the listener.
 */
package com.pelmenex.my_module.view

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import kotlin.math.roundToInt

/**
 * A seek bar over min..max in steps of 1/step; it reports its value when the listener is set and
 * at each change.
 */
class ValueSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs) {
    private var minValue = 0
    private var step = 1
    private var value = 0f
    private var listener: ((Float) -> Unit)? = null

    init {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                value = minValue + progress.toFloat() / step
                listener?.invoke(value)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun setValue(value: Float, min: Int, max: Int, step: Int) {
        minValue = min
        this.step = step
        // With min 100, max 250 and step 2, the bar runs from 0 to 300, each position half a unit.
        this.max = (max - min) * step
        val shown = value.coerceIn(min.toFloat(), max.toFloat())
        // 172.3 there becomes progress round(144.6) = 145, which the callback reports as 172.5;
        // value then keeps the unrounded 172.3.
        progress = ((shown - min) * step).roundToInt()
        this.value = shown
    }

    fun setValueChangedListener(listener: (Float) -> Unit) {
        this.listener = listener
        listener(value)
    }
}
