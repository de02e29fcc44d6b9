// Stand-in for FastBle (com.clj.fastble): a Bluetooth LE central on the JVM. Its "air" holds the devices added with addDevice; scan finds them, connect/notify/write reach them, and what a device replies to a write comes back on its notify callback.
package com.clj.fastble;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    /** The devices in range. */
    private static final List<BleDevice> AIR = new CopyOnWriteArrayList<>();

    /** Connected devices by mac, with their callbacks. */
    private final Map<String, Link> links = new ConcurrentHashMap<>();

    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private volatile BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults;
    private Runnable scanTimeout;
    private Handler handler;

    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;

    private static final class Link {
        final BleDevice device;
        final BleGattCallback gattCallback;
        volatile BleNotifyCallback notifyCallback;

        Link(BleDevice device, BleGattCallback gattCallback) {
            this.device = device;
            this.gattCallback = gattCallback;
        }
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Puts a device in range: scans find it and it can be connected. */
    public static void addDevice(BleDevice device) {
        AIR.add(device);
    }

    /** Takes a device out of range: a connection to it drops. */
    public static void removeDevice(BleDevice device) {
        AIR.remove(device);
        Link link = INSTANCE.links.remove(device.getMac());
        if (link != null) {
            INSTANCE.main(() -> link.gattCallback.onDisConnected(false, link.device, null, 0));
        }
    }

    /** Starts the app's Bluetooth: no connections, no scan, nothing in range yet. */
    public void init(Application app) {
        // The app is not kept here, unlike FastBle, whose init keeps it and gets the Bluetooth
        // adapter from it; this stub instead empties the air and drops every link.
        AIR.clear();
        links.clear();
        scanState = BleScanState.STATE_IDLE;
        scanCallback = null;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /** Operations here are answered at once, so no operation waits for this timeout. */
    public BleManager setOperateTimeout(int count) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /**
     * Every device in range is reported here, because the rule's name, mac and service filters,
     * which FastBle applies, are ignored; only the rule's scan timeout is used.
     */
    public void scan(BleScanCallback callback) {
        if (scanState == BleScanState.STATE_SCANNING) {
            main(() -> callback.onScanStarted(false));
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        scanCallback = callback;
        scanResults = new ArrayList<>();
        log("scan started");
        main(() -> callback.onScanStarted(true));
        for (BleDevice device : AIR) {
            scanResults.add(device);
            main(() -> {
                if (scanCallback == callback) {
                    callback.onScanning(device);
                }
            });
        }
        scanTimeout = this::finishScan;
        handler().postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (scanState == BleScanState.STATE_SCANNING) {
            handler().removeCallbacks(scanTimeout);
            finishScan();
        }
    }

    private void finishScan() {
        BleScanCallback callback = scanCallback;
        List<BleDevice> results = scanResults;
        scanState = BleScanState.STATE_IDLE;
        scanCallback = null;
        log("scan finished: " + results.size());
        if (callback != null) {
            main(() -> callback.onScanFinished(results));
        }
    }

    public void connect(BleDevice device, BleGattCallback callback) {
        main(callback::onStartConnect);
        tryConnect(device, callback, reConnectCount);
    }

    private void tryConnect(BleDevice device, BleGattCallback callback, int retriesLeft) {
        BleDevice inRange = find(device.getMac());
        if (inRange != null) {
            links.put(device.getMac(), new Link(inRange, callback));
            log("connected " + device.getMac());
            main(() -> callback.onConnectSuccess(device, null, 0));
            return;
        }
        handler().postDelayed(() -> {
            if (retriesLeft > 0) {
                handler().postDelayed(() -> tryConnect(device, callback, retriesLeft - 1), reConnectInterval);
            } else {
                callback.onConnectFail(device, new BleException("Timeout Exception Occurred!"));
            }
        }, connectOverTime);
    }

    /**
     * Any mtu is granted on a connected device here, while FastBle refuses one above 512 or below
     * 23 with onSetMTUFailure.
     */
    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        if (links.containsKey(device.getMac())) {
            main(() -> callback.onMtuChanged(mtu));
        } else {
            main(() -> callback.onSetMTUFailure(new BleException("device is not connected")));
        }
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Link link = links.get(device.getMac());
        if (link == null) {
            main(() -> callback.onNotifyFailure(new BleException("device is not connected")));
            return;
        }
        link.notifyCallback = callback;
        main(callback::onNotifySuccess);
    }

    /** Writes the packet whole (no 20-byte splitting); the device's replies arrive as notifications. */
    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, boolean split,
                      BleWriteCallback callback) {
        Link link = links.get(device.getMac());
        if (link == null || data == null) {
            main(() -> callback.onWriteFailure(new BleException(data == null ? "data is null" : "device is not connected")));
            return;
        }
        main(() -> {
            callback.onWriteSuccess(1, 1, data);
            List<byte[]> replies = link.device.reply(data);
            if (replies == null) {
                return;
            }
            for (byte[] reply : replies) {
                BleNotifyCallback notifyCallback = link.notifyCallback;
                if (notifyCallback != null && links.get(device.getMac()) == link) {
                    notifyCallback.onCharacteristicChanged(reply);
                }
            }
        });
    }

    public void disconnectAllDevice() {
        for (String mac : new ArrayList<>(links.keySet())) {
            Link link = links.remove(mac);
            if (link != null) {
                log("disconnected " + mac);
                main(() -> link.gattCallback.onDisConnected(true, link.device, null, 0));
            }
        }
    }

    private BleDevice find(String mac) {
        for (BleDevice device : AIR) {
            if (device.getMac().equals(mac)) {
                return device;
            }
        }
        return null;
    }

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void main(Runnable r) {
        handler().post(r);
    }

    private void log(String msg) {
        if (log) {
            Log.i("FastBle", msg);
        }
    }
}
