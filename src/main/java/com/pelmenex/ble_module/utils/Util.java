/*
 * Computes a byte array's CRC-32 as an unsigned value from 0 to 2^32 - 1, and joins two arrays, so
 * concat of [1, 2] and [3] gives [1, 2, 3].
 */
package com.pelmenex.ble_module.utils;

import java.util.zip.CRC32;

public class Util {
    public static long CRC_32(byte[] bytes) {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        return crc32.getValue();
    }

    public static byte[] concat(byte[] first, byte[] second) {
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }
}
