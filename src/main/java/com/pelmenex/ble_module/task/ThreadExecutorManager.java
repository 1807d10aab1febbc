package com.pelmenex.ble_module.task;

import android.content.Context;

import com.pelmenex.ble_module.proto.ble.ProtoBle;
import com.pelmenex.device_module.common.Bluetooth.sync.proto.ProtoBufSync;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Writes the protobuf messages to the watch in order, one chunk at a time. A message goes out as
 * its two-byte length and its bytes, cut to the link's payload; the watch's answers come the same way.
 */
public class ThreadExecutorManager {
    private static final ThreadExecutorManager sInstance = new ThreadExecutorManager();
    private final ArrayDeque<byte[]> mQueue = new ArrayDeque<>();
    private boolean mWriting;
    private int mProtobufMtu = 20;
    private ByteArrayOutputStream mAnswer = new ByteArrayOutputStream();

    public static ThreadExecutorManager getInstance() {
        return sInstance;
    }

    public void addProtobufWriteData(byte[] data) {
        add(data);
    }

    public void addProtobufFileWriteData(byte[] data) {
        add(data);
    }

    private synchronized void add(byte[] message) {
        byte[] frame = new byte[message.length + 2];
        frame[0] = (byte) (message.length >> 8);
        frame[1] = (byte) message.length;
        System.arraycopy(message, 0, frame, 2, message.length);
        int size = ProtoBle.getInstance().getMtu() - 3;
        for (int i = 0; i < frame.length; i += size) {
            mQueue.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + size)));
        }
        writeNext();
    }

    public synchronized void writeNext() {
        if (!mWriting && !mQueue.isEmpty() && ProtoBle.getInstance().isConnected()) {
            mWriting = ProtoBle.getInstance().write(mQueue.poll());
        }
    }

    public synchronized void onWritten() {
        mWriting = false;
        writeNext();
    }

    public synchronized void clearQueue() {
        mQueue.clear();
        mWriting = false;
    }

    public void onReceived(byte[] chunk) {
        mAnswer.write(chunk, 0, chunk.length);
        byte[] bytes = mAnswer.toByteArray();
        int length = bytes.length < 2 ? Integer.MAX_VALUE : ((bytes[0] & 0xff) << 8 | (bytes[1] & 0xff)) + 2;
        if (bytes.length >= length) {
            mAnswer = new ByteArrayOutputStream();
            ProtoBufSync.getInstance().onReceive(Arrays.copyOfRange(bytes, 2, length));
        }
    }

    /** Takes the link's payload size: 20 until a larger MTU is negotiated. */
    public void initProtobufCanMtu(Context context) {
        mProtobufMtu = ProtoBle.getInstance().getMtu() - 3;
    }

    public int getProtobufMtu() {
        return mProtobufMtu;
    }
}
