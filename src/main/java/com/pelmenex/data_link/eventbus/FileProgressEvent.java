package com.pelmenex.data_link.eventbus;

/** A file transfer's progress, 0 to 100, and the file's type. */
public class FileProgressEvent {
    public final int progress;
    private int type;

    public FileProgressEvent(int progress) {
        this.progress = progress;
    }

    public void setType(int type) {
        this.type = type;
    }
}
