package com.obralia.biuapp.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * The packets exchanged with a frame over Bluetooth (service 0000fff1, characteristic 0000ff11).
 * <ul>
 * <li>Commands are 'N' and a command: 4E4749 "NGI" asks the frame id, 4E4746 "NGF" the network state;
 * 4E52CA / 4E52CB ("NR" + CA/CB) accept or reject the frame's last data packet.</li>
 * <li>Wi-Fi settings: 'N', 'S' (network name) or 'P' (password), one length byte, the UTF-8 text, then the
 * CRC-16/MODBUS of everything before it, low byte first.</li>
 * <li>The frame answers with a status "NR" + one byte (CA received, CB bad packet, AC Wi-Fi set, AD Wi-Fi
 * failed, AE wrong password, A1 connecting, A2 online, A0 offline) or a data packet 'N', 'D', length, UTF-8
 * text, CRC (e.g. its frame id).</li>
 * </ul>
 */
public class CRC16Util {

    private static final byte HEAD = 0x4E;
    private static final byte STATUS = 0x52;
    private static final byte DATA = 0x44;
    private static final byte WIFI_NAME = 0x53;
    private static final byte WIFI_PWD = 0x50;

    /** CRC-16/MODBUS (polynomial 0xA001 reflected, start 0xFFFF) of the first length bytes. */
    public static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            // Masked to 0..255 so a negative byte does not set the upper bits of crc.
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                // Reflected shift: the low bit leaves first, and crc stays within 16 bits.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        // With length 0 the loop does nothing and the result is 0xFFFF.
        return crc;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Two upper-case digits per byte, e.g. byte -1 gives "FF".
            builder.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // Two hex digits per byte; a non-hex pair makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] buildWifiNamePacket(String ssid) {
        return buildPacket(WIFI_NAME, ssid);
    }

    public static byte[] buildWifiPwdPacket(String password) {
        return buildPacket(WIFI_PWD, password);
    }

    private static byte[] buildPacket(byte type, String text) {
        // Null is sent as an empty text with length byte 0.
        byte[] payload = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        // Head, type and length bytes, the text, then two CRC bytes: a 4-byte name gives a 9-byte
        // packet.
        byte[] packet = new byte[payload.length + 5];
        packet[0] = HEAD;
        packet[1] = type;
        packet[2] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 3, payload.length);
        // The CRC covers head, type, length and text, not the CRC bytes themselves.
        int crc = crc16(packet, payload.length + 3);
        // Low byte first, then high byte.
        packet[payload.length + 3] = (byte) crc;
        packet[payload.length + 4] = (byte) (crc >>> 8);
        return packet;
    }

    /**
     * A frame's notification: the status byte as two hex digits ("CA", "AC", ...), the text of a data packet,
     * or "" for a packet that is damaged or not understood.
     */
    public static String parseNotifyData(byte[] data) {
        if (data == null || data.length < 3 || data[0] != HEAD) {
            return "";
        }
        // A status packet is exactly three bytes. A longer "NR" packet falls through and is
        // rejected below, since 'R' is not 'D'.
        if (data[1] == STATUS && data.length == 3) {
            return String.format(Locale.US, "%02X", data[2] & 0xFF);
        }
        if (data[1] != DATA) {
            return "";
        }
        // Read as unsigned, so 0..255.
        int length = data[2] & 0xFF;
        // Only the exact size is accepted: head, type, length, text and CRC.
        if (data.length != length + 5) {
            return "";
        }
        int crc = crc16(data, length + 3);
        // Low byte then high byte, the order buildPacket writes them.
        if ((data[length + 3] & 0xFF) != (crc & 0xFF) || (data[length + 4] & 0xFF) != (crc >>> 8)) {
            return "";
        }
        return new String(Arrays.copyOfRange(data, 3, length + 3), StandardCharsets.UTF_8);
    }
}
