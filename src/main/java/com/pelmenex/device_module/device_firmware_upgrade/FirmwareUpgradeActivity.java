/*
 * A screen, opened through its ARouter path, that shows only the firmware upgrade title.
 */
package com.pelmenex.device_module.device_firmware_upgrade;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelmenex.my_module.R;
import com.pelmenex.my_module.common.TitleOnlyActivity;

@Route(path = "/device/FirmwareUpgradeActivity")
public class FirmwareUpgradeActivity extends TitleOnlyActivity {
    public FirmwareUpgradeActivity() {
        // TitleOnlyActivity takes the title's string resource.
        super(R.string.my_module_firmware_upgrade);
    }
}
