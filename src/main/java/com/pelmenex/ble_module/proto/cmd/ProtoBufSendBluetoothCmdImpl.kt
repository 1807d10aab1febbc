package com.pelmenex.ble_module.proto.cmd

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import java.io.ByteArrayOutputStream

/**
 * Builds the protobuf commands to the watch. Field 1 is the command; the file commands carry
 * 2 type, 3 length, 4 crc32, 5 language, 6 offset, 7 crc32 at offset, 8 data; GNSS 9 latitude,
 * 10 longitude; user info 16 height, 17 weight, 18 gender, 19 birthday, 20 goal set. The watch
 * answers with 11 mtu, 12 status, 13 valid, and reports support values as 14 key, 15 value.
 */
object ProtoBufSendBluetoothCmdImpl {
    const val FILE_INIT = 1
    const val FILE_DATA = 2
    const val FILE_EXIT = 3
    const val FILE_DESC = 4
    const val CLEAR_DIAL = 10
    const val GNSS_CONF = 11
    const val USER_INFO = 12
    const val SUPPORT = 20

    @JvmStatic
    fun getInstance() = this

    private fun build(command: Int, fields: CodedOutputStream.() -> Unit): ByteArray {
        val bytes = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(bytes)
        out.writeUInt32(1, command)
        out.fields()
        out.flush()
        return bytes.toByteArray()
    }

    fun setFileDescUpdate(start: Boolean) = build(FILE_DESC) { writeBool(2, start) }

    fun setFileInitUpdate(type: Int, length: Int, crc32: Int, language: String, offset: Int, crc32AtOffset: Int) =
        build(FILE_INIT) {
            writeUInt32(2, type)
            writeUInt32(3, length)
            writeFixed32(4, crc32)
            writeString(5, language)
            writeUInt32(6, offset)
            writeFixed32(7, crc32AtOffset)
        }

    fun setFileDataUpdate(type: Int, offset: Int, crc32: Int, data: ByteString) = build(FILE_DATA) {
        writeUInt32(2, type)
        writeUInt32(6, offset)
        writeFixed32(7, crc32)
        writeBytes(8, data)
    }

    fun setFileDataExit(type: Int) = build(FILE_EXIT) { writeUInt32(2, type) }

    fun clearDeviceDial() = build(CLEAR_DIAL) {}

    fun setGnssConf(type: Int, latitude: String, longitude: String) = build(GNSS_CONF) {
        writeUInt32(2, type)
        writeString(9, latitude)
        writeString(10, longitude)
    }

    fun setUserInfo(height: Float, weight: Float, gender: Int, birthday: String, goalSet: Boolean) = build(USER_INFO) {
        writeFloat(16, height)
        writeFloat(17, weight)
        writeUInt32(18, gender)
        writeString(19, birthday)
        writeBool(20, goalSet)
    }
}
