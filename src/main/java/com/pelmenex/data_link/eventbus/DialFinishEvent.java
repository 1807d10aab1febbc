package com.pelmenex.data_link.eventbus;

/** A custom dial's transfer ended. */
public class DialFinishEvent {
    public final boolean success;

    public DialFinishEvent(boolean success) {
        this.success = success;
    }
}
