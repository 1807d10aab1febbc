/*
 * Drives a singleton file transfer to the connected Bluetooth device over protobuf commands, for
 * the GPS assistance files, custom dial files and a type 6 file. A start method marks the transfer
 * busy and, for GPS, asks agpsCallbackHandler to download from an offline and an online URL;
 * beginSendByteToDevice or beginWriteDial then loads the bytes and sends a description request.
 * The device's replies come back through updateDetail, which splits the file into packets, resumes
 * from the device's reported offset when its CRC matches, then sends INIT, one DATA packet per
 * acknowledged reply, and finally EXIT. The position, completeBytes and completeOffset fields
 * carry the transfer state between replies, progress goes out as EventBus events, and delayed
 * steps run on a main-thread Handler.
 */
package com.pelmenex.device_module.common.Bluetooth.sync.proto;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.pelmenex.awlog.AwLog;
import com.pelmenex.ble_module.proto.ble.ProtoBle;
import com.pelmenex.ble_module.proto.cmd.ProtoBufSendBluetoothCmdImpl;
import com.pelmenex.ble_module.proto.model.ProtoBufFileUpdateInfo;
import com.pelmenex.ble_module.task.ThreadExecutorManager;
import com.pelmenex.ble_module.utils.Util;
import com.pelmenex.data_link.eventbus.AgpsEvent;
import com.pelmenex.data_link.eventbus.DialFinishEvent;
import com.pelmenex.data_link.eventbus.DialProgressEvent;
import com.pelmenex.data_link.eventbus.ProFileUpProgressEvent;
import com.pelmenex.data_link.user_pre.UserConfig;
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation;
import com.pelmenex.device_module.common.Bluetooth.sync.UbloxAgpsCallbackHandler;
import com.pelmenex.device_module.common.utils.ContextUtil;
import com.pelmenex.device_module.common.utils.PrefUtil;
import com.pelmenex.device_module.common.utils.Utils;
import com.pelmenex.device_module.device_setting.configure.DeviceSettingsBiz;
import com.pelmenex.lib_common.date.DateUtil;
import com.pelmenex.lib_common.file.FileIOUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProtoBufUpdate implements UbloxAgpsCallbackHandler.DownloadApgsLister {
    /**
     * Reply kinds that updateDetail dispatches on: DESC leads to initData and the first INIT or
     * DATA send, INIT and DATA with status 0 trigger the next packet, and EXIT with status 0 and a
     * valid result ends the transfer.
     */
    private static final int INIT    = 1;
    private static final int DATA    = 2;
    private static final int EXIT    = 3;
    private static final int DESC    = 4;

    /**
     * Values stored in fuType and passed to the command builders as the upload type; the code also
     * uses 6 for testReadTpFile transfers, which skip the resume check just as TYPE_CUSTOMDIAL
     * does.
     */
    public static class Type {
        public static final int TYPE_FONT         = 1;
        public static final int TYPE_GPS          = 0;
        public static final int TYPE_MGAONLINE    = 2;
        public static final int TYPE_CUSTOMDIAL   = 3;
    }

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ProtoBufUpdate instance;

    public static ProtoBufUpdate getInstance() {
        if (instance == null) {
            synchronized (ProtoBufUpdate.class) {
                if (instance == null)
                    instance = new ProtoBufUpdate();
            }
        }
        return instance;
    }

    private ProtoBufUpdate() {
    }

    /**
     * Index of the next packet in packageList that exeData will send; reset by clearInfo, or set
     * just past the resumed packet by initData.
     */
    private int position = 0;
    private byte[] allBytes;
    private List<byte[]> packageList;
    private int maxMtu = 244;          //MTU 的最大值
    /**
     * All bytes sent so far; its CRC32 goes with each DATA command, and with INIT as the CRC at
     * the offset.
     */
    private byte[] completeBytes = new byte[0];
    /**
     * Start offset of the next packet, sent with each DATA command and advanced by that packet's
     * length after it is queued.
     */
    private int completeOffset = 0;
    private int fuType;
    /**
     * CRC32 of the whole file, computed in initData and sent in the INIT command.
     */
    private long allCyc32;
    private boolean isUpdate = false;//是否正在升级中
    /**
     * Last reported percent; events are posted only when the computed percent differs from it.
     */
    private int mProgress = 0;
    private String rootPath = "Watch_App/Watch_App/protobuf/download_file/";
    private UbloxAgpsCallbackHandler agpsCallbackHandler = new UbloxAgpsCallbackHandler(this);
    /**
     * Static and bound to the main looper, so the delayed steps and the speed runnable all run on
     * the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    private String downOfflineUrl = "";
    private String downOnlineUrl = "";
    //startUpdateGpsInfo protobuf的 Agps升级开始
    public void startUpdateGps(int type) {
        // These guards return silently: no event is posted when disconnected, when AGPS sync is
        // not allowed, or while a transfer runs.
        if(!BluetoothOperation.isConnected()){
            return;
        }
        if(!ProtoBufSync.getInstance().isCanSyncAgps()){
            return;
        }
        if(isUpdate){
            return;
        }
        this.fuType = type;
        PrefUtil.getString(ContextUtil.app,
                "com.pelmenex.device_module.PROTOBUF_CYC_CHECK_CODE").split("&&");
        // Support value 37 selects the URL pair: 5 picks one pair, 3 and 4 pick the other, and any
        // other value leaves downOfflineUrl and downOnlineUrl as they were, empty on first use.
        int code = DeviceSettingsBiz.getInstance().getSupportValueInt(37);
        if(code>=3&&code<=5){
            if(code==5){
                //7020
                downOfflineUrl = "https://agps.vendor.example/ublocks/offline_7020_epo.ubx";
                downOnlineUrl = "https://agps.vendor.example/ublocks/online_7020_epo.ubx";
            }else{
                downOfflineUrl = "https://agps.vendor.example/ublocks/offline_8030_epo.ubx";
                downOnlineUrl = "https://agps.vendor.example/ublocks/online_8030_epo.ubx";
            }
        }
        ProtoBle.getInstance().requestMtu();
        //Agps spliter
        EventBus.getDefault().post(new AgpsEvent(AgpsEvent.STATE_INIT,0));
        updateInfo(Type.TYPE_GPS);
    }

    private void writeGnssToDevice() {
        try {
            double[] location = Utils.getLocationInfo(ContextUtil.app);
            if(location == null || (location[0]==0 && location[1]==0)){
                if(!TextUtils.isEmpty(UserConfig.getInstance().getLatitude())){
                    writeGnssCmd(100, UserConfig.getInstance().getLatitude(),UserConfig.getInstance().getLongitude());
                }
                return;
            }
            writeGnssCmd((int) location[2], Utils.doubleToString(6,location[0]),Utils.doubleToString(6,location[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeGnssCmd(int type, String latitude, String longitude){
        byte[] gnsscmd = ProtoBufSendBluetoothCmdImpl.getInstance()
                .setGnssConf(type, latitude, longitude);
        ThreadExecutorManager.getInstance().addProtobufWriteData(gnsscmd);
    }
    /**
     * Marks the transfer busy and records the type. GPS starts the download and TYPE_MGAONLINE
     * sends the already downloaded online file directly; other types only set state here, and
     * their sending is started by the caller.
     */
    private void updateInfo(int type) {
        isUpdate = true;
        fuType = type;
        if (type == Type.TYPE_GPS){
            downloadAgpsFile();
        }else if(type == Type.TYPE_MGAONLINE){
            beginSendByteToDevice();
        }
    }

    /**
     * Rebuilds packageList and the whole-file CRC from allBytes; with null or empty allBytes it
     * changes nothing. A reported MTU of 0 falls back to 240 bytes per packet.
     */
    private void initData(ProtoBufFileUpdateInfo dataInfo) {
        if (allBytes != null && allBytes.length != 0) {
            allCyc32 = Util.CRC_32(allBytes);
            AwLog.i("ProtoUpdate", "返回的mtu: " + dataInfo.getMtu() +" == "+ allBytes.length);
            int mtu;
            if (dataInfo.getMtu() == 0) {
                mtu = 240;
            } else {
                mtu = dataInfo.getMtu();
            }

            packageList = multiplePackage(allBytes, mtu);
            AwLog.i("ProtoUpdate","发送表盘的分包List: "+packageList.size());

            // Types other than TYPE_CUSTOMDIAL and 6 match the device's offset and CRC at that
            // offset against growing prefixes of whole packets. Example: with packets of 240, 240
            // and 20 bytes, offset 480 and the CRC of those 480 bytes match at i = 1. An offset of
            // 0, or one that misses a packet boundary or the CRC, resets the state so sending
            // starts over. Dial and type 6 are not reset here; their start methods call clearInfo
            // first.
            if(fuType != Type.TYPE_CUSTOMDIAL && fuType != 6) {
                int mOffset = dataInfo.getFileOffset();
                if (mOffset == 0) {
                    clearInfo();
                    return;
                }
                byte[] bytes = new byte[0];
                int totalOffset = 0;
                boolean isExit = false;
                int currentPosition = -1;
                for (int i = 0; i < packageList.size(); i++) {
                    totalOffset += packageList.get(i).length;
                    bytes = Util.concat(bytes, packageList.get(i));
                    long crc = Util.CRC_32(bytes);
                    if (mOffset == totalOffset && dataInfo.getCrc32AtOffset() == crc) {
                        currentPosition = i;
                        isExit = true;
                        break;
                    }
                }
                if (isExit) {
                    // position moves to the packet after the one that ends at the device's
                    // offset, and completeBytes/completeOffset hold everything up to that point.
                    position = currentPosition + 1;
                    completeBytes = bytes;
                    completeOffset = totalOffset;
                } else {
                    clearInfo();
                }
            }
        }
    }

    /**
     * Handles each device reply. Each if block tests a different type, so a reply runs at most one
     * block. A failing status clears isUpdate and ends the chain, because the next packet is only
     * sent from here.
     */
    public void updateDetail(int type, ProtoBufFileUpdateInfo fileUpdateInfo) {
        if (type == DESC) {
            if(fuType != Type.TYPE_CUSTOMDIAL && fuType != 6) {
                initData(fileUpdateInfo);
                // A nonzero position after resuming skips INIT and goes straight to the next DATA
                // packet.
                if (position != 0) {
                    exeData();
                    return;
                }
            }else{
                AwLog.e("ProtoUpdate", "开始升级一个文件,futype类型: "+fuType);
                initData(fileUpdateInfo);
            }
            // Reached for dial and type 6 always, and for other types only when the resume point
            // is the file start, so INIT carries offset 0 in that case.
            exeInit();
        }
        if (type == INIT) {
            if (fileUpdateInfo.getStatus() == 0) {
                exeData();
            } else {
                isUpdate = false;
            }
        }
        if (type == DATA) {
            if (fileUpdateInfo.getStatus() == 0) {
                exeData();
            } else if(fileUpdateInfo.getStatus() == 1){
                initData(fileUpdateInfo);
            }else {
                isUpdate = false;
            }
        }
        if (type == EXIT) {
            // isUpdate is cleared only when status is 0 and the reply is valid; any other EXIT
            // reply leaves it set.
            if (fileUpdateInfo.getStatus() == 0 && fileUpdateInfo.isValid()) {
                isUpdate = false;

            }
        }
    }

    /**
     * Cuts data into consecutive slices of at most mtu bytes, the last one holding the remainder:
     * 500 bytes with mtu 240 give 240, 240 and 20. Data no longer than mtu becomes a single copy,
     * and a non-positive mtu yields an empty list.
     */
    private List<byte[]> multiplePackage(byte[] data, int mtu) {
        List<byte[]> datas = new LinkedList<>();
        if (mtu <= 0) {
            return datas;
        }
        if (data.length > mtu) {
            for (int i = 0; i < data.length; i += mtu) {
                int end = i + mtu;
                byte[] packet = Arrays.copyOfRange(data, i, end > data.length ? data.length : end);
                datas.add(packet);
            }
        } else {
            byte[] packet = Arrays.copyOfRange(data, 0, data.length);
            datas.add(packet);
        }
        return datas;
    }

    /**
     * Sends the file length, the whole-file CRC, the "cs" string, and the offset and CRC of the
     * bytes already sent; on a fresh start these are 0 and the CRC of an empty array.
     */
    private void exeInit(){
        byte[] bytes = ProtoBufSendBluetoothCmdImpl.getInstance()
                .setFileInitUpdate(fuType, allBytes.length, (int)allCyc32, "cs",
                        //upload_type, length,crc32, language_country,offset,crc32_at_offset
                        completeOffset,(int) Util.CRC_32(completeBytes));
        ThreadExecutorManager.getInstance().addProtobufWriteData(bytes);
    }

    /**
     * Sends the packet at position, or EXIT once every packet has gone, and then reports progress.
     */
    private void exeData() {
        if (position < packageList.size()) {
            byte[] data = packageList.get(position);
            ByteString bytes = ByteString.copyFrom(data);

            // The CRC covers every byte through this packet, while completeOffset still holds the
            // packet's start offset. Advancing the offset only after queuing keeps that pairing.
            completeBytes = Util.concat(completeBytes,data);
            long crc = Util.CRC_32(completeBytes);

            byte[] bytesData = ProtoBufSendBluetoothCmdImpl.getInstance().setFileDataUpdate(fuType,completeOffset,(int)crc,bytes);

            ThreadExecutorManager.getInstance().addProtobufFileWriteData(bytesData);
            completeOffset +=packageList.get(position).length;
            position++;
        } else {
            byte[] bytes_exit = ProtoBufSendBluetoothCmdImpl.getInstance().setFileDataExit(fuType);
            ThreadExecutorManager.getInstance().addProtobufWriteData(bytes_exit);
            isUpdate = false;
            // Every type except GPS returns here, after the exit command, without a final progress
            // event.
            if(fuType != Type.TYPE_GPS){
                isUpdate = false;

                sendFinishUpdate();
                if(fuType == Type.TYPE_MGAONLINE){
                    EventBus.getDefault().post(new AgpsEvent( AgpsEvent.STATE_END,100));
                }
                return;
            }else{
                //保存下载时间、文件crc32码和设备号，然后发送在线文件
                long allcrc32 = Util.CRC_32(allBytes);
                DateUtil dateUtil = new DateUtil();
                String y_m_d = dateUtil.getY_M_D();
                String cacheDevice = ContextUtil.getCacheDevice();
                PrefUtil.save(ContextUtil.app,"com.pelmenex.device_module.PROTOBUF_CYC_CHECK_CODE",y_m_d+"&&"+allcrc32+"&&"+cacheDevice);
                // updateInfo(TYPE_MGAONLINE) reloads allBytes from the online file and sends a new
                // description. The leftover position and offsets are reset or replaced by
                // initData's resume check when that reply arrives.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateInfo(Type.TYPE_MGAONLINE);
                    }
                }, 1000);
            }
        }
        // GPS also falls through to here after its last packet; position then equals the packet
        // count, giving 100. In AgpsEvent, GPS is scaled to 0–95 and the online file to 95–100: at
        // 30 percent GPS posts 28 and the online file 96, while ProFileUpProgressEvent carries the
        // raw 30.
        int progress = position * 100 / packageList.size();
        if(fuType == Type.TYPE_CUSTOMDIAL){
            if(progress != mProgress){
                mProgress = progress;
                DialProgressEvent dialProgressEvent = new DialProgressEvent(progress);
                dialProgressEvent.setType(fuType);
                EventBus.getDefault().post(dialProgressEvent);
            }
        }else{
            if(progress != mProgress){
                mProgress = progress;
                if(fuType == Type.TYPE_GPS) {
                    EventBus.getDefault().post(new AgpsEvent(AgpsEvent.STATE_SENDING, mProgress * 95 / 100));
                }else {
                    EventBus.getDefault().post(new AgpsEvent(AgpsEvent.STATE_SENDING, mProgress * 5 / 100 + 95));
                }

                ProFileUpProgressEvent fileUpProgressEvent = new ProFileUpProgressEvent(progress);
                fileUpProgressEvent.setType(fuType);
                EventBus.getDefault().post(fileUpProgressEvent);
            }
        }
    }

    public int getFuType() {
        return fuType;
    }

    /**
     * Resets the resume state to the start of the file; packageList and allBytes are kept.
     */
    private void clearInfo() {
        position = 0;
        completeBytes = new byte[0];
        completeOffset = 0;
    }

    /**
     * Loads the file chosen by fuType from the path the download handler reports, then sends the
     * description request; its DESC reply starts the packet exchange.
     */
    private void beginSendByteToDevice() {
        isUpdate = true;
        AwLog.i("ProtoUpdate", "下载成功了---");
        if(fuType == Type.TYPE_GPS){
            //离线文件发送
            allBytes = FileIOUtils.readFile2BytesByMap(agpsCallbackHandler.getOfflineFilePath());

            ThreadExecutorManager.getInstance().initProtobufCanMtu(ContextUtil.app);
            // When the MTU read after initProtobufCanMtu equals 20, a larger MTU is requested, and
            // the speed boost and description wait 2 seconds; otherwise they start at once.
            if(ThreadExecutorManager.getInstance().getProtobufMtu()==20){
                ProtoBle.getInstance().requestMtu();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setHighTime = 0;
                        mHandler.post(highSpeedRunnable);
                        byte[] bytes_agps = ProtoBufSendBluetoothCmdImpl.getInstance().setFileDescUpdate(true);
                        ThreadExecutorManager.getInstance().addProtobufFileWriteData(bytes_agps);
                    }
                }, 2000);
            } else{
                setHighTime = 0;
                mHandler.post(highSpeedRunnable);
                byte[] bytes_agps = ProtoBufSendBluetoothCmdImpl.getInstance().setFileDescUpdate(true);
                ThreadExecutorManager.getInstance().addProtobufFileWriteData(bytes_agps);
            }
        }else{
            //在线的文件发送
            allBytes = FileIOUtils.readFile2BytesByMap(agpsCallbackHandler.getOnlineFilePath());

            // No speed boost is started for the online file.
            byte[] bytes_agps = ProtoBufSendBluetoothCmdImpl.getInstance().setFileDescUpdate(true);
            ThreadExecutorManager.getInstance().addProtobufFileWriteData(bytes_agps);
        }
    }

    /**
     * Recreates the handler if null, then downloads from the current URLs; results arrive through
     * the three listener methods below.
     */
    private void downloadAgpsFile(){
        if(agpsCallbackHandler == null){
            agpsCallbackHandler = new UbloxAgpsCallbackHandler(this);
        }

        agpsCallbackHandler.startDownloadAgps(downOfflineUrl,downOnlineUrl);
    }

    @Override
    public void downloadAgpsFail(int type, String err) {
        isUpdate = false;
        sendFinishUpdate();
    }

    @Override
    public void downloadAgpsAllSuccess() {
        // Both files are downloaded, so sending begins with the file that matches the fuType set
        // by updateInfo.
        beginSendByteToDevice();
    }

    @Override
    public void downloadAgpsProgress(int progress) {
        EventBus.getDefault().post(new AgpsEvent( AgpsEvent.STATE_DOWNLOADING,progress));
    }

    /**
     * Stops the speed runnable and posts DialFinishEvent for dial transfers; type 6 only logs, and
     * other types get no event here.
     */
    private void sendFinishUpdate(){
        mHandler.removeCallbacks(highSpeedRunnable);
        if(fuType == Type.TYPE_CUSTOMDIAL){
            EventBus.getDefault().post(new DialFinishEvent(true));
        }else if(fuType == 6){
            AwLog.e("ProtoUpdate", "ctp升级完成了哦,啦啦啦啦啦");
        }
    }
    /**
     * Counts runs of highSpeedRunnable; callers reset it to 0 before each start.
     */
    int setHighTime = 0;
    /**
     * Each run asks for write speed 1. Runs 1–3 repeat after 4 seconds and runs 4–19 after 10
     * seconds, so the 20th run, about 172 seconds after the first, is the last unless callbacks
     * are removed earlier.
     */
    Runnable highSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            setHighTime++;
            ProtoBle.getInstance().changeWriteSpeed(1);
            if(setHighTime <= 3){
                mHandler.postDelayed(highSpeedRunnable,4*1000);
            }else if(setHighTime < 20) {
                mHandler.postDelayed(highSpeedRunnable, 10*1000);
            }
        }
    };

    //开始表盘升级
    public int startUpdateDial(byte[] dataBytes) {
        if(!BluetoothOperation.isConnected()){
            return 1;
        }
        if(ProtoBufSync.getInstance().isSync()){
            return 2;
        }
        BluetoothOperation.clearQueue();
        updateInfo(Type.TYPE_CUSTOMDIAL);
        byte[] bytes = ProtoBufSendBluetoothCmdImpl.getInstance().clearDeviceDial();
        ThreadExecutorManager.getInstance().addProtobufWriteData(bytes);
        setHighTime = 0;
        mHandler.postDelayed(highSpeedRunnable, 2*1000);
        return 0;
    }

    //发送表盘文件的描述
    public void beginWriteDial(byte[] dataBytes) {
        clearInfo();
        mProgress = 0;
        isUpdate = true;
        allBytes = dataBytes;

        ThreadExecutorManager.getInstance().initProtobufCanMtu(ContextUtil.app);
        byte[] descdata = ProtoBufSendBluetoothCmdImpl.getInstance().setFileDescUpdate(true);
        ThreadExecutorManager.getInstance().addProtobufFileWriteData(descdata);
    }

    //用户手动停止点位之后的状态
    public void stopWriteDial(){
        mHandler.removeCallbacks(highSpeedRunnable);
        if(fuType == Type.TYPE_CUSTOMDIAL) {
            isUpdate = false;
            allBytes = null;
            if(packageList!=null){
                packageList.clear();
            }
            position = 0;
        }
    }

    /**
     * Drops the file and packets for any type and sends EXIT for the current fuType; completeBytes
     * and completeOffset stay until the next clearInfo.
     */
    public void stopWriteError(){
        isUpdate = false;
        allBytes = null;
        if(packageList!=null){
            packageList.clear();
        }
        position = 0;
        byte[] bytes_exit = ProtoBufSendBluetoothCmdImpl.getInstance().setFileDataExit(fuType);
        ThreadExecutorManager.getInstance().addProtobufWriteData(bytes_exit);
    }

    /**
     * Same return codes as startUpdateDial, but it sends type 6's description request at once,
     * with no clear command and no speed runnable.
     */
    public int testReadTpFile(byte[] dataBytes) {
        if(!BluetoothOperation.isConnected()){
            return 1;
        }
        if(ProtoBufSync.getInstance().isSync()){
            return 2;
        }
        clearInfo();

        ThreadExecutorManager.getInstance().initProtobufCanMtu(ContextUtil.app);
        BluetoothOperation.clearQueue();
        updateInfo(6);
        mProgress = 0;
        isUpdate = true;
        allBytes = dataBytes;

        byte[] descdata = ProtoBufSendBluetoothCmdImpl.getInstance().setFileDescUpdate(true);
        ThreadExecutorManager.getInstance().addProtobufFileWriteData(descdata);

        return 0;
    }
}
