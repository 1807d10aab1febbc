package com.pelmenex.watch;

import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part under Robolectric, which has no dex for ARouter to scan: the route classes that
 * the build generated are handed over through ARouter's own cache before the Application starts,
 * and ARouter's static state is let go of the previous test's Application.
 */
public class TestWatchApplication extends WatchApplication {
    @Override
    public void onCreate() {
        try {
            Set<String> routes = new HashSet<>();
            for (String name : new File("target/classes/com/alibaba/android/arouter/routes").list()) {
                routes.add("com.alibaba.android.arouter.routes." + name.replace(".class", ""));
            }
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit().putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode).commit();
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
