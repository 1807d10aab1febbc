package com.pelmenex.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.*;
import com.pelmenex.ble_module.proto.ble.ProtoBle;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.*;
import java.util.zip.CRC32;

/**
 * Stand-in for the watch, a device that is not rebuilt. Under Robolectric's Bluetooth it is a
 * bonded device that accepts the app's GATT link, reads the framed protobuf messages that the app
 * writes (field 1 the command), keeps them in order, and answers over the notify characteristic:
 * its support value 37 on connection, and the file commands (DESC 4, INIT 1, DATA 2, EXIT 3).
 */
public class Watch {
    public final BluetoothDevice device;
    /** Every message that the app wrote, field number to value (Long, or ByteString). */
    public final List<Map<Integer, Object>> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int fileMtu;
    private final int support37;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private ByteArrayOutputStream held = new ByteArrayOutputStream();
    private long fileLength;
    private long fileCrc;
    /** The files that arrived whole, in order. */
    public final List<byte[]> files = new ArrayList<>();

    /** fileMtu: the packet size that it answers DESC with. */
    public Watch(String name, String address, int fileMtu, int support37) {
        this.fileMtu = fileMtu;
        this.support37 = support37;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter).setBondedDevices(Set.of(device));
    }

    /** Holds the first count bytes of a file whose transfer broke off. */
    public void hold(byte[] whole, int count) {
        fileLength = whole.length;
        fileCrc = crc(whole);
        held = new ByteArrayOutputStream();
        held.write(whole, 0, count);
    }

    private void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(ProtoBle.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(ProtoBle.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(ProtoBle.WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] chunk = c.getValue();
                handler.post(() -> {
                    read(chunk);
                    app.onCharacteristicWrite(g, c, status);
                });
            }
        });
        handler.post(() -> {
            shadow.notifyConnection(device.getAddress());
            answer(20, 14, 37, 15, support37);
        });
    }

    private void read(byte[] chunk) {
        incoming.write(chunk, 0, chunk.length);
        byte[] bytes = incoming.toByteArray();
        if (bytes.length < 2 || bytes.length < ((bytes[0] & 0xff) << 8 | (bytes[1] & 0xff)) + 2) {
            return;
        }
        incoming = new ByteArrayOutputStream();
        Map<Integer, Object> message = new HashMap<>();
        try {
            CodedInputStream in = CodedInputStream.newInstance(Arrays.copyOfRange(bytes, 2, bytes.length));
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                int field = WireFormat.getTagFieldNumber(tag);
                switch (WireFormat.getTagWireType(tag)) {
                    case WireFormat.WIRETYPE_VARINT: message.put(field, in.readUInt64()); break;
                    case WireFormat.WIRETYPE_FIXED32: message.put(field, in.readFixed32() & 0xffffffffL); break;
                    default: message.put(field, in.readBytes());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        received.add(message);
        switch (((Long) message.get(1)).intValue()) {
            case 4:
                answer(4, 11, fileMtu, 6, held.size(), 7, crc(held.toByteArray()));
                break;
            case 1:
                fileLength = (Long) message.get(3);
                fileCrc = (Long) message.get(4);
                if ((Long) message.get(6) == 0) {
                    held = new ByteArrayOutputStream();
                }
                answer(1, 12, 0);
                break;
            case 2:
                if ((Long) message.get(6) == held.size()) {
                    held.writeBytes(((ByteString) message.get(8)).toByteArray());
                    answer(2, 12, 0);
                } else {
                    answer(2, 12, 1, 6, held.size(), 7, crc(held.toByteArray()));
                }
                break;
            case 3:
                byte[] whole = held.toByteArray();
                boolean valid = whole.length == fileLength && crc(whole) == fileCrc;
                if (valid) {
                    files.add(whole);
                    held = new ByteArrayOutputStream();
                }
                answer(3, 12, 0, 13, valid ? 1 : 0);
                break;
            default:
        }
    }

    /** Sends the command and field, value pairs (the CRC, field 7, as fixed32), framed as the app frames writes. */
    private void answer(long command, long... fieldValues) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            out.writeUInt64(1, command);
            for (int i = 0; i < fieldValues.length; i += 2) {
                if (fieldValues[i] == 7) {
                    out.writeFixed32(7, (int) fieldValues[i + 1]);
                } else {
                    out.writeUInt64((int) fieldValues[i], fieldValues[i + 1]);
                }
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] frame = new byte[bytes.size() + 2];
        frame[0] = (byte) (bytes.size() >> 8);
        frame[1] = (byte) bytes.size();
        System.arraycopy(bytes.toByteArray(), 0, frame, 2, bytes.size());
        handler.post(() -> {
            for (int i = 0; i < frame.length; i += 20) {
                notify.setValue(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
                app.onCharacteristicChanged(gatt, notify);
            }
        });
    }

    private static long crc(byte[] bytes) {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        return crc32.getValue();
    }
}
