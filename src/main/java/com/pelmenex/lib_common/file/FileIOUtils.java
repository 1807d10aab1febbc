package com.pelmenex.lib_common.file;

import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileIOUtils {
    /** The file's bytes, read through a memory map, or null when it can't be read. */
    public static byte[] readFile2BytesByMap(String path) {
        try (FileChannel channel = new RandomAccessFile(path, "r").getChannel()) {
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            byte[] bytes = new byte[(int) channel.size()];
            buffer.get(bytes);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }
}
