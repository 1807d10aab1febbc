package com.pelmenex.ble_module.proto.model;

/** The watch's answer to a file command. crc32AtOffset holds the unsigned CRC-32. */
public class ProtoBufFileUpdateInfo {
    private final int mtu;
    private final int fileOffset;
    private final long crc32AtOffset;
    private final int status;
    private final boolean valid;

    public ProtoBufFileUpdateInfo(int mtu, int fileOffset, long crc32AtOffset, int status, boolean valid) {
        this.mtu = mtu;
        this.fileOffset = fileOffset;
        this.crc32AtOffset = crc32AtOffset;
        this.status = status;
        this.valid = valid;
    }

    public int getMtu() {
        return mtu;
    }

    public int getFileOffset() {
        return fileOffset;
    }

    public long getCrc32AtOffset() {
        return crc32AtOffset;
    }

    public int getStatus() {
        return status;
    }

    public boolean isValid() {
        return valid;
    }
}
