package com.pelmenex.data_link.eventbus;

/** Any other file's transfer progress. */
public class ProFileUpProgressEvent extends FileProgressEvent {
    public ProFileUpProgressEvent(int progress) {
        super(progress);
    }
}
