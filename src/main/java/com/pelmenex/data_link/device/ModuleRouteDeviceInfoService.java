package com.pelmenex.data_link.device;

import com.pelmenex.ble_module.proto.cmd.ProtoBufSendBluetoothCmdImpl;
import com.pelmenex.ble_module.task.ThreadExecutorManager;
import com.pelmenex.data_link.user_pre.UserConfig;
import com.pelmenex.my_module.data.UserInfoEntity;

import org.litepal.crud.DataSupport;

/** What the other modules send to the watch. */
public class ModuleRouteDeviceInfoService {
    private static final ModuleRouteDeviceInfoService sInstance = new ModuleRouteDeviceInfoService();

    public static ModuleRouteDeviceInfoService getInstance() {
        return sInstance;
    }

    /** Sends the current user's height, weight, gender and birthday, and whether goals are set. */
    public void updateBaseUserInfo(boolean goalSet) {
        UserInfoEntity user = DataSupport.where("uid=?", String.valueOf(UserConfig.getInstance().getNewUID()))
                .findFirst(UserInfoEntity.class);
        if (user != null) {
            ThreadExecutorManager.getInstance().addProtobufWriteData(ProtoBufSendBluetoothCmdImpl.getInstance().setUserInfo(
                    user.getHeight(), user.getWeight(), user.getGender(), String.valueOf(user.getBirthday()), goalSet));
        }
    }
}
