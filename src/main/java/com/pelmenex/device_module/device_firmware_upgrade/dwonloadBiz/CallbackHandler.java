package com.pelmenex.device_module.device_firmware_upgrade.dwonloadBiz;

/** What a download reports, on the main thread. */
public class CallbackHandler {
    public void onLoading(long current, long total) {
    }

    public void onSuccess() {
    }

    public void onFailure(String error_msg, int error_code) {
    }
}
