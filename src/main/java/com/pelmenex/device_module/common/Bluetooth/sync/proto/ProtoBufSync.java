package com.pelmenex.device_module.common.Bluetooth.sync.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;
import com.pelmenex.ble_module.proto.cmd.ProtoBufSendBluetoothCmdImpl;
import com.pelmenex.ble_module.proto.model.ProtoBufFileUpdateInfo;
import com.pelmenex.device_module.common.utils.ContextUtil;
import com.pelmenex.device_module.common.utils.PrefUtil;
import com.pelmenex.device_module.device_setting.configure.DeviceSettingsBiz;
import com.pelmenex.lib_common.date.DateUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes the watch's answers: file answers go to ProtoBufUpdate, support values to DeviceSettingsBiz.
 */
public class ProtoBufSync {
    private static final ProtoBufSync sInstance = new ProtoBufSync();
    private volatile boolean mSync;

    public static ProtoBufSync getInstance() {
        return sInstance;
    }

    /** True while the watch's data is being synced. */
    public boolean isSync() {
        return mSync;
    }

    public void setSync(boolean sync) {
        mSync = sync;
    }

    /** False when today's AGPS files already went to this watch. */
    public boolean isCanSyncAgps() {
        String[] sent = PrefUtil.getString(ContextUtil.app, "com.pelmenex.device_module.PROTOBUF_CYC_CHECK_CODE").split("&&");
        return !(sent.length == 3 && sent[0].equals(new DateUtil().getY_M_D()) && sent[2].equals(ContextUtil.getCacheDevice()));
    }

    public void onReceive(byte[] message) {
        Map<Integer, Long> fields = new HashMap<>();
        try {
            CodedInputStream in = CodedInputStream.newInstance(message);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                int wireType = WireFormat.getTagWireType(tag);
                if (wireType == WireFormat.WIRETYPE_VARINT) {
                    fields.put(WireFormat.getTagFieldNumber(tag), in.readUInt64());
                } else if (wireType == WireFormat.WIRETYPE_FIXED32) {
                    fields.put(WireFormat.getTagFieldNumber(tag), in.readFixed32() & 0xffffffffL);
                } else {
                    in.skipField(tag);
                }
            }
        } catch (IOException e) {
            return;
        }
        int command = fields.getOrDefault(1, 0L).intValue();
        if (command == ProtoBufSendBluetoothCmdImpl.SUPPORT) {
            DeviceSettingsBiz.getInstance().setSupportValue(fields.getOrDefault(14, 0L).intValue(), fields.getOrDefault(15, 0L).intValue());
        } else if (command >= ProtoBufSendBluetoothCmdImpl.FILE_INIT && command <= ProtoBufSendBluetoothCmdImpl.FILE_DESC) {
            ProtoBufUpdate.getInstance().updateDetail(command, new ProtoBufFileUpdateInfo(fields.getOrDefault(11, 0L).intValue(),
                    fields.getOrDefault(6, 0L).intValue(), fields.getOrDefault(7, 0L),
                    fields.getOrDefault(12, 0L).intValue(), fields.getOrDefault(13, 0L) == 1));
        }
    }
}
