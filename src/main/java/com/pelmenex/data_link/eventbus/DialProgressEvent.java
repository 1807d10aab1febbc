package com.pelmenex.data_link.eventbus;

/** A custom dial's transfer progress. */
public class DialProgressEvent extends FileProgressEvent {
    public DialProgressEvent(int progress) {
        super(progress);
    }
}
