package com.pelmenex.data_link.blestat;

/** Bluetooth trouble to show the user; 4: Bluetooth went off before a reconnect. */
public class CloseBleEvent {
    public final int type;

    public CloseBleEvent(int type) {
        this.type = type;
    }
}
