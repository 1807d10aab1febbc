package com.pelmenex.watch;

import static com.pelmenex.watch.Screens.*;
import static org.junit.Assert.*;

import com.google.protobuf.ByteString;
import com.pelmenex.ble_module.utils.Util;
import com.pelmenex.data_link.eventbus.*;
import com.pelmenex.device_module.common.Bluetooth.sync.UbloxAgpsCallbackHandler;
import com.pelmenex.device_module.common.Bluetooth.sync.proto.ProtoBufSync;
import com.pelmenex.device_module.common.Bluetooth.sync.proto.ProtoBufUpdate;
import com.pelmenex.device_module.common.utils.PrefUtil;
import com.pelmenex.host.Watch;
import com.pelmenex.lib_common.date.DateUtil;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    /** What the plain HTTP server serves, by path; the vendor's AGPS host is routed to it. */
    static final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Static and created only once, because URL.setURLStreamHandlerFactory throws if it is called
     * a second time in the JVM, so the handler and the server it points at must outlive each test
     * instance.
     */
    private static HttpServer server;
    private final ProtoBufUpdate update = ProtoBufUpdate.getInstance();
    private Watch watch;
    private Events events;

    /**
     * The Random is seeded with the length, so equal lengths always give equal bytes; a later
     * bytes(20000) call can be compared with what the watch stored.
     */
    static byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        new Random(length).nextBytes(bytes);
        return bytes;
    }

    @Before
    public void setUp() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back through getAddress().
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                byte[] file = served.get(exchange.getRequestURI().getPath());
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                exchange.getResponseBody().write(file == null ? new byte[0] : file);
                exchange.close();
            });
            server.start();
            // Returning null for any protocol but https leaves the JDK's own handlers in place for
            // all other protocols.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!"agps.vendor.example".equals(url.getHost())) {
                        throw new IOException("no network here: " + url);
                    }
                    // getFile() keeps the path and query, so a vendor URL such as
                    // /ublocks/offline_7020_epo.ubx finds the key that serveAgps put.
                    return new URL("http", "localhost", server.getAddress().getPort(), url.getFile()).openConnection();
                }
            });
        }
        served.clear();
        update.stopWriteError(); // an earlier test's transfer
        watch = BluetoothTest.savedWatch(0, 5);
        events = new Events();
    }

    @After
    public void tearDown() {
        events.stop();
    }

    /** The commands that the app wrote to the watch, DATA as offset+size. */
    private String commands() {
        // Command 2 (DATA) is shown as offset (field 6) plus payload size (field 8), so "240+60"
        // is 60 bytes at offset 240; every other command is shown as "c" and its number.
        return watch.received.stream().map(m -> (Long) m.get(1) == 2 ? m.get(6) + "+" + ((ByteString) m.get(8)).size()
                : "c" + m.get(1)).collect(Collectors.joining(" "));
    }

    /**
     * await(5) runs 250 rounds of a 10 ms sleep followed by idle(20), giving the download threads
     * time while work keeps being run between sleeps.
     */
    private static void await(long seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 50; i++) {
            Thread.sleep(10);
            idle(20);
        }
    }

    /**
     * Stops the dial transfer as soon as a progress of 40 is posted, which happens after the
     * second packet.
     */
    public static class StopAt40 {
        @Subscribe
        public void on(DialProgressEvent event) {
            if (event.progress == 40) {
                ProtoBufUpdate.getInstance().stopWriteDial();
            }
        }
    }

    @Test
    public void customDialGoesOutInPacketsUpToTheAnsweredMtuAndStops() {
        byte[] dial = bytes(1000);
        // Until connect it answers 1, with sync on it answers 2, and only then 0.
        assertEquals(1, update.startUpdateDial(dial));
        BluetoothTest.connect();
        ProtoBufSync.getInstance().setSync(true);
        assertEquals(2, update.startUpdateDial(dial));
        ProtoBufSync.getInstance().setSync(false);
        assertEquals(0, update.startUpdateDial(dial));
        update.beginWriteDial(dial);
        idle(100);
        // 1000 bytes at the answered packet size of 240 go out as four full packets and a 40-byte
        // one, at offsets 0, 240, 480, 720 and 960.
        assertEquals("c10 c4 c1 0+240 240+240 480+240 720+240 960+40 c3", commands());
        assertArrayEquals(dial, watch.files.get(0));
        // Each of the five packets adds 20 to the progress.
        assertEquals("[20, 40, 60, 80, 100]", events.of(DialProgressEvent.class).stream().map(e -> e.progress).collect(Collectors.toList()).toString());
        assertTrue(events.of(DialFinishEvent.class).get(0).success);

        watch.received.clear();
        StopAt40 stop = new StopAt40();
        EventBus.getDefault().register(stop);
        update.startUpdateDial(dial);
        update.beginWriteDial(dial);
        idle(100);
        EventBus.getDefault().unregister(stop);
        // After the stop only two packets went out before EXIT, and the file count stays at 1
        // because the second file never arrived whole.
        assertEquals("c10 c4 c1 0+240 240+240 c3", commands());
        assertEquals(1, watch.files.size());
    }

    @Test
    public void tpFileGoesOutAsTypeSixAndStopWriteErrorEndsIt() {
        assertEquals(1, update.testReadTpFile(bytes(300)));
        BluetoothTest.connect();
        // 300 bytes give one 240-byte packet and one 60-byte packet.
        assertEquals(0, update.testReadTpFile(bytes(300)));
        idle(100);
        assertEquals("c4 c1 0+240 240+60 c3", commands());
        // The second message is INIT, and its field 2 carries the type 6.
        assertEquals(6L, watch.received.get(1).get(2));
        assertArrayEquals(bytes(300), watch.files.get(0));
        update.stopWriteError();
        idle(10);
        assertEquals("c3", commands().substring(commands().length() - 2));
        assertFalse(update.isUpdate());
    }

    private void serveAgps(String model) {
        served.put("/ublocks/offline_" + model + "_epo.ubx", bytes(20000));
        served.put("/ublocks/online_" + model + "_epo.ubx", bytes(500));
    }

    @Test
    public void agpsDownloadsBothFilesAndSendsThemOncePerDay() throws Exception {
        // Not connected, so it posts no STATE_INIT; the single count asserted at the end comes
        // from the connected start.
        update.startUpdateGps(0); // not connected
        BluetoothTest.connect();
        serveAgps("7020");
        update.startUpdateGps(0);
        await(5);
        assertArrayEquals(bytes(20000), watch.files.get(0));
        assertArrayEquals(bytes(500), watch.files.get(1));
        String progress = events.of(AgpsEvent.class).stream().map(e -> e.state + ":" + e.progress).collect(Collectors.joining(" "));
        // The pattern expects states 0 to 3 in order: download progress rising to 90 and then 100,
        // sending progress reaching 95 and then 100, and an end at 100.
        assertTrue(progress, progress.matches("0:0 1:[1-8]?\\d (1:\\d+ )*1:90 1:100 (2:\\d+ )+2:95 (2:\\d+ )*2:100 3:100"));
        // The saved check code joins today's date, the CRC-32 of the offline file and the watch
        // name with "&&", and that is what lets the start below skip a second transfer.
        assertEquals(new DateUtil().getY_M_D() + "&&" + Util.CRC_32(bytes(20000)) + "&&" + BluetoothTest.NAME,
                PrefUtil.getString(app(), "com.pelmenex.device_module.PROTOBUF_CYC_CHECK_CODE"));
        update.startUpdateGps(0); // today's files already went to this watch
        assertEquals(1, events.of(AgpsEvent.class).stream().filter(e -> e.state == AgpsEvent.STATE_INIT).count());
    }

    @Test
    public void agpsResumesFromTheWatchOffsetOnlyWhereItMatches() throws Exception {
        BluetoothTest.connect();
        serveAgps("7020");
        // The watch already holds the first 480 bytes of the same file, so the test expects DATA
        // to resume at offset 480 with no INIT.
        watch.hold(bytes(20000), 480);
        update.startUpdateGps(0);
        await(5);
        assertTrue(commands(), commands().startsWith("c4 480+240 720+240"));
        assertArrayEquals(bytes(20000), watch.files.get(0));

        // Clearing the check code keeps the same-day rule from skipping this second run.
        PrefUtil.save(app(), "com.pelmenex.device_module.PROTOBUF_CYC_CHECK_CODE", "");
        // With 470 bytes held, the test expects INIT and a restart from offset 0.
        watch.hold(bytes(20000), 470);
        watch.received.clear();
        update.startUpdateGps(0);
        await(5);
        assertTrue(commands(), commands().startsWith("c4 c1 0+240 240+240"));
        // The first run added files 0 and 1 (offline and online), so this run's offline file is
        // the third.
        assertArrayEquals(bytes(20000), watch.files.get(2));
    }

    @Test
    public void failedAgpsDownloadReportsTheFileAndLetsAgpsStartAgain() throws Exception {
        List<String> reported = new ArrayList<>();
        // A plain http URL reaches the local server directly, without going through the https
        // handler.
        String local = "http://localhost:" + server.getAddress().getPort() + "/";
        // Only the offline file is served, so the online download gets a 404.
        served.put("/offline", bytes(20000));
        new UbloxAgpsCallbackHandler(new UbloxAgpsCallbackHandler.DownloadApgsLister() {
            public void downloadAgpsProgress(int progress) {
                reported.add("" + progress);
            }

            public void downloadAgpsFail(int type, String err) {
                reported.add("fail " + type);
            }

            public void downloadAgpsAllSuccess() {
            }
        }).startDownloadAgps(local + "offline", local + "online");
        await(2);
        // Progress rises to 90 on the first file, and then file type 2 fails.
        assertTrue(reported.toString(), reported.toString().matches("\\[([1-8]?\\d, )+90, fail 2]"));

        watch = BluetoothTest.savedWatch(0, 3);
        BluetoothTest.connect();
        // Only this watch's offline file is served, so the download stops with the last event
        // still at DOWNLOADING and no transfer running.
        served.put("/ublocks/offline_8030_epo.ubx", bytes(20000));
        update.startUpdateGps(0);
        await(2);
        assertFalse(update.isUpdate());
        List<AgpsEvent> agps = events.of(AgpsEvent.class);
        assertEquals(AgpsEvent.STATE_DOWNLOADING, agps.get(agps.size() - 1).state);
        // With both files served, a new start runs through to STATE_END.
        serveAgps("8030");
        update.startUpdateGps(0);
        await(5);
        agps = events.of(AgpsEvent.class);
        assertEquals(AgpsEvent.STATE_END, agps.get(agps.size() - 1).state);
    }
}
