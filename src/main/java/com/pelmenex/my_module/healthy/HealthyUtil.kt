package com.pelmenex.my_module.healthy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.pelmenex.my_module.R

object HealthyUtil {
    /** Opens the app's page in whichever market app is installed, not only the Play Store. */
    fun gotoChinaMarket(context: Context) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            Toast.makeText(context, R.string.no_google_play, Toast.LENGTH_SHORT).show()
        }
    }
}
