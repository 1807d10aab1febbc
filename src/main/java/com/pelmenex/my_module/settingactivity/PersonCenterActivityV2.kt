/*
 * Shows and edits the signed-in user's profile, which is loaded from the local LitePal database by
 * the current uid. onCreate inflates the layout, then initView fills the views from
 * mUserInfoEntity, showing height and weight in metric or imperial units, and initListener wires
 * each row to its editor. A nickname edit comes back through onActivityResult, which updates the
 * entity and saves it locally. Each onStop copies the entity into a UserInfo and sends it to the
 * server on an IO thread, and a zero return code triggers a device user-info update.
 */
package com.pelmenex.my_module.settingactivity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.BarUtils
import com.pelmenex.data_link.data.GlobalUserDataFetcher
import com.pelmenex.data_link.device.ModuleRouteDeviceInfoService
import com.pelmenex.data_link.enumtype.EnumMeasureUnit
import com.pelmenex.data_link.user_pre.UserConfig
import com.pelmenex.lib_common.date.DateUtil
import com.pelmenex.lib_common.toast.ToastUtils
import com.pelmenex.my_module.R
import com.pelmenex.my_module.common.BaseActivity
import com.pelmenex.my_module.data.HealthGoalEntity
import com.pelmenex.my_module.data.UserInfoEntity
import com.pelmenex.my_module.databinding.MyModuleActivityPersonCenterV2Binding
import com.pelmenex.my_module.model.response.ReturnCode
import com.pelmenex.my_module.model.response.UserInfo
import com.pelmenex.my_module.network.UserService
import com.pelmenex.my_module.utility.MeasureTransform
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt
import org.litepal.crud.DataSupport

class PersonCenterActivityV2 : BaseActivity() {
    private lateinit var binding: MyModuleActivityPersonCenterV2Binding
    /**
     * Set in initView and kept as the single in-memory copy that is edited, saved locally and
     * uploaded, so it must be set before any listener or onStop runs.
     */
    lateinit var mUserInfoEntity: UserInfoEntity
    private lateinit var mDateUtil: DateUtil
    /**
     * Request code for the nickname editor, checked again in onActivityResult.
     */
    private val editNickNameCode = 0x01
    /**
     * Built on first use, which is the first upload in onStop.
     */
    private val mUserService: UserService by lazy { createUserService() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.transparentStatusBar(this)
        binding = MyModuleActivityPersonCenterV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()
    }
    fun initView() {
        initTitleBar()
        // Takes the first stored row whose uid column matches the current user's new UID.
        mUserInfoEntity = DataSupport.where("uid=?", UserConfig.instance.newUID.toString()).findFirst(UserInfoEntity::class.java)
        // With no stored birthday, a default DateUtil() supplies the birthday text instead of
        // parsing a yyyyMMdd string.
        if (mUserInfoEntity.birthday == null) {
            mDateUtil = DateUtil()
        } else {
            mDateUtil = DateUtil.parse(mUserInfoEntity.birthday, DateUtil.DateFormater.dFyyyyMMdd)
        }
        initGender()
        val nickName = mUserInfoEntity.nickname
        // A null or blank nickname shows the account email, so the nickname and account rows can
        // show the same text.
        if (nickName == null || nickName.isBlank()) {
            binding.tvNickname.text = GlobalUserDataFetcher.getEmail(this)
        } else {
            binding.tvNickname.text = nickName
        }
        binding.tvAccount.text = GlobalUserDataFetcher.getEmail(this)
        binding.tvUid.text = mUserInfoEntity.uid.toString()
        binding.tvBirthday.text = mDateUtil.y_M_D
        val measureUnit = GlobalUserDataFetcher.getPreferredMeasureUnit(this)
        // Any unit other than Metric or Imperial leaves the height and weight text unchanged.
        if (measureUnit == EnumMeasureUnit.Metric) {
            binding.tvHeight.text = String.format("%d${getString(R.string.sport_module_unit_cm)}",mUserInfoEntity.height.roundToInt())
            binding.tvWeight.text = String.format("%.1f${getString(R.string.my_module_unit_kg)}",mUserInfoEntity.weight)
        } else if(measureUnit == EnumMeasureUnit.Imperial) {
            // toInt truncates before the feet and inches split: if cm2Inch returns 68.9, that
            // becomes 68, shown as 5'8" with 68 / 12 = 5 feet and 68 % 12 = 8 inches.
            val height = MeasureTransform.cm2Inch(mUserInfoEntity.height).toInt()
            binding.tvHeight.text = String.format("%d'%d\"${getString(R.string.lib_common_feet)}",height / 12,height % 12)
            binding.tvWeight.text = String.format("%d${getString(R.string.unit_lbs)}",MeasureTransform.kg2Lbs(mUserInfoEntity.weight).roundToInt())
        }
    }

    fun initGender() {
        if (mUserInfoEntity.gender == 1) {
            binding.tvGender.text = getString(R.string.male)
            binding.ivPortrait.setImageResource(R.mipmap.ic_portrait_male_on)
        } else {
            binding.tvGender.text = getString(R.string.female)
            binding.ivPortrait.setImageResource(R.mipmap.ic_portrait_female_on)
        }
    }

    private fun initTitleBar() {
        setTitleText(R.string.lib_common_personal_information)
        setLeftBackTo()
        setTitleBackground(R.color.windowBackGround)
    }

    private fun initListener() {
        binding.tvNickname.setOnClickListener {
            //进入另一个编辑昵称界面
            val intent = Intent()
            intent.setClass(this, EditNicknameActivityV2::class.java)
            // Passes the displayed text, which may be the email fallback, not the stored nickname.
            intent.putExtra("nickname", binding.tvNickname.text.toString())
            startActivityForResult(intent, editNickNameCode)
        }
        binding.rlGender.setOnClickListener(GenderClickListener(this))
        binding.rlHeight.setOnClickListener(HeightClickListener(this))
        binding.rlWeight.setOnClickListener(WeightClickListener(this))
        binding.rlBirthday.setOnClickListener(BirthdayClickListener(this))
        // Returning true consumes the long press so it does not also count as a click.
        binding.rlUid.setOnLongClickListener {
            val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("uid", mUserInfoEntity.uid.toString())
            clipboardManager.setPrimaryClip(clipData)
            ToastUtils.showShortToast(getString(R.string.system_clipboard))
            true
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled or carry no data are ignored, so the old nickname stays.
        if (requestCode == editNickNameCode && resultCode == Activity.RESULT_OK && data != null) {
            val newNickName = data.getStringExtra("nickname")
            binding.tvNickname.text = newNickName
            mUserInfoEntity.nickname = newNickName
            // Only the local row is written here; the server gets the change at the next onStop.
            saveUserInfo2Db()
        }
    }

    /**
     * Runs each time the screen leaves the foreground, so an upload is sent even when nothing
     * changed.
     */
    override fun onStop() {
        super.onStop()
        uploadUserInfo()
    }
    fun saveUserInfo2Db() {
        // Updates the row that matches this uid, or inserts one if no row matches.
        mUserInfoEntity.saveOrUpdate("uid=?", mUserInfoEntity.uid.toString())
    }
    private fun uploadUserInfo() {
        val userInfo = UserInfo()
        userInfo.uid = mUserInfoEntity.uid
        userInfo.nickname = mUserInfoEntity.nickname
        userInfo.gender = mUserInfoEntity.gender
        userInfo.height = mUserInfoEntity.height
        userInfo.weight = mUserInfoEntity.weight
        // Appends a fixed time and UTC offset so the date-only birthday is sent as a full
        // timestamp. No stored birthday is sent as none.
        userInfo.birthday = mUserInfoEntity.birthday?.plus("T16:05:20.000+0000")
        // Only subscribeOn is set, so the callbacks below run on an IO thread; errors are dropped
        // and the Disposable is not kept.
        mUserService.updateUserInfoV2(userInfo)
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ReturnCode> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: ReturnCode) {
                        // Only a zero return code goes on to the device update, which is told
                        // whether a health-goal row exists for this uid.
                        if (t.retCode == 0) {
                            val hasHealthGoal = DataSupport.isExist(HealthGoalEntity::class.java, "uid=?", mUserInfoEntity.uid.toString())
                            ModuleRouteDeviceInfoService.getInstance().updateBaseUserInfo(hasHealthGoal)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }
}
