package com.pelmenex.my_module.healthy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pelmenex.my_module.R;

public class HealthyUtil {
    /** Opens the app's page in whichever market app is installed, not only the Play Store. */
    public static void gotoChinaMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_google_play, Toast.LENGTH_SHORT).show();
        }
    }
}
