/*
 * Decodes each reassembled answer from the watch and sends it on by its command number. Support
 * reports are stored through DeviceSettingsBiz. Answers to the four file commands become a
 * ProtoBufFileUpdateInfo for ProtoBufUpdate. It also tells whether AGPS files may still be sent
 * today.
 */
package com.pelmenex.device_module.common.Bluetooth.sync.proto

import com.google.protobuf.CodedInputStream
import com.google.protobuf.WireFormat
import com.pelmenex.ble_module.proto.cmd.ProtoBufSendBluetoothCmdImpl
import com.pelmenex.ble_module.proto.model.ProtoBufFileUpdateInfo
import com.pelmenex.device_module.common.utils.ContextUtil
import com.pelmenex.device_module.common.utils.PrefUtil
import com.pelmenex.device_module.device_setting.configure.DeviceSettingsBiz
import com.pelmenex.lib_common.date.DateUtil
import java.io.IOException

/**
 * Takes the watch's answers: file answers go to ProtoBufUpdate, support values to DeviceSettingsBiz.
 */
object ProtoBufSync {
    /** True while the watch's data is being synced. */
    @Volatile
    var isSync = false

    @JvmStatic
    fun getInstance() = this

    /** False when today's AGPS files already went to this watch. */
    fun isCanSyncAgps(): Boolean {
        // The stored value has three parts joined by "&&": a yyyy-MM-dd date, a middle part and
        // the watch name.
        val sent = PrefUtil.getString(ContextUtil.app, "com.pelmenex.device_module.PROTOBUF_CYC_CHECK_CODE").split("&&")
        // Any value without exactly three parts allows sending; otherwise sending is refused only
        // for today's date together with the saved watch.
        return !(sent.size == 3 && sent[0] == DateUtil().y_M_D && sent[2] == ContextUtil.getCacheDevice())
    }

    fun onReceive(message: ByteArray) {
        val fields = HashMap<Int, Long>()
        try {
            val input = CodedInputStream.newInstance(message)
            var tag = input.readTag()
            // readTag returns 0 at the end of the message.
            while (tag != 0) {
                when (WireFormat.getTagWireType(tag)) {
                    // When a field number repeats, the last value is kept.
                    WireFormat.WIRETYPE_VARINT -> fields[WireFormat.getTagFieldNumber(tag)] = input.readUInt64()
                    // The mask keeps the CRC unsigned, to match the Long type of crc32AtOffset.
                    WireFormat.WIRETYPE_FIXED32 -> fields[WireFormat.getTagFieldNumber(tag)] = input.readFixed32().toLong() and 0xffffffffL
                    else -> input.skipField(tag)
                }
                tag = input.readTag()
            }
        } catch (e: IOException) {
            // A malformed message is dropped without notice.
            return
        }
        // Missing fields read as 0, so a message without field 13 counts as not valid.
        fun field(number: Int) = fields[number] ?: 0L
        val command = field(1).toInt()
        // Commands 1 to 4 (init, data, exit and desc) go to ProtoBufUpdate; other commands are
        // ignored.
        if (command == ProtoBufSendBluetoothCmdImpl.SUPPORT) {
            DeviceSettingsBiz.getInstance().setSupportValue(field(14).toInt(), field(15).toInt())
        } else if (command in ProtoBufSendBluetoothCmdImpl.FILE_INIT..ProtoBufSendBluetoothCmdImpl.FILE_DESC) {
            ProtoBufUpdate.getInstance().updateDetail(command, ProtoBufFileUpdateInfo(field(11).toInt(),
                field(6).toInt(), field(7), field(12).toInt(), field(13) == 1L))
        }
    }
}
