package com.pelmenex.lib_common.file

import java.io.RandomAccessFile
import java.nio.channels.FileChannel

object FileIOUtils {
    /** The file's bytes, read through a memory map, or null when it can't be read. */
    @JvmStatic
    fun readFile2BytesByMap(path: String): ByteArray? = try {
        RandomAccessFile(path, "r").channel.use {
            ByteArray(it.size().toInt()).apply { it.map(FileChannel.MapMode.READ_ONLY, 0, it.size()).get(this) }
        }
    } catch (e: Exception) {
        null
    }
}
