package com.pelmenex.data_link.eventbus;

/** An AGPS update's state and its progress, 0 to 100. */
public class AgpsEvent {
    public static final int STATE_INIT = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_SENDING = 2;
    public static final int STATE_END = 3;
    public final int state;
    public final int progress;

    public AgpsEvent(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }
}
