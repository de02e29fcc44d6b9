/*
 * Drives FrameService only through EventBus: each test posts BleMsgEvents as the setup screens
 * would, and Heard records everything posted. A frame in range answers each packet written to it
 * with reply packets, and written keeps every packet as hex, so tests check both the events heard
 * and the exact bytes sent. start must register Heard before any post. stop unregisters Heard and
 * destroys the service, so nothing carries over into the next test.
 */
package com.obralia.biuapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.obralia.biuapp.EventType;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.model.BleMsgEvent;
import com.obralia.biuapp.servers.FrameService;
import com.obralia.biuapp.utils.CRC16Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Wi-Fi setup of a new frame over Bluetooth, as FrameService runs it for the BleMsgEvents the setup screens post. */
@RunWith(RobolectricTestRunner.class)
public class BleSetupTest {

    /** What the setup screens hear back from FrameService. */
    public static class Heard {
        /**
         * Kept in posting order, including the events the test posts itself, which is why a test
         * can find its own BLE_SEND_WIFI_INFO in the list.
         */
        final List<BleMsgEvent> events = new ArrayList<>();

        @Subscribe
        public void on(BleMsgEvent event) {
            events.add(event);
        }

        /** The kinds heard, without the end of the 10 s scan, which comes whenever its time is up. */
        List<EventType> types() {
            List<EventType> types = new ArrayList<>();
            for (BleMsgEvent e : events) if (e.getType() != EventType.BLE_SCAN_OUTTIME) types.add(e.getType());
            return types;
        }

        /**
         * Returns the latest event of this type, or null when none was heard.
         */
        BleMsgEvent last(EventType type) {
            BleMsgEvent found = null;
            for (BleMsgEvent e : events) if (e.getType() == type) found = e;
            return found;
        }
    }

    private final Heard heard = new Heard();
    /**
     * Hex of each packet written to the frame, in order.
     */
    private final List<String> written = new ArrayList<>();
    private ServiceController<FrameService> service;

    @Before
    public void start() {
        Screens.fresh();
        service = Robolectric.buildService(FrameService.class).create();
        EventBus.getDefault().register(heard);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(heard);
        service.destroy();
    }

    /** A frame that is not yet on Wi-Fi, with this id, whose access point takes this password. */
    private BleDevice frameInRange(String frameId, String apPassword) {
        // The lambda receives each packet written and returns the reply packets, or null for no
        // reply.
        BleDevice device = new BleDevice("F_1234", "C0:FF:EE:00:12:34", packet -> {
            written.add(CRC16Util.bytesToHex(packet));
            switch (CRC16Util.bytesToHex(packet)) {
                // Three fixed packets are matched by hex: one is answered with a data packet
                // carrying the frame id, one with status 0xA2, and one gets no reply.
                case "4E4749": return Collections.singletonList(data(frameId));
                case "4E4746": return Collections.singletonList(status(0xA2));
                case "4E52CA": return null;
            }
            // Any other packet must be framed: byte 2 holds the payload length, then comes the
            // payload, then a CRC16 of everything before it, low byte first. A 7-byte payload
            // makes a 12-byte packet with the CRC at indexes 10 and 11. A wrong length or CRC is
            // answered with status 0xCB.
            int length = packet[2] & 0xFF;
            int crc = CRC16Util.crc16(packet, length + 3);
            if (packet.length != length + 5 || (packet[length + 3] & 0xFF) != (crc & 0xFF) || (packet[length + 4] & 0xFF) != crc >>> 8) {
                return Collections.singletonList(status(0xCB));
            }
            // A framed packet whose second byte is 'S' gets status 0xCA.
            if (packet[1] == 'S') return Collections.singletonList(status(0xCA));
            String password = new String(packet, 3, length, StandardCharsets.UTF_8);
            // Any other framed payload is taken as the password: a match gets status 0xAC then
            // 0xA1, and anything else gets 0xAE.
            return password.equals(apPassword) ? Arrays.asList(status(0xAC), status(0xA1)) : Collections.singletonList(status(0xAE));
        });
        BleManager.addDevice(device);
        BleManager.addDevice(new BleDevice("Headphones", "C0:FF:EE:00:99:99", null));
        return device;
    }

    private static byte[] status(int code) {
        return new byte[]{0x4E, 0x52, (byte) code};
    }

    private static byte[] data(String text) {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        // Uses the same layout the frame checks: for "2234567890", 10 payload bytes give a 15-byte
        // packet with the CRC at indexes 13 and 14.
        byte[] packet = new byte[payload.length + 5];
        packet[0] = 0x4E;
        packet[1] = 0x44;
        // The length takes one byte, so the payload must stay within 255 bytes.
        packet[2] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 3, payload.length);
        int crc = CRC16Util.crc16(packet, payload.length + 3);
        packet[payload.length + 3] = (byte) crc;
        packet[payload.length + 4] = (byte) (crc >>> 8);
        return packet;
    }

    private void post(BleMsgEvent event) {
        EventBus.getDefault().post(event);
        // Settling lets the service handle the event and post its replies before the test reads
        // Heard.
        Screens.settle();
    }

    /** Scans, connects to the frame found and asks its id. */
    private void connectTo(BleDevice frame) {
        post(new BleMsgEvent(EventType.BLE_SCAN));
        // The frame is taken from the latest scan result.
        BleMsgEvent found = heard.last(EventType.BLE_SCAN_RESULT);
        assertEquals(frame.getMac(), found.getBleDevice().getMac());
        post(new BleMsgEvent(found.getBleDevice(), EventType.BLE_CONNECT));
        assertTrue(heard.types().contains(EventType.BLE_STATE_CONNECT_SUCCESS));
        post(new BleMsgEvent(EventType.BLE_GET_FRAMEID));
    }

    @Test
    public void scanConnectReadTheIdAndPutTheFrameOnWifi() {
        BleDevice frame = frameInRange("2234567890", "s3cret-pass");
        connectTo(frame);
        // After the id request, the last event heard carries the frame id from the data reply.
        assertEquals(EventType.BLE_NOTIFY_FRAME, heard.types().get(heard.types().size() - 1));
        assertEquals("2234567890", heard.last(EventType.BLE_NOTIFY_FRAME).getFrameID());
        // Only the id request and the packet that follows it were written, so scanning and
        // connecting wrote nothing.
        assertEquals(Arrays.asList("4E4749", "4E52CA"), written);

        post(new BleMsgEvent(EventType.BLE_SEND_WIFI_INFO, "Home AP", "s3cret-pass"));
        // The network name is written before the password, and both packets are built by
        // CRC16Util.
        assertEquals(CRC16Util.bytesToHex(CRC16Util.buildWifiNamePacket("Home AP")), written.get(2));
        assertEquals(CRC16Util.bytesToHex(CRC16Util.buildWifiPwdPacket("s3cret-pass")), written.get(3));
        post(new BleMsgEvent(EventType.BLE_QUERY_NETWORK_STATE));
        List<EventType> types = heard.types();
        // These are the events after the test's own BLE_SEND_WIFI_INFO, in order;
        // BLE_QUERY_NETWORK_STATE is among them because the test posts it.
        assertEquals(Arrays.asList(EventType.BLE_NOTIFY_SUC, EventType.BLE_FRAME_NETWORK_WAIT, EventType.BLE_QUERY_NETWORK_STATE,
                EventType.BLE_FRAME_NETWORK_SUC), types.subList(types.indexOf(EventType.BLE_SEND_WIFI_INFO) + 1, types.size()));
        assertEquals(1, Collections.frequency(types, EventType.BLE_SCAN_RESULT));
    }

    @Test
    public void aFrameThatRefusesThePasswordGivesPasswordFail() {
        connectTo(frameInRange("2234567890", "s3cret-pass"));
        post(new BleMsgEvent(EventType.BLE_SEND_WIFI_INFO, "Home AP", "wrong-pass"));
        List<EventType> types = heard.types();
        assertEquals(EventType.BLE_NOTIFY_PWD_FAIL, types.get(types.size() - 1));
        // A wrong password ends with BLE_NOTIFY_PWD_FAIL and produces no success event.
        assertTrue(!types.contains(EventType.BLE_NOTIFY_SUC));
    }
}
