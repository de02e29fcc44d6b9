/*
 * A background Android service that runs Bluetooth pairing with a frame device and regularly syncs
 * the user's frame list from the server into the local database. BLE requests arrive as EventBus
 * BleMsgEvents (scan, connect, query, send Wi-Fi details, disconnect). Outgoing packets wait in
 * commandQueue, and writeNextCommand sends one per call. Device notifications on the same
 * characteristic move the queue forward and are posted again as BleMsgEvents. A second path,
 * started from onStartCommand or a RESTART MessageEvent, calls fetchFrames over and over, 20
 * seconds apart, and posts UPDATEFRAME after each pass. All of these subscriptions share the
 * disposables container, which is built in onCreate before any start command or event can reach
 * the instance.
 */
package com.obralia.biuapp.servers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.EventType;
import com.obralia.biuapp.R;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.model.BleMsgEvent;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.utils.AccountUtils;
import com.obralia.biuapp.utils.CRC16Util;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.HttpUtils;
import com.obralia.biuapp.utils.MediaUtils;
import com.obralia.biuapp.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrameService extends Service {

    /**
     * Holds the repeating loop and any one-off refresh subscription; it stays null until onCreate
     * runs, which is why onStartCommand and the STOP and RESTART branches check it first.
     */
    public CompositeDisposable disposables;
    /**
     * Local user row for the stored login email. It is loaded in startFrameLoop and loaded again
     * in the fetchFrames success callback if still null. It tags each stored frame and is passed
     * to deleteFrameList.
     */
    public User user;
    public String userId;
    /**
     * Handed to every binding client; FrameServiceBinder adds nothing to Binder, so binding gives
     * a client no way to reach this service's members.
     */
    public final IBinder binder = new FrameServiceBinder();

    /**
     * Replaced on each connect after every previous link is dropped. writeNextCommand and the
     * BLE_NOTIFY_FRAME event read it.
     */
    public BleDevice bleDevice;
    /**
     * A first-in, first-out list of packets. offer appends at the tail, and the poll in
     * writeNextCommand removes the head. Each write sends one entry, so later packets wait for
     * another writeNextCommand call, usually one triggered by a "CA" notification.
     */
    public LinkedList<byte[]> commandQueue = new LinkedList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Drops every existing link first, so only one device is connected at a time. Results are
     * reported as BleMsgEvents rather than returned.
     */
    public void connect(BleDevice connectDevice) {
        BleManager.getInstance().disconnectAllDevice();
        bleDevice = connectDevice;
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                BleMsgEvent bleMsgEvent = new BleMsgEvent(device, EventType.BLE_STATE_CONNECT_FAIL);
                EventBus.getDefault().post(bleMsgEvent);
            }

            @Override
            public void onConnectSuccess(final BleDevice device, BluetoothGatt gatt, int status) {
                // The MTU result is only logged. The fixed 1000 ms main-thread delay below, not
                // this callback, decides when notifications are enabled and when CONNECT_SUCCESS
                // is posted. Listeners therefore hear of success only after enableNotify has been
                // requested.
                BleManager.getInstance().setMtu(device, 512, new BleMtuChangedCallback() {
                    @Override
                    public void onMtuChanged(int mtu) {
                        Log.i("FrameService", "onMtuChanged: " + mtu);
                    }

                    @Override
                    public void onSetMTUFailure(BleException exception) {
                        Log.i("FrameService", "onMtuChanged: " + exception.getDescription());
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enableNotify(device);
                        BleMsgEvent bleMsgEvent = new BleMsgEvent(device, EventType.BLE_STATE_CONNECT_SUCCESS);
                        EventBus.getDefault().post(bleMsgEvent);
                    }
                }, 1000);

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Log.i("FrameService", "onDisConnected: ");
                // A disconnect the app started itself (isActiveDisConnected true, as from
                // disconnectAllDevice in the next connect or BLE_DISCONNECT) posts nothing, so
                // switching devices is not reported as a lost link. The event carries
                // connectDevice, the device passed to connect.
                if (!isActiveDisConnected) {
                    BleMsgEvent bleMsgEvent = new BleMsgEvent(connectDevice, EventType.BLE_CONNECT_DIS);
                    EventBus.getDefault().post(bleMsgEvent);
                }
            }
        });
    }

    /**
     * Subscribes to the same service and characteristic pair that writeNextCommand writes to, so
     * the device's replies to queued packets arrive in onCharacteristicChanged.
     */
    public final void enableNotify(BleDevice bleDevice) {
        BleManager.getInstance().notify(bleDevice,
                "0000fff1-0000-1000-8000-00805f9b34fb",
                "0000ff11-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        Log.i("FrameService", "onNotifySuccess: ");
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        Log.i("FrameService", "onNotifyFailure: " + exception.getDescription());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {

                        Log.i("FrameService", "onCharacteristicChanged: " + CRC16Util.bytesToHex(data));
                        // The raw bytes are reduced to a string key. The short codes below are
                        // matched exactly, and any other non-empty value is handled as a data
                        // payload in the default branch.
                        final String notifyData = CRC16Util.parseNotifyData(data);
                        switch (notifyData) {
                            case "CA":
                                // Moves the queue forward: 200 ms after a "CA" notification the
                                // next queued packet is written. Without this, a multi-packet send
                                // such as SSID plus password would stop after its first packet.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeNextCommand();
                                    }
                                }, 200);

                                break;
                            // "CB" and "AD" both map to the same generic failure event.
                            case "CB":
                            case "AD": {
                                EventBus.getDefault().post(new BleMsgEvent(EventType.BLE_NOTIFY_FAIL));
                                break;
                            }
                            case "AC": {
                                BleMsgEvent bleMsgEvent = new BleMsgEvent(EventType.BLE_NOTIFY_SUC);
                                EventBus.getDefault().post(bleMsgEvent);
                                break;
                            }
                            case "AE": {
                                EventBus.getDefault().post(new BleMsgEvent(EventType.BLE_NOTIFY_PWD_FAIL));
                                break;
                            }
                            case "A1": {
                                EventBus.getDefault().post(new BleMsgEvent(EventType.BLE_FRAME_NETWORK_WAIT));
                                break;
                            }
                            case "A2": {
                                EventBus.getDefault().post(new BleMsgEvent(EventType.BLE_FRAME_NETWORK_SUC));
                                break;
                            }
                            case "A0": {
                                EventBus.getDefault().post(new BleMsgEvent(EventType.BLE_FRAME_NETWORK_FAIL));
                                break;
                            }
                            default: {
                                // An empty parse result queues the 4e52cb packet. A non-empty one
                                // queues the 4e52ca packet and posts the payload 200 ms later.
                                // Either way writeNextCommand sends the queue head at once, so if
                                // older packets are still waiting they go out first and this reply
                                // follows on a later call.
                                if (TextUtils.isEmpty(notifyData)) {
                                    commandQueue.offer(CRC16Util.hexToBytes("4e52cb"));
                                } else {
                                    // 发送数据回应成功 4e52ca
                                    commandQueue.offer(CRC16Util.hexToBytes("4e52ca"));
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reads the bleDevice field rather than a callback
                                            // parameter; notifyData is final so this delayed
                                            // runnable can capture it.
                                            EventBus.getDefault().post(new BleMsgEvent(EventType.BLE_NOTIFY_FRAME, FrameService.this.bleDevice, notifyData));
                                        }
                                    }, 200);
                                }
                                writeNextCommand();
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Sends at most one packet. It returns when the queue is empty, otherwise it polls the head
     * and writes it with the library's split option turned off (the false argument). Because poll
     * has already removed the packet, a failed write is not retried.
     */
    public final void writeNextCommand() {
        if (commandQueue.isEmpty()) {
            return;
        }
        BleManager.getInstance().write(bleDevice,
                "0000fff1-0000-1000-8000-00805f9b34fb",
                "0000ff11-0000-1000-8000-00805f9b34fb",
                commandQueue.poll(),
                false, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.i("FrameService", "onWriteSuccess: " + CRC16Util.bytesToHex(justWrite));

                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                    }
                });
    }

    /**
     * Used only for postDelayed, so every delayed runnable in this service runs on the main
     * thread; handleMessage is empty because no Message is ever sent to it.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Promotes the service to the foreground for the scan. It cancels the current scan when
     * getScanSate reports code 1, then sets a 10000 ms timeout rule before starting a new scan.
     */
    public void startScan() {
        startScanForeground();
        if (BleManager.getInstance().getScanSate().getCode() == 1) {
            BleManager.getInstance().cancelScan();
        }
        BleScanRuleConfig mConf = new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000L)
                .build();
        BleManager.getInstance().initScanRule(mConf);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Runs when the scan ends and always posts BLE_SCAN_OUTTIME, whether or not
                // matches were found, because matches were already posted one by one from
                // onScanning. stopForeground(true) takes the whole service out of the foreground,
                // including the state set in onCreate.
                stopForeground(true);
                BleMsgEvent bleMsgEvent = new BleMsgEvent(EventType.BLE_SCAN_OUTTIME);
                EventBus.getDefault().post(bleMsgEvent);

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // 过滤设备数据
                String deviceName = bleDevice.getName();
                // Devices with no name, or whose name fails isFTagCode, are ignored.
                if (deviceName != null && AccountUtils.isFTagCode(deviceName)) {
                    // 广播未激活设备信息
                    BleMsgEvent bleMsgEvent = new BleMsgEvent(bleDevice, EventType.BLE_SCAN_RESULT);
                    EventBus.getDefault().post(bleMsgEvent);
                }
            }
        });
    }

    /**
     * Uses EventBus's default posting mode, so BLE calls start on whichever thread posted the
     * event. BleMsgEvents this service posts about itself (connect, notify and scan results) also
     * arrive here, match no case, and are ignored.
     */
    @Subscribe
    public void onBleMsgEvent(BleMsgEvent event) {
        Log.i("FrameService", "onBleMsgEvent: " + event.getType());
        switch (event.mType) {
            case BLE_SCAN: {
                startScan();
                break;
            }
            case BLE_CONNECT: {
                connect(event.getBleDevice());
                break;
            }

            case BLE_GET_FRAMEID: {
                // Queues one query packet and writes right away; if earlier packets are still
                // queued, those go first and this one waits.
                commandQueue.offer(CRC16Util.hexToBytes("4E4749"));
                writeNextCommand();
                break;
            }
            case BLE_QUERY_NETWORK_STATE: {
                commandQueue.offer(CRC16Util.hexToBytes("4E4746"));
                writeNextCommand();
                break;
            }
            case BLE_SEND_WIFI_INFO: {
                // SSID and password go out as two packets. The SSID is written now, and the
                // password stays queued until the device answers "CA", then follows 200 ms later.
                byte[] ssidByte = CRC16Util.buildWifiNamePacket(event.wifiName);
                commandQueue.offer(ssidByte);
                byte[] pwdByte = CRC16Util.buildWifiPwdPacket(event.getWifiPwd());
                commandQueue.offer(pwdByte);
                writeNextCommand();
                break;
            }
            case BLE_DISCONNECT: {
                // This counts as an active disconnect, so the onDisConnected callback in connect
                // posts no BLE_CONNECT_DIS for it.
                BleManager.getInstance().disconnectAllDevice();
            }
        }
    }

    public class FrameServiceBinder extends Binder {
    }

    /**
     * On Android O and later, creates channel "2" and goes foreground with notification 1, using
     * the data-sync type when Utils allows it; below O the service stays in the background.
     * EventBus registration and the disposables container are set up here because the subscribers
     * and onStartCommand depend on them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("2", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "2").build();
            if (Utils.supportsForegroundServiceType()) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(1, notification);
            }
        }
        EventBus.getDefault().register(this);
        disposables = new CompositeDisposable();
    }

    /**
     * Undoes onCreate. Clearing disposables ends the 20-second loop, BLE links and any active scan
     * are closed, and unregistering stops events from reaching the destroyed instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        disposables.clear();
        BleManager.getInstance().disconnectAllDevice();
        if (BleManager.getInstance().getScanSate().getCode() == 1) {
            BleManager.getInstance().cancelScan();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers these events on a background thread. The UPDATEFRAME events this service
     * posts also arrive here but match no case.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MessageEvent event) {
        Log.i("FrameService", "onMessageEvent: " + event.mType);
        switch (event.mType) {
            case STOP:
                // STOP only cancels the subscriptions; RESTART cancels them before starting a new
                // loop, so at most one loop runs at a time.
                if (disposables != null) {
                    disposables.clear();
                }
                break;
            case RESTART:
                if (disposables != null) {
                    disposables.clear();
                }
                startFrameLoop();
                break;
            case REFRESHFRAME:
                // A single fetch on the computation scheduler, with its result handled on the main
                // thread.
                Observable<Integer> observable = fetchFrames();
                DisposableObserver observer = createUpdateObserver();
                observable
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
                // Added to the same container so a later STOP, RESTART or destroy also cancels a
                // refresh that is still pending.
                disposables.add(observer);
                break;
        }
    }

    /**
     * fetchFrames emits one value per request, so onNext posts UPDATEFRAME once per refresh,
     * whether the value is 0 (success path) or 1 (failure). Errors are only logged.
     */
    public final DisposableObserver createUpdateObserver() {
        return new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                EventBus.getDefault().post(new MessageEvent(EventType.UPDATEFRAME));
            }

            @Override
            public void onError(Throwable e) {
                Log.d("FrameService", "DisposableObserver onError"
                        + ", threadId=" + Thread.currentThread().getId()
                        + ",reason=" + e.getMessage());
            }

            @Override
            public void onComplete() {
                Log.d("FrameService", "DisposableObserver onComplete"
                        + ", threadId=" + Thread.currentThread().getId());
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command clears the old subscriptions before starting the loop, so repeated
        // startService calls do not pile up several loops.
        if (disposables != null) {
            disposables.clear();
        }
        startFrameLoop();
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Example timeline: a request goes out at t0 and its response arrives at t1. doOnNext posts
     * UPDATEFRAME at t1. delay with delayError true holds the completion for 20 seconds. repeat
     * then subscribes again, which sends the next request at t1 + 20 s. retry subscribes again
     * after any error, so the loop runs until the Disposable is cleared.
     */
    public final void startFrameLoop() {
        userId = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
        user = DBManager.getInstance().queryUser(userId);
        Observable<Integer> observable = fetchFrames();
        Disposable disposable = observable
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        Log.d("FrameService", "loopSequence subscribe");
                    }
                })
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Log.d("FrameService", "loopSequence doOnNext: " + integer);
                        EventBus.getDefault().post(new MessageEvent(EventType.UPDATEFRAME));
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("FrameService", "loopSequence doOnError: " + throwable.getMessage());
                    }
                })
                .delay(20L, TimeUnit.SECONDS, true)
                .subscribeOn(Schedulers.io())
                .repeat()
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        // Nothing else keeps this Disposable, so clearing the container in STOP, RESTART,
        // onStartCommand or onDestroy is the only way the endless loop is stopped.
        disposables.add(disposable);
    }

    /**
     * A cold Observable: each subscription sends one getFrameList request and completes after a
     * single value. It emits 1 from onFailure and 0 from the success path even if parsing threw,
     * so subscribers cannot tell a bad body from a good one.
     */
    public final Observable<Integer> fetchFrames() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                HttpUtils.getInstance().getFrameList(new ResultListener<String>() {
                    private ArrayList<Frame> array;

                    @Override
                    public void onFailure(FrameSdkException e) {
                        // Only error code 11001 calls deleteFrameList; on any other failure the
                        // stored frames stay as they are.
                        if (e.getCode() == 11001) {
                            DBManager.getInstance().deleteFrameList(user, null);
                        }
                        emitter.onNext(1);
                        emitter.onComplete();
                    }

                    @Override
                    public void onComplete(String body) {
                        if (user == null) {
                            user = DBManager.getInstance().queryUser(userId);
                        }
                        List<Frame> list = new ArrayList<>();
                        // Runs before the body is parsed, so its effect stands even when parsing
                        // fails later.
                        DBManager.getInstance().deleteFrameList(user, list);
                        try {
                            // The anonymous TypeToken keeps the generic type ArrayList<Frame>,
                            // which Gson needs because of erasure. A body that parses to null
                            // makes array.size() throw, and the catch below handles that.
                            array = new Gson().fromJson(body, new TypeToken<ArrayList<Frame>>() {
                            }.getType());

                            Log.i("FrameService", "onComplete: " + array.size());

                            for (int i = 0; i < array.size(); i++) {
                                Frame frame = array.get(i);
                                frame.setUser(user.getCustomID());
                                // DENY frames, in any letter case, are never stored. Only OK
                                // frames get their expiry flag from MediaUtils; frames with any
                                // other status are stored as received.
                                if (!"DENY".equalsIgnoreCase(frame.getStatus())) {
                                    if ("OK".equalsIgnoreCase(frame.getStatus())) {
                                        frame.setIsItAboutToExpire(MediaUtils.isAboutToExpire(frame));
                                    }
                                    DBManager.getInstance().insertOrUpdateFrame(frame);
                                }
                            }
                            list.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // In finally, so the 0 value and completion are always emitted even
                            // when parsing or a database call throws. This keeps the 20-second
                            // loop in startFrameLoop running instead of leaving it stuck on a
                            // subscription that never completes.
                            emitter.onNext(0);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }


    /**
     * Called at the start of every scan with notification 110 on channel "JointFrame_01"; the
     * matching stopForeground call is in onScanFinished.
     */
    public void startScanForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this, "JointFrame_01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("JointFrame正在扫描蓝牙")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        if (Utils.supportsForegroundServiceType()) {
            startForeground(110, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(110, notification);
        }
    }
}
