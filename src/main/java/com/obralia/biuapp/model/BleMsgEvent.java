/*
 * Wraps an event type with an optional BLE device, frame id, Wi-Fi name and password. Each
 * constructor fills in the type plus one subset of these and leaves the rest null.
 */
package com.obralia.biuapp.model;

import com.clj.fastble.data.BleDevice;
import com.obralia.biuapp.EventType;

public class BleMsgEvent {

    /**
     * These fields are public as well as behind setters, so any holder of the event can change
     * them after it is built.
     */
    public EventType mType;
    public BleDevice mBleDevice;
    public String mFrameID;

    public String wifiName;

    public String wifiPwd;

    public BleDevice getBleDevice() {
        return mBleDevice;
    }

    public String getFrameID() {
        return mFrameID;
    }

    public EventType getType() {
        return mType;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setBleDevice(BleDevice mBleDevice) {
        this.mBleDevice = mBleDevice;
    }

    public void setFrameID(String mFrameID) {
        this.mFrameID = mFrameID;
    }

    public void setType(EventType mType) {
        this.mType = mType;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public BleMsgEvent(EventType type) {
        this.mType = type;
    }

    public BleMsgEvent(BleDevice bleDevice, EventType type) {
        this.mType = type;
        this.mBleDevice = bleDevice;
    }

    /**
     * Sets no device or frame id, so getBleDevice and getFrameID return null for events built this
     * way.
     */
    public BleMsgEvent(EventType type, String wifiName, String pwd) {
        this.mType = type;
        this.wifiName = wifiName;
        this.wifiPwd = pwd;
    }

    public BleMsgEvent(EventType type, BleDevice bleDevice, String frameID) {
        this.mType = type;
        this.mBleDevice = bleDevice;
        this.mFrameID = frameID;
    }


}
