/*
 * Two title-only screens, each showing its own title over an empty body with a back arrow.
 */
package com.pelmenex.my_module.useractivity

import com.pelmenex.my_module.R
import com.pelmenex.my_module.common.TitleOnlyActivity

class ChangePwdActivityV2 : TitleOnlyActivity(R.string.my_module_change_password)

class LoginActivityV2 : TitleOnlyActivity(R.string.my_module_login)
