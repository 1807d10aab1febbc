/*
 * Downloads two AGPS files one after the other through the shared DownloadServiceBiz singleton and
 * reports combined progress, failure and completion to a listener. startDownloadAgps stores both
 * URLs and starts the offline download, the success callback for that chains into the online
 * download, and success of the online one signals that all is done. downloadType is the state that
 * tells the inherited callbacks which file is in flight.
 */
package com.pelmenex.device_module.common.Bluetooth.sync;

import com.pelmenex.device_module.device_firmware_upgrade.dwonloadBiz.CallbackHandler;
import com.pelmenex.device_module.device_firmware_upgrade.dwonloadBiz.DownloadServiceBiz;
import com.pelmenex.lib_common.utils.PathUtils;

public class UbloxAgpsCallbackHandler extends CallbackHandler {

    private DownloadApgsLister apgsLister;

    public UbloxAgpsCallbackHandler(DownloadApgsLister apgsLister) {
        this.apgsLister = apgsLister;
    }

    public DownloadApgsLister getApgsLister() {
        return apgsLister;
    }

    public void setApgsLister(DownloadApgsLister apgsLister) {
        this.apgsLister = apgsLister;
    }

    private String downOfflineUrl = "";
    private String downOnlineUrl = "";

    private int lastProgress;

    private static final int type_offline = 1;
    private static final int type_online = 2;

    private int downloadType = type_offline;

    @Override
    public void onLoading(long current, long total) {
        super.onLoading(current, total);
        int progress;

        // The offline file covers 0-90 of the progress, the online file 90-100
        if (downloadType == type_offline) {
            // Integer math truncates: 50 of 200 bytes gives 4500 / 200 = 22 here, or 90 + 500 /
            // 200 = 92 for the online file.
            progress = (int) (current * 90 / total);
        } else {
            progress = 90 + (int) (current * 10 / total);
        }

        // Only changed values are forwarded, so many callbacks within one percent produce one
        // update; since lastProgress starts at 0, an initial 0 is never reported.
        if (apgsLister != null && lastProgress != progress) {
            lastProgress = progress;
            apgsLister.downloadAgpsProgress(progress);
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // A failure at either stage stops the chain, because onFailure does not start the next
        // download.
        if (downloadType == type_offline) {
            downloadEpoOnline();
        } else {
            if (apgsLister != null) {
                apgsLister.downloadAgpsAllSuccess();
            }
        }
    }

    @Override
    public void onFailure(String error_msg, int error_code) {
        super.onFailure(error_msg, error_code);
        if (apgsLister != null) {
            // The type passed is 1 for the offline file and 2 for the online file.
            apgsLister.downloadAgpsFail(downloadType, error_msg);
        }
    }

    private void downloadEpoOffline() {
        downloadType = type_offline;
        // The handler must be registered before each download so that the singleton's callbacks
        // reach this instance.
        DownloadServiceBiz.getInstance().setmHandler(this);
        DownloadServiceBiz.getInstance().downloadFirmware(downOfflineUrl, "offline.ubx");
    }

    private void downloadEpoOnline() {
        downloadType = type_online;
        DownloadServiceBiz.getInstance().setmHandler(this);
        DownloadServiceBiz.getInstance().downloadFirmware(downOnlineUrl, "online.ubx");
    }

    public void startDownloadAgps(String downOfflineUrl, String downOnlineUrl) {
        this.downOfflineUrl = downOfflineUrl;
        this.downOnlineUrl = downOnlineUrl;
        downloadEpoOffline();
    }

    public interface DownloadApgsLister {
        void downloadAgpsProgress(int progress);

        void downloadAgpsFail(int type, String err);

        void downloadAgpsAllSuccess();
    }

    /**
     * The file name matches the one passed to downloadFirmware for the offline download.
     */
    public String getOfflineFilePath() {
        return PathUtils.Companion.getExternalRootPath() + "/BoAt_Mystiq/BoAt_Mystiq/offline.ubx";
    }

    public String getOnlineFilePath() {
        return PathUtils.Companion.getExternalRootPath() + "/BoAt_Mystiq/BoAt_Mystiq/online.ubx";
    }
}
