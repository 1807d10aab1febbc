package com.pelmenex.data_link.blestat

/** Bluetooth trouble to show the user; 4: Bluetooth went off before a reconnect. */
class CloseBleEvent(@JvmField val type: Int)
