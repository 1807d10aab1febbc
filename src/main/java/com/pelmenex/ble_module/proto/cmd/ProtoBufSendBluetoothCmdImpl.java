package com.pelmenex.ble_module.proto.cmd;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Builds the protobuf commands to the watch. Field 1 is the command; the file commands carry
 * 2 type, 3 length, 4 crc32, 5 language, 6 offset, 7 crc32 at offset, 8 data; GNSS 9 latitude,
 * 10 longitude; user info 16 height, 17 weight, 18 gender, 19 birthday, 20 goal set. The watch
 * answers with 11 mtu, 12 status, 13 valid, and reports support values as 14 key, 15 value.
 */
public class ProtoBufSendBluetoothCmdImpl {
    public static final int FILE_INIT = 1, FILE_DATA = 2, FILE_EXIT = 3, FILE_DESC = 4;
    public static final int CLEAR_DIAL = 10, GNSS_CONF = 11, USER_INFO = 12, SUPPORT = 20;
    private static final ProtoBufSendBluetoothCmdImpl sInstance = new ProtoBufSendBluetoothCmdImpl();

    public static ProtoBufSendBluetoothCmdImpl getInstance() {
        return sInstance;
    }

    private interface Fields {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] build(int command, Fields fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            out.writeUInt32(1, command);
            fields.write(out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public byte[] setFileDescUpdate(boolean start) {
        return build(FILE_DESC, out -> out.writeBool(2, start));
    }

    public byte[] setFileInitUpdate(int type, int length, int crc32, String language, int offset, int crc32AtOffset) {
        return build(FILE_INIT, out -> {
            out.writeUInt32(2, type);
            out.writeUInt32(3, length);
            out.writeFixed32(4, crc32);
            out.writeString(5, language);
            out.writeUInt32(6, offset);
            out.writeFixed32(7, crc32AtOffset);
        });
    }

    public byte[] setFileDataUpdate(int type, int offset, int crc32, ByteString data) {
        return build(FILE_DATA, out -> {
            out.writeUInt32(2, type);
            out.writeUInt32(6, offset);
            out.writeFixed32(7, crc32);
            out.writeBytes(8, data);
        });
    }

    public byte[] setFileDataExit(int type) {
        return build(FILE_EXIT, out -> out.writeUInt32(2, type));
    }

    public byte[] clearDeviceDial() {
        return build(CLEAR_DIAL, out -> {
        });
    }

    public byte[] setGnssConf(int type, String latitude, String longitude) {
        return build(GNSS_CONF, out -> {
            out.writeUInt32(2, type);
            out.writeString(9, latitude);
            out.writeString(10, longitude);
        });
    }

    public byte[] setUserInfo(float height, float weight, int gender, String birthday, boolean goalSet) {
        return build(USER_INFO, out -> {
            out.writeFloat(16, height);
            out.writeFloat(17, weight);
            out.writeUInt32(18, gender);
            out.writeString(19, birthday);
            out.writeBool(20, goalSet);
        });
    }
}
