/*
 * Event kinds posted on the EventBus: stop and restart, frame refresh and update, and Bluetooth
 * scan, connect, disconnect, notify and frame network states, each as its own constant.
 */
package com.obralia.biuapp;

/** Kinds of {@link com.obralia.biuapp.model.MessageEvent} and {@link com.obralia.biuapp.model.BleMsgEvent} posted on the EventBus. */
public enum EventType {
    STOP,
    RESTART,
    REFRESHFRAME,
    UPDATEFRAME,
    BLE_SCAN,
    BLE_SCAN_RESULT,
    BLE_SCAN_OUTTIME,
    BLE_CONNECT,
    BLE_STATE_CONNECT_FAIL,
    BLE_STATE_CONNECT_SUCCESS,
    BLE_CONNECT_DIS,
    BLE_DISCONNECT,
    BLE_GET_FRAMEID,
    BLE_QUERY_NETWORK_STATE,
    BLE_SEND_WIFI_INFO,
    BLE_NOTIFY_SUC,
    BLE_NOTIFY_FAIL,
    BLE_NOTIFY_PWD_FAIL,
    BLE_NOTIFY_FRAME,
    BLE_FRAME_NETWORK_WAIT,
    BLE_FRAME_NETWORK_SUC,
    BLE_FRAME_NETWORK_FAIL
}
