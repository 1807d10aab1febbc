package com.pelmenex.data_link.eventbus

/** An AGPS update's state and its progress, 0 to 100. */
class AgpsEvent(@JvmField val state: Int, @JvmField val progress: Int) {
    companion object {
        const val STATE_INIT = 0
        const val STATE_DOWNLOADING = 1
        const val STATE_SENDING = 2
        const val STATE_END = 3
    }
}

/** A file transfer's progress, 0 to 100, and the file's type. */
open class FileProgressEvent(@JvmField val progress: Int) {
    var type = 0
}

/** A custom dial's transfer progress. */
class DialProgressEvent(progress: Int) : FileProgressEvent(progress)

/** Any other file's transfer progress. */
class ProFileUpProgressEvent(progress: Int) : FileProgressEvent(progress)

/** A custom dial's transfer ended. */
class DialFinishEvent(@JvmField val success: Boolean)
