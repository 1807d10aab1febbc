/*
 * Shows a bottom sheet where the user picks a body weight on a seek bar in their preferred unit,
 * and reports the choice when the dialog stops. initData reads the unit, converts the incoming
 * kilograms to pounds for imperial, and sets the bar's bounds and unit label. The bar's change
 * listener then overwrites weight and refreshes the value text, and onStop hands weight and
 * unitMode to the listener. weight and unitMode are state shared across these steps, so initData
 * must run before onStop.
 */
package com.pelmenex.my_module.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.pelmenex.data_link.data.GlobalUserDataFetcher
import com.pelmenex.data_link.enumtype.EnumMeasureUnit
import com.pelmenex.lib_common.dialog.AbsCustomDialogV2
import com.pelmenex.my_module.R
import com.pelmenex.my_module.databinding.MyModuleViewLengthDialogV2Binding
import com.pelmenex.my_module.utility.MeasureTransform
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

/**
 *  自定义体重选择对话框，用于选择用户体重。
 * @param context 上下文
 * @param weight 当前体重，单位为公斤。
 */
class WeightDialogV2(context: Context, private var weight: Float) : AbsCustomDialogV2(context) {

    // 当前使用的测量单位
    private var unitMode: EnumMeasureUnit? = null

    /**
     * Set in initView; initData and initListener both read it, so they fail if called before
     * initView.
     */
    private lateinit var binding: MyModuleViewLengthDialogV2Binding

    // 定义回调接口
    interface OnWeightSelectedListener {
        fun onWeightSelected(weight: Float, unitMode: EnumMeasureUnit)
    }

    var weightSelectedListener: OnWeightSelectedListener? = null

    override fun getLayoutResID(): Int {
        return R.layout.my_module_view_weight_dialog_v2
    }

    override fun initView() {
        binding = MyModuleViewLengthDialogV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initData() {
        // 获取当前用户的测量单位
        unitMode = GlobalUserDataFetcher.getPreferredMeasureUnit(context)

        // 根据用户的测量单位设置体重选择器的范围和单位显示
        when (unitMode) {
            EnumMeasureUnit.Imperial -> {
                // 英制单位
                weight = MeasureTransform.kg2Lbs(weight)
                binding.seekBar.setValue(weight, 50, 560, 10)
                binding.tvUnit.text = context.getString(R.string.unit_lbs)
            }

            EnumMeasureUnit.Metric -> {
                // 公制单位
                binding.seekBar.setValue(weight, 25, 255, 5)
                binding.tvUnit.text = context.getString(R.string.my_module_unit_kg)
            }

            else -> {}
        }
    }

    /**
     * From initData on, weight holds the value in the display unit, so in imperial mode it is
     * pounds, not kilograms. onStop passes unitMode so the listener can tell which.
     */
    override fun initListener() {
        // 设置数值变化监听器，根据测量单位更新显示的体重值
        binding.seekBar.setValueChangedListener { value ->
            weight = value
            // Imperial shows whole pounds, e.g. 154.6 becomes "155".
            when (unitMode) {
                EnumMeasureUnit.Imperial -> {
                    binding.tvValue.text = value.roundToInt().toString()
                }

                // Going through value.toString() rounds the printed decimal: 70.45f gives "70.45"
                // and then 70.5, whereas the float's exact binary value lies just below 70.45 and
                // would round to 70.4.
                EnumMeasureUnit.Metric -> {
                    // 公制单位，保留一位小数
                    binding.tvValue.text =
                        BigDecimal(value.toString()).setScale(1, RoundingMode.HALF_UP).toFloat()
                            .toString()
                }

                else -> {}
            }
        }
    }

    /**
     * Runs on every dismissal, including back press and outside touch, so the listener gets the
     * last weight even when the user cancels; unitMode!! throws if initData left it null.
     */
    override fun onStop() {
        super.onStop()
        // 回调选择结果
        weightSelectedListener?.onWeightSelected(weight, unitMode!!)
    }

    override fun getWindowAnimationsResId(): Int? {
        return R.style.BottomDialogAnim
    }

    override fun getCancelable(): Boolean {
        return true
    }

    override fun getCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * With match-parent width and wrap-content height, this lays the dialog across the bottom
     * edge.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

}
