/*
 * Shows the About screen: the app version, a check-update action that opens a store page, a
 * privacy page, and a hidden logo gesture. Shortly after layout it captures a blurred snapshot of
 * the screen, which the update dialog uses as its background. Tapping the logo four times within
 * one second turns on the log switch.
 */
package com.pelmenex.my_module.settingactivity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.pelmenex.awlog.impl.LogConfigImpl
import com.pelmenex.data_link.AppUpdateBean
import com.pelmenex.data_link.utils.AppConfigUtil
import com.pelmenex.lib_common.utils.CustomBlurBgDialog
import com.pelmenex.lib_common.utils.CustomBlurBgDialogFactory
import com.pelmenex.my_module.R
import com.pelmenex.my_module.common.BaseActivity
import com.pelmenex.my_module.databinding.MyModuleActivityAboutV2Binding
import com.pelmenex.my_module.healthy.HealthyUtil

class AboutActivityV2 : BaseActivity() {

    private lateinit var binding: MyModuleActivityAboutV2Binding
    private var mBlurDialog: CustomBlurBgDialog? = null
    private var mAppUpdateBean: AppUpdateBean? = null
    /**
     * Filled by the delayed post in initView about 100 ms after creation; showUpdateDialog reads
     * it, and a read before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mBlurBitmap: Bitmap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyModuleActivityAboutV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()
    }

    private fun initView() {
        initTitleBar()

        // Delayed so the view has been laid out and drawn before it is copied; the copy is scaled
        // to 0.05 and blurred with radius 9.
        binding.root.postDelayed({
            mBlurBitmap =
                ImageUtils.fastBlur(ImageUtils.view2Bitmap(rootView), 0.05f, 9.0f)
        }, 100)
        binding.tvVersionNumber.text = AppUtils.getAppVersionName()
    }

    private fun initTitleBar() {
        setTitleText(R.string.about_us_title)
        setLeftBackTo()
        setTitleBackground(R.color.windowBackGround)
    }

    private fun initListener() {
        binding.tvCheckUpdate.setOnClickListener {
            launchAppDetail()
        }
        binding.tvPrivacy.setOnClickListener {
            launchPrivacyWebView()
        }
        binding.ivLogo.setOnClickListener { continuousClick(COUNTS, DURATION) }
    }

    private fun launchAppDetail() {
        // Healthy builds go through HealthyUtil; the other builds that reach the try block open
        // the store page for a package picked by config.
        if (AppConfigUtil.isHealthy(this)) {
            HealthyUtil.gotoChinaMarket(this)
        } else {
            if (AppConfigUtil.isNanfei_TRAX_GPS() ||
                AppConfigUtil.isUpfit() ||
                AppConfigUtil.isNewfit()
            ) {

            } else {
                try {
                    val packageName = when {
                        AppConfigUtil.isPelmenexFitPro() -> "com.healthy.iwownfit_pro"
                        AppConfigUtil.isDrviva() -> "com.doctorviva.app"
                        else -> "com.healthy.zeroner_pro"
                    }

                    val uri = Uri.parse("market://details?id=$packageName")
                    // setPackage limits the intent to the Google Play Store app; if that app is
                    // missing, startActivity throws and the catch shows the no-Google-Play toast.
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        setPackage("com.android.vending")
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, getString(R.string.no_google_play), Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            }
        }
    }

    private fun showUpdateDialog(dataBean: AppUpdateBean.DataBean) {
        // An update is offered only when the installed version code is below minorVersion. For
        // example, code 120 against minorVersion 125 shows the update text with majorVersion and
        // content, while 125 or higher shows the is-latest message.
        if (AppUtils.getAppVersionCode() < dataBean.minorVersion) {
            val message = getString(
                R.string.device_module_app_update_title,
                dataBean.majorVersion
            ) + "\n\n" + getString(R.string.device_module_app_update_detail, dataBean.content)

            mBlurDialog = CustomBlurBgDialogFactory.getInstance().createSingleButtonDialog(
                this,
                mBlurBitmap,
                getString(R.string.device_module_app_update),
                message,
                getString(R.string.common_cormfir),
                null
            )
            mBlurDialog?.show()
        } else {
            mBlurDialog = CustomBlurBgDialogFactory.getInstance().createSingleButtonDialog(
                this,
                mBlurBitmap,
                getString(R.string.device_module_app_update),
                getString(R.string.lib_common_is_latest),
                getString(R.string.common_cormfir),
                null
            )
            mBlurDialog?.show()
        }
    }

    private fun launchPrivacyWebView() {
        Intent(this, CustomWebViewActivity::class.java).apply {
            // The web page address and title travel as extras under the keys url and title.
            putExtra("url", AppConfigUtil.Privacy_Link)
            putExtra("title", getString(R.string.pelmenex_privacy))
            startActivity(this)
        }
    }

    val COUNTS = 4 //点击次数
    val DURATION = 1000L//规定有效时间
    /**
     * Holds the last COUNTS tap times in uptime milliseconds, oldest first; starts as zeros.
     */
    var mHits: LongArray = LongArray(COUNTS)

    private fun continuousClick(count: Int, time: Long) {
        // Shifts every entry left, dropping the oldest tap, so the newest goes in the last slot.
        // E.g. taps at 5000, 5200, 5400 and 5700 leave mHits[0]=5000, which is at least 5700-1000,
        // so the gesture fires; the starting zeros pass only while uptime is under one second.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于DURATION，即连续4次点击
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // Clearing the array means another full set of four quick taps is needed before it
            // fires again.
            mHits = LongArray(COUNTS) //重新初始化数组
            LogConfigImpl.getInstance().configLogSwitch(true)
            Toast.makeText(this, "open", Toast.LENGTH_LONG).show()
        }
    }
}
