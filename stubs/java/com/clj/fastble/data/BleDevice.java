// Stand-in for FastBle's BleDevice (com.clj.fastble.data): a device in range, with its name, mac and how it answers what is written to it.
package com.clj.fastble.data;

import java.util.List;
import java.util.function.Function;

/**
 * Not Parcelable and without rssi, unlike FastBle's.
 */
public class BleDevice {

    private final String name;
    private final String mac;
    private final Function<byte[], List<byte[]>> replies;

    /** replies: for each packet written to the device, the packets it notifies back (null or empty: none). */
    public BleDevice(String name, String mac, Function<byte[], List<byte[]>> replies) {
        this.name = name;
        this.mac = mac;
        this.replies = replies;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public List<byte[]> reply(byte[] written) {
        return replies == null ? null : replies.apply(written);
    }
}
