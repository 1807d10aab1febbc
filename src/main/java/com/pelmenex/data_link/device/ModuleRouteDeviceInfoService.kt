package com.pelmenex.data_link.device

import com.pelmenex.ble_module.proto.cmd.ProtoBufSendBluetoothCmdImpl
import com.pelmenex.ble_module.task.ThreadExecutorManager
import com.pelmenex.data_link.user_pre.UserConfig
import com.pelmenex.my_module.data.UserInfoEntity
import org.litepal.crud.DataSupport

/** What the other modules send to the watch. */
class ModuleRouteDeviceInfoService {
    companion object {
        private val instance = ModuleRouteDeviceInfoService()

        fun getInstance() = instance
    }

    /** Sends the current user's height, weight, gender and birthday, and whether goals are set. */
    fun updateBaseUserInfo(goalSet: Boolean) {
        val user: UserInfoEntity? = DataSupport.where("uid=?", UserConfig.getInstance().newUID.toString())
            .findFirst(UserInfoEntity::class.java)
        if (user != null) {
            ThreadExecutorManager.addProtobufWriteData(ProtoBufSendBluetoothCmdImpl.setUserInfo(
                user.height, user.weight, user.gender, user.birthday.orEmpty(), goalSet))
        }
    }
}
