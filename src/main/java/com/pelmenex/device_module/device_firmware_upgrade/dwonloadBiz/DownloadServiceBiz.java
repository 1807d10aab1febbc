/*
 * Downloads one file per call on a new background thread. It posts progress, success or failure to
 * the callback on the main thread, and reads the callback set with setmHandler when the download
 * starts.
 */
package com.pelmenex.device_module.device_firmware_upgrade.dwonloadBiz;

import android.os.Handler;
import android.os.Looper;

import com.pelmenex.lib_common.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP into the app's download folder and reports to the handler.
 */
public class DownloadServiceBiz {
    private static final DownloadServiceBiz sInstance = new DownloadServiceBiz();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once per download, so setting another callback doesn't affect downloads already
     * running.
     */
    private volatile CallbackHandler mHandler;

    public static DownloadServiceBiz getInstance() {
        return sInstance;
    }

    public void setmHandler(CallbackHandler handler) {
        mHandler = handler;
    }

    public void downloadFirmware(String url, String fileName) {
        CallbackHandler handler = mHandler;
        new Thread(() -> {
            // An existing file with this name is overwritten.
            File file = new File(PathUtils.Companion.getExternalRootPath() + "/BoAt_Mystiq/BoAt_Mystiq/", fileName);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 goes to onFailure, like other exceptions.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                // This is -1 when the server sends no length.
                long total = connection.getContentLengthLong();
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                        current += n;
                        // Copied because the lambda needs an effectively final value.
                        long loaded = current;
                        // One progress post per read, and each read is at most 8192 bytes.
                        mMainHandler.post(() -> handler.onLoading(loaded, total));
                    }
                }
                mMainHandler.post(handler::onSuccess);
            } catch (Exception e) {
                // The message starts with the URL, and the code is -1 for every failure.
                mMainHandler.post(() -> handler.onFailure(url + ": " + e.getMessage(), -1));
            }
        }).start();
    }
}
