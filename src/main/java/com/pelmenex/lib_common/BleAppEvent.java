package com.pelmenex.lib_common;

/** The screen was unlocked while the watch is not connected and the app is not in front. */
public class BleAppEvent {
}
