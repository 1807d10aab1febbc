/*
 * Drives the Bluetooth layer under Robolectric against a Watch from the host package. Each test
 * starts with the watch name saved as the current device, Bluetooth switched on and a fresh Events
 * collector. It then sends system broadcasts through the application and advances the main looper
 * with idle, to check when the link opens or closes, what reaches the log file and which EventBus
 * events are posted. PersonCenterTest also calls savedWatch and connect, so their order matters:
 * savedWatch drops any earlier link and stores the name, and only then can connect expect a link.
 */
package com.pelmenex.watch;

import static com.pelmenex.watch.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.*;
import android.content.*;

import com.google.protobuf.ByteString;
import com.pelmenex.ble_module.proto.ble.ProtoBle;
import com.pelmenex.ble_module.proto.cmd.ProtoBufSendBluetoothCmdImpl;
import com.pelmenex.ble_module.scan.Scanner;
import com.pelmenex.ble_module.task.ThreadExecutorManager;
import com.pelmenex.data_link.blestat.CloseBleEvent;
import com.pelmenex.device_module.common.Bluetooth.BluetoothOperation;
import com.pelmenex.device_module.common.utils.ContextUtil;
import com.pelmenex.device_module.common.utils.PrefUtil;
import com.pelmenex.device_module.device_setting.configure.DeviceSettingsBiz;
import com.pelmenex.host.Watch;
import com.pelmenex.lib_common.BleAppEvent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    /**
     * Saved as the current device and given to the Watch; tests compare broadcast device names
     * against it, including its upper-case form.
     */
    static final String NAME = "Watch A1";
    private Watch watch;
    /**
     * Registered with EventBus in setUp and unregistered in tearDown, so posts from one test are
     * not counted in the next.
     */
    private Events events;

    /** The watch stand-in, bonded and saved as the current watch, and Bluetooth on. */
    static Watch savedWatch(int fileMtu, int support37) {
        // Without this, isConnected could still report the link left from before, and the timing
        // checks would be meaningless.
        BluetoothOperation.disconnect(); // the link of an earlier test
        // The reconnect path looks at the adapter state;
        // reconnectIsGuardedAndBluetoothOffByThenIsReported shows that with the adapter off it
        // reports a CloseBleEvent instead of linking.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The saved name is what reconnects look for; the guarded test clears it and then sees no
        // further attempt.
        PrefUtil.save(app(), "com.pelmenex.Bluetooth_Device_Name_Current_Device", NAME);
        return new Watch(NAME, "00:11:22:33:44:55", fileMtu, support37);
    }

    static void connect() {
        // Starts a reconnect to the saved watch, then runs ten milliseconds of queued main-looper
        // work so the GATT callbacks finish before isConnected is read.
        BluetoothOperation.reConnect(app(), "test");
        idle(10);
        assertTrue(BluetoothOperation.isConnected());
    }

    @Before
    public void setUp() {
        watch = savedWatch(0, 5);
        events = new Events();
    }

    @After
    public void tearDown() {
        events.stop();
    }

    private static BluetoothDevice device(String name) {
        // Derives the address from the name length, so names of different lengths give different
        // devices: "Band B2" has 7 characters and gives 00:11:22:33:44:17, while "WATCH A1" gives
        // ...:18. Equal lengths share one device.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:" + (10 + name.length()));
        shadowOf(device).setName(name);
        return device;
    }

    private static void broadcast(String action, BluetoothDevice device) {
        app().sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Lets work that receivers post to the main looper run before the caller checks anything.
        idle(1);
    }

    private static void bluetooth(int state) {
        // The shadow adapter is updated before the broadcast so receivers that read isEnabled see
        // the new state; only STATE_ON counts as enabled, so turning states read as off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON);
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        idle(1);
    }

    private static String log() throws Exception {
        // A missing file gives an empty string, so contains checks fail rather than throw.
        File file = new File(app().getFilesDir(), "log_9.txt");
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    @Test
    public void bluetoothOffClosesTheLinkAndOnReconnectsToTheSavedWatch() {
        // The link outlives Bluetooth going off by at least 1400 ms and is gone by 1600 ms; after
        // Bluetooth is back on, the reconnect lands between 2900 and 3100 ms. This path posts no
        // CloseBleEvent.
        connect();
        bluetooth(BluetoothAdapter.STATE_OFF);
        idle(1400);
        assertTrue(BluetoothOperation.isConnected());
        idle(200);
        assertFalse(BluetoothOperation.isConnected());

        bluetooth(BluetoothAdapter.STATE_ON);
        idle(2900);
        assertFalse(BluetoothOperation.isConnected());
        idle(200);
        assertTrue(BluetoothOperation.isConnected());
        assertTrue(events.of(CloseBleEvent.class).isEmpty());
    }

    @Test
    public void reconnectIsGuardedAndBluetoothOffByThenIsReported() {
        // With ContextUtil.isFirmwareUp set, a STATE_ON broadcast gives no reconnect within 3100
        // ms; the flag is static, so it is reset at once to keep it from affecting later steps and
        // tests.
        ContextUtil.isFirmwareUp = true;
        bluetooth(BluetoothAdapter.STATE_ON);
        idle(3100);
        ContextUtil.isFirmwareUp = false;
        assertFalse(BluetoothOperation.isConnected());

        bluetooth(BluetoothAdapter.STATE_ON);
        // The broadcast says on, but the adapter is off by the time the delayed reconnect runs, so
        // it posts a CloseBleEvent of type 4 and does not link.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        idle(3100);
        assertFalse(BluetoothOperation.isConnected());
        assertEquals(4, events.of(CloseBleEvent.class).get(0).type);

        // With no saved name, a further STATE_ON adds no CloseBleEvent and leaves no connection
        // attempt running.
        PrefUtil.save(app(), "com.pelmenex.Bluetooth_Device_Name_Current_Device", "");
        bluetooth(BluetoothAdapter.STATE_ON);
        idle(3100);
        assertEquals(1, events.of(CloseBleEvent.class).size());
        assertFalse(BluetoothOperation.isConnecting());
    }

    @Test
    public void linkChangesOfTheSavedWatchAreLoggedOthersAreNot() throws Exception {
        // Band B2 does not match the saved name, so neither broadcast may write a " rec " line.
        // The upper-case name does get logged, which shows the name comparison ignores case.
        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, device("Band B2"));
        broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED, device("Band B2"));
        assertFalse(log().contains(" rec "));
        broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, device(NAME.toUpperCase()));
        assertTrue(log().contains(" rec con-ok"));
        broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED, device(NAME.toUpperCase()));
        assertTrue(log().contains(" rec dis"));
    }

    @Test
    public void classicDiscoveryKeepsTheThreeOSideAndRunsItsRounds() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Scanner scanner = Scanner.getInstance(app());
        // Fields are set directly: a DISCOVERY_FINISHED with scanNumber 2 starts discovery again
        // and lowers scanNumber to 1.
        scanner.blue3DeviceName = "A1_3.0";
        scanner.blue3DeviceKey = "_3.0";
        scanner.scanNumber = 2;
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);
        assertTrue(adapter.isDiscovering());
        assertEquals(1, scanner.scanNumber);

        // A found name that only resembles the key keeps discovery running. "Watch A1_3.0" stops
        // it, and the later DISCOVERY_FINISHED does not start it again.
        broadcast(BluetoothDevice.ACTION_FOUND, device("a1_3.0"));
        assertTrue(adapter.isDiscovering());
        broadcast(BluetoothDevice.ACTION_FOUND, device("Watch A1_3.0"));
        assertFalse(adapter.isDiscovering());
        broadcast(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void unlockingWithoutTheWatchAndAppInFrontAsksForBluetooth() {
        // The first unlock posts one BleAppEvent. An unlock while the task list shows a task of
        // this app, and one after the watch connects, post none, so the count stays at 1.
        broadcast(Intent.ACTION_USER_PRESENT, null);
        assertEquals(1, events.of(BleAppEvent.class).size());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app(), "Screen");
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(List.of(task));
        broadcast(Intent.ACTION_USER_PRESENT, null);
        // Cleared before connecting, so the last unlock differs from the first only by the live
        // link.
        shadowOf(manager).setTasks(List.of());
        connect();
        broadcast(Intent.ACTION_USER_PRESENT, null);
        assertEquals(1, events.of(BleAppEvent.class).size());
    }

    @Test
    public void writesGoInOrderAtTheNegotiatedMtuAndAnswersComeBack() {
        ThreadExecutorManager writer = ThreadExecutorManager.getInstance();
        // Queued before any link, then BluetoothOperation's queue is cleared; the empty received
        // list after connect shows that this early write is not delivered.
        writer.addProtobufWriteData(new byte[]{8, 10});
        BluetoothOperation.clearQueue();
        connect();
        // Connecting reads the watch's support values, so entry 37 holds the 5 given to
        // savedWatch.
        assertEquals(5, DeviceSettingsBiz.getInstance().getSupportValueInt(37));
        assertTrue(watch.received.isEmpty());

        // The write size is 20 before requestMtu and 244 after, and initProtobufCanMtu must be
        // called again to pick up the new size.
        writer.initProtobufCanMtu(app());
        assertEquals(20, writer.getProtobufMtu());
        ProtoBle.getInstance().requestMtu();
        writer.initProtobufCanMtu(app());
        assertEquals(244, writer.getProtobufMtu());
        // Write speed 1 shows up as high connection priority on the first GATT opened to the
        // watch.
        ProtoBle.getInstance().changeWriteSpeed(1);
        BluetoothGatt gatt = shadowOf(watch.device).getBluetoothGatts().get(0);
        assertEquals(BluetoothGatt.CONNECTION_PRIORITY_HIGH, ((ShadowBluetoothGatt) shadowOf(gatt)).getConnectionPriority());

        // A file write carrying a 500-character string and a plain write are queued together.
        // After ten milliseconds both arrive in queue order: the first has field 9 whole at 500
        // bytes, more than one 244-byte write, and the second reads back 12 in field 1.
        writer.addProtobufFileWriteData(ProtoBufSendBluetoothCmdImpl.getInstance().setGnssConf(1, "1".repeat(500), "2"));
        writer.addProtobufWriteData(new byte[]{8, 12});
        idle(10);
        assertEquals(2, watch.received.size());
        assertEquals(500, ((ByteString) watch.received.get(0).get(9)).size());
        assertEquals(12L, watch.received.get(1).get(1));
    }
}
