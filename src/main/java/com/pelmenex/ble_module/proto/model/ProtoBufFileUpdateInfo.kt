package com.pelmenex.ble_module.proto.model

/** The watch's answer to a file command. crc32AtOffset holds the unsigned CRC-32. */
class ProtoBufFileUpdateInfo(val mtu: Int, val fileOffset: Int, val crc32AtOffset: Long, val status: Int, val isValid: Boolean)
