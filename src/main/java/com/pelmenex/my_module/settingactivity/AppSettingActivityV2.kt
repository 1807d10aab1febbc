/*
 * Settings screen that sends each row to another screen, a router path or a dialog, and hides
 * account actions for the local user. After a short delay it captures a blurred snapshot of its
 * own view, which later serves as the backdrop of the logout confirmation. Confirming logout
 * resets the login and unit flags, keeps the current uid as the previous one, clears stored blood
 * history and returns to the login screen. Confirming the log dialog copies the app database file
 * into a folder under external Documents.
 */
package com.pelmenex.my_module.settingactivity

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.View

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.pelmenex.data_link.data.GlobalDataUpdater
import com.pelmenex.data_link.data.GlobalUserDataFetcher
import com.pelmenex.data_link.eventbus.LogOutEventBus
import com.pelmenex.data_link.user_pre.UserConfig
import com.pelmenex.data_link.utils.AppConfigUtil
import com.pelmenex.lib_common.dialog.DialogRemindStyle
import com.pelmenex.lib_common.utils.CustomBlurBgDialog
import com.pelmenex.lib_common.utils.CustomBlurBgDialogFactory
import com.pelmenex.lib_common.utils.PathUtils
import com.pelmenex.my_module.MyInitUtils
import com.pelmenex.my_module.R
import com.pelmenex.my_module.common.BaseActivity
import com.pelmenex.my_module.databinding.MyModuleActivityAppSettingV2Binding
import com.pelmenex.my_module.dialog.LogUploadConfirmDialog
import com.pelmenex.my_module.useractivity.ChangePwdActivityV2
import com.pelmenex.my_module.useractivity.LoginActivityV2
import com.alibaba.android.arouter.launcher.ARouter

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

class AppSettingActivityV2 : BaseActivity() {
    /**
     * 绑定
     */
    private lateinit var binding: MyModuleActivityAppSettingV2Binding
    private var mBlurDialog: CustomBlurBgDialog? = null
    /**
     * Set only by the delayed task in initView, so it must have run before showLogoutDialog reads
     * it.
     */
    private lateinit var mBlurBitmap: Bitmap
    val SDPATH = PathUtils.getExternalRootPath() + "/"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyModuleActivityAppSettingV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()
    }
    private fun initView() {
        initTitleBar()
        //模糊弹窗
        binding.root.postDelayed({
            //获取界面截图
            val bitmap = ImageUtils.view2Bitmap(getRootView())
            // Scale 0.05 shrinks the bitmap before blurring with radius 9; for example, a
            // 1080-pixel-wide capture becomes 54 pixels wide, which keeps the blur cheap.
            mBlurBitmap = ImageUtils.fastBlur(bitmap, 0.05f, 9f)
        }, 100L)
        // When the configured local user matches the stored email, there is no account to leave or
        // password to change, so both rows are hidden.
        if (AppConfigUtil.localUser == GlobalUserDataFetcher.getEmail(this)) {
            binding.btnLogout.visibility = View.GONE
            binding.rlChangePassword.visibility = View.GONE
        }
    }

    private fun initTitleBar() {
        setTitleText(R.string.setting_title)
        setLeftBackTo()
        setTitleBackground(R.color.windowBackGround)
    }

    private fun initListener() {
        binding.rlChangePassword.setOnClickListener {
            startActivity(Intent(this, ChangePwdActivityV2::class.java))
        }
        binding.rlUnit.setOnClickListener {
            startActivity(Intent(this, UnitSettingActivityV2::class.java))
        }
        binding.rlDfu.setOnClickListener {
            // Firmware upgrade is opened through an ARouter path rather than a class reference.
            ARouter.getInstance().build("/device/FirmwareUpgradeActivity").navigation();
        }
        binding.rlLog.setOnClickListener {
            val dialog = LogUploadConfirmDialog(this@AppSettingActivityV2)
            dialog.setOnlyOneBT(true)
            dialog.setClickCallBack(object : DialogRemindStyle.ClickCallBack {
                // Dismisses only after the copy returns; the copy runs on the UI thread.
                override fun onOk() {
                    //复制数据库到外部存储
                    copyDataBaseToSD()
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()

                }
            })
            dialog.show()
        }
        binding.rlAbout.setOnClickListener {
            startActivity(Intent(this, AboutActivityV2::class.java))
        }


        binding.btnLogout.setOnClickListener {
            showLogoutDialog()
        }

        binding.rlChangeSkin.setOnClickListener {
            startActivity(Intent(this, SkinChangedActivity::class.java))
        }
    }

    /**
     * 退出登录的弹窗
     */
    private fun showLogoutDialog() {
        // Uses the blurred snapshot as the background and puts the current email into the message.
        // Null fills one listener slot; the given listener logs out and then dismisses.
        mBlurDialog = CustomBlurBgDialogFactory.getInstance().createTwoButtonDialog(
            this,
            mBlurBitmap,
            getString(R.string.exit),
            getString(
                R.string.lib_common_logout_tip,
                GlobalUserDataFetcher.getEmail(this)
            ),
            getString(R.string.sport_module_cancel),
            getString(R.string.common_cormfir),
            null,
            View.OnClickListener {
                logout()
                mBlurDialog?.dismiss()
            })
        mBlurDialog?.show()
    }

    private fun logout() {
        // Order matters: the current uid is read and kept as the previous uid before the user's
        // state is reset and the login screen opens.
        GlobalDataUpdater.setLoginStatus(this, 0)
        GlobalDataUpdater.setUnitSetStatus(this, 0)
        val prevUid: Long = GlobalUserDataFetcher.getCurrentUid(this)
        GlobalDataUpdater.setPrevUid(this, prevUid)

        // Clears every key in the "bloodhistory" preferences; apply writes them asynchronously.
        val sharedPreferences: SharedPreferences = getSharedPreferences("bloodhistory", MODE_PRIVATE)
        sharedPreferences.edit().apply {
            clear()
            apply()
        }
        UserConfig.getInstance().save()
        LogOutEventBus.userLogOut()
        val intent = Intent(this, LoginActivityV2::class.java)
        startActivity(intent)
        // Finishing removes settings from the back stack, so Back from login does not return here.
        finish()
    }

    fun copyDataBaseToSD() {
        // 判断SD卡是否已挂载
        val storageState = Environment.getExternalStorageState()
        // Returns without any message when external storage is not mounted.
        if (storageState != Environment.MEDIA_MOUNTED) {
            return
        }
        // Both channels are declared outside try so that finally can close whichever one was
        // opened.
        var fisc: FileChannel? = null
        var fosc: FileChannel? = null

        try {
            // 获取数据库路径，/data/data/包名/databases/
            val file = MyInitUtils.getInstance().getMyApplication()
                .getDatabasePath("healthy_all_in_5.0").toString() + ".db"
            // The source path is the database path with ".db" appended; the copy below is written
            // without that extension.
            val db5 = File(file)

            val exportDir =
                com.blankj.utilcode.util.PathUtils.getExternalDocumentsPath() + "/SampleBrand_App/SampleBrand_App/" //在SD卡上创建文件夹
            val db = File(exportDir, "healthy_all_in_5.0")
            // The folder must exist before createNewFile, which does nothing if the file already
            // exists.
            FileUtils.createOrExistsDir(exportDir)
            db.createNewFile()

            fisc = FileInputStream(db5).channel
            fosc = FileOutputStream(db).channel
            // Copies from position 0 for the full size of the source into the destination channel.
            fisc.transferTo(0, fisc.size(), fosc)

        } catch (e: Exception) {
            // Failures are only printed, so the dialog still dismisses as if the copy succeeded.
            e.printStackTrace()
        } finally {
            try {
                fisc?.close()
                fosc?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
}
