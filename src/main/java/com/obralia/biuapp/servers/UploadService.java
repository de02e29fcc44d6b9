/*
 * Runs as an Android service that queues upload records and uploads them one at a time off the
 * main thread, then copies the uploaded media rows into the cloud media table. enqueue adds a
 * record and, when the queue is empty and nothing is running, posts a delayed message to handler.
 * handler starts a task while the queue has records and resets the counters once it drains. Each
 * task polls one record, parses its JSON file list and frame ids, and calls
 * HttpUtils.uploadPhotos. It reports to the listener registered under the record's key and then
 * posts another handler message, which chains to the next record. loginMail and user are set only
 * by loadAccount, which onStartCommand calls.
 */
package com.obralia.biuapp.servers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.UploadResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.biuapp.R;
import com.obralia.biuapp.db.CloudLocalMedia;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.UploadRecord;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.HttpUtils;
import com.obralia.biuapp.utils.MyLinkedList;
import com.obralia.biuapp.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UploadService  extends Service {

    private static final String TAG_LOG = "UploadService";

    /**
     * Hands this same service instance to clients that bind in-process, so they can call enqueue
     * and addListener directly.
     */
    public final IBinder binder = new LocalBinder();
    /**
     * FIFO of pending records: enqueue offers to it on the caller's thread, and each task polls
     * one record inside subscribe on an io thread.
     */
    public MyLinkedList uploadQueue;
    /**
     * Set true when handler starts a task and set false only when handler finds the queue empty,
     * so it stays true between chained tasks.
     */
    public boolean taskRunning = false;
    /**
     * pendingCount rises once per enqueue and doneCount once per completed record; handler resets
     * both to 0 when the queue drains.
     */
    public int pendingCount = 0;
    public int doneCount = 0;
    public CompositeDisposable disposables;
    /**
     * 任务完成的监听器
     */
    public Map<String,OnDataUpdateListener> listeners = new HashMap<String,OnDataUpdateListener>();

    public String loginMail;
    /**
     * 当前登录用户
     */
    public User user;
    @Override
    public void onCreate() {
        super.onCreate();

        // From Android O on, the service creates channel "1" and enters the foreground with
        // notification id 1; on older versions it never calls startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("1", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(getApplicationContext(), "1").build();

            if (Utils.supportsForegroundServiceType()) {
                // Declares the data-sync foreground type only where Utils reports that typed
                // foreground services are supported.
                startForeground(1, notification  , ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(1, notification);
            }
        }

        // Both are created here, so enqueue and startUploadTask only work after onCreate has run.
        disposables = new CompositeDisposable();
        uploadQueue = new MyLinkedList();
    }

    /**
     * 查询账号
     */
    public final void loadAccount(){
        loginMail =  DataAboutSharedPreferences.getInstance(UploadService.this).getLoginEmail();
        user = DBManager.getInstance().queryUser(loginMail);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadAccount();
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so loadAccount runs again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops any in-flight observer from receiving results; records still in
        // uploadQueue are left there.
        listeners.clear();
        disposables.dispose();
    }


    public void notifyUploadComplete(){
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses channel "JointFrame_01" and notification id 1, the same id as the foreground
        // notification, so it updates the notification posted under that id.
        Notification notification  = new NotificationCompat.Builder(this, "JointFrame_01")
                .setSmallIcon(R.mipmap.icon_upload_success)
                .setContentTitle(getString(R.string.sentcompleted))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();
        notificationManager.notify(1,notification);
    }


    public class LocalBinder extends Binder {
        public UploadService getService() {
            //返回Service对象
            return UploadService.this;
        }
    }

    /**
     * 添加任务
     * @param uploadRecord
     */
    public void  enqueue(UploadRecord uploadRecord){
        Log.i(TAG_LOG, "测试offer2: " + uploadQueue.size());
        // Only the first record of an idle period schedules a start. For example, enqueue(A) then
        // enqueue(B): A sees an empty, idle queue and posts the message, while B is only offered.
        // After 100 ms the handler starts A, and A's onNext posts the message that starts B.
        if (uploadQueue.isEmpty() &&!taskRunning) {
            // 准备新的任务组
            handler.sendEmptyMessageDelayed(0, 100);
        }
        uploadQueue.offer(uploadRecord);
        pendingCount++;
    }

    /**
     * Bound to the looper of the thread that builds the service (the main thread for services), so
     * handleMessage and the task starts run there.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!uploadQueue.isEmpty()) {
                taskRunning = true;
                // startUploadTask does not take a record itself; the poll happens later in
                // createUploadObservable's subscribe.
                startUploadTask();
            } else {
                taskRunning = false;
                doneCount = 0;
                pendingCount = 0;
            }
        }
    };




    /**
     * 监听器
     */
    public interface OnDataUpdateListener {
        /**
         * This service always passes 0 as position.
         */
        void   onUploadProgress(int position, int currentCount, int totalCount);
        void onUploadFailure(FrameSdkException e);
        void   onItemDone(UploadResult uploadFile);
        void  onUploadComplete(List<UploadResult> uploadFiles);
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void addListener(String key,OnDataUpdateListener listener) {
        if (listener == null)
            return;
        // A new listener replaces any existing one under the same key; the old one is only logged,
        // not notified.
        OnDataUpdateListener onDataUpdateListener = listeners.get(key);
        listeners.put(key,listener);
        if (onDataUpdateListener != null) {
            Log.i(TAG_LOG,"setOnDataUpdateListener  onDataUpdateListener1 !=null");
        }
    }

    /**
     * 移除监听器
     * @param listener
     */
    public void removeListener(String key,OnDataUpdateListener listener) {
        if (listener == null)
            return;
        // Removes whatever is stored under the key, even if it is a different listener from the
        // one passed in; the argument is only checked for null.
        OnDataUpdateListener onDataUpdateListener = listeners.get(key);
        if (onDataUpdateListener != null) {
            listeners.remove(key);
        }
    }


    // 创建观察者对象
    public final DisposableObserver createObserver() {
       // onNext arrives on the main thread once per task, carrying -1 after a failure or
       // doneFileCnt after completion. In both cases it posts the message that starts the next
       // queued record or resets the counters.
       return new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer per) {
                Log.i(TAG_LOG,"测试onNext: 5");
                // 立刻开始下一个任务
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onComplete() {
                Log.d(TAG_LOG, "DisposableObserver onComplete, threadId="
                        + Thread.currentThread().getId());
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG_LOG, "DisposableObserver onError, threadId="
                        + Thread.currentThread().getId() + ",reason=" + e.getMessage());
            }
        };
    }

    public final void startUploadTask(){
        Log.i(TAG_LOG,"测试startTask3: ");
        Observable observable= createUploadObservable();
        DisposableObserver observer= createObserver();
        // Subscribing on io keeps the poll, JSON parsing and upload call off the main thread;
        // observing on the main thread delivers onNext where handler lives.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // Tracked so onDestroy can dispose it.
        disposables.add(observer);
    }


    /**
     * Loads all local media rows and drops from the list those whose upload path appears in
     * result.failedList. It compares the real path for originals, otherwise the compress path if
     * non-empty, else the real path. Example: with failedList ["/a.jpg"], an original row with
     * real path "/a.jpg" is dropped and stays in the local table, while the other rows go to
     * moveToCloud.
     */
    public final void removeFailedRecords(UploadRecord uploadRecord, UploadResult result) {
        List<String> failedList = result.failedList;
        List<LocalMedia>   localMediaList = DBManager.getInstance().queryAllLocalMedia();
        Iterator<LocalMedia> iterator = localMediaList.iterator();
        while (iterator.hasNext()) {
            LocalMedia localMedia = iterator.next();
            for(int i=0;i<failedList.size();i++){
                String realPath = failedList.get(i);
                if (localMedia.isOriginal()) {
                    if (localMedia.getRealPath().equals(realPath)){
                        iterator.remove();
                    }
                }else {
                    if (!TextUtils.isEmpty(localMedia.getCompressPath())){
                        if (localMedia.getCompressPath().equals(realPath)) {
                            iterator.remove();
                        }
                    }else {
                        if (localMedia.getRealPath().equals(realPath)) {
                            iterator.remove();
                        }
                    }
                }
            }
        }

        moveToCloud(localMediaList);
    }

    /**
     * 添加到云盘
     * @param localMediaList
     */
    public final void moveToCloud( List<LocalMedia>   localMediaList){
        //保存
        for (LocalMedia localMedia : localMediaList) {
            DBManager.getInstance().deleteLocalMedia(localMedia);
            CloudLocalMedia cloudLocalMedia = new CloudLocalMedia();
            cloudLocalMedia.setAndroidQToPath(localMedia.getAndroidQToPath());
            cloudLocalMedia.setCompressed(localMedia.getCompressed());
            cloudLocalMedia.setCompressPath(localMedia.getCompressPath());
            cloudLocalMedia.setCutPath(localMedia.getCutPath());
            cloudLocalMedia.setFileName(localMedia.getFileName());
            cloudLocalMedia.setId(localMedia.getId());
            cloudLocalMedia.setIsCut(localMedia.getIsCut());
            cloudLocalMedia.setIsOriginal(localMedia.getIsOriginal());
            cloudLocalMedia.setMimeType(localMedia.getMimeType());
            cloudLocalMedia.setOriginalPath(localMedia.getOriginalPath());
            cloudLocalMedia.setPath(localMedia.getPath());
            cloudLocalMedia.setRealPath(localMedia.getRealPath());
            Log.i(TAG_LOG,"saveCloudMedia: "+localMedia.getRealPath());
            cloudLocalMedia.setSize(localMedia.getSize());
            cloudLocalMedia.setTaskTime(localMedia.getTaskTime());
            cloudLocalMedia.setLoginMail(loginMail);
            cloudLocalMedia.setUserID(user != null ? user.getCustomID() : 0);
            if (DBManager.getInstance().isContainsCropVideo(localMedia.getRealPath())) {
                DBManager.getInstance().delCropVideo(localMedia.getRealPath());
            }
            DBManager.getInstance().insertOrUpdateCloudLocalMedia(cloudLocalMedia);
        }
    }


    /**
     * 保存全部文件到云盘
     */
    public final void saveAllLocalMediaToCloud() {
       //云盘保存文件
        List<LocalMedia>   localMediaList = DBManager.getInstance().queryAllLocalMedia();
        //保存
        for (LocalMedia localMedia : localMediaList) {
            CloudLocalMedia cloudLocalMedia = new CloudLocalMedia();
            cloudLocalMedia.setAndroidQToPath(localMedia.getAndroidQToPath());
            cloudLocalMedia.setCompressed(localMedia.getCompressed());
            cloudLocalMedia.setCompressPath(localMedia.getCompressPath());
            cloudLocalMedia.setCutPath(localMedia.getCutPath());
            cloudLocalMedia.setFileName(localMedia.getFileName());
            cloudLocalMedia.setId(localMedia.getId());
            cloudLocalMedia.setIsCut(localMedia.getIsCut());
            cloudLocalMedia.setIsOriginal(localMedia.getIsOriginal());
            cloudLocalMedia.setMimeType(localMedia.getMimeType());
            cloudLocalMedia.setOriginalPath(localMedia.getOriginalPath());
            cloudLocalMedia.setPath(localMedia.getPath());
            cloudLocalMedia.setRealPath(localMedia.getRealPath());
            Log.i(TAG_LOG,"saveCloudMedia: "+localMedia.getRealPath());
            cloudLocalMedia.setSize(localMedia.getSize());
            cloudLocalMedia.setTaskTime(localMedia.getTaskTime());
            cloudLocalMedia.setLoginMail(loginMail);
            cloudLocalMedia.setUserID(user != null ? user.getCustomID() : 0);
            DBManager.getInstance().insertOrUpdateCloudLocalMedia(cloudLocalMedia);
        }
    }
    public final Observable createUploadObservable() {
        // A new list for each task; it collects every progress model and is handed to
        // onUploadComplete when all files succeed.
        final List<UploadResult> results = new ArrayList<>();
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter)  {
                // The handler checked that the queue was non-empty before starting this task, and
                // only this subscribe polls, so one record is taken per task.
                final UploadRecord uploadRecord = uploadQueue.poll();
                String listenerKey =  uploadRecord.getListenerKey();
                final OnDataUpdateListener onDataUpdateListener = listeners.get(listenerKey);
                Gson gson = new Gson();
                // localFileList holds a JSON array of objects and frameId a JSON array of longs;
                // Gson turns the numbers inside the maps into Double.
                List<Map<String,Object>> list = gson.fromJson(uploadRecord.getLocalFileList(), new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                List<Long> frameids = gson.fromJson(uploadRecord.getFrameId() , new TypeToken <List< Long>>(){
                }.getType());

                HttpUtils.getInstance().uploadPhotos(UploadService.this, list, frameids, new UploadResultListener<UploadResult>() {
                    @Override
                    public void onProgress(UploadResult uploadFileModel) {
                        if (null != onDataUpdateListener) {
                            onDataUpdateListener.onUploadProgress(0, uploadFileModel.doneFileCnt, uploadFileModel.totalFileCnt);
                        }
                        results.add(uploadFileModel);

                    }

                    @Override
                    public void onFailure(FrameSdkException e) {
                        // The record is deleted from the database on failure as well, so it is not
                        // stored for a later retry.
                        DBManager.getInstance().deleteUploadRecord(uploadRecord);
                        if (onDataUpdateListener != null) {
                            onDataUpdateListener.onUploadFailure(e);
                        }
                        // Failure emits -1 and never calls onComplete; the observer only uses the
                        // value to start the next task.
                        emitter.onNext(-1);
                    }

                    @Override
                    public void onComplete(UploadResult result) {
                        doneCount++;
                        Log.i(TAG_LOG, "测试onComplete: 4");
                        DBManager.getInstance().deleteUploadRecord(uploadRecord);
                        Log.i(TAG_LOG,"onComplete: "+result.doneFileCnt+"---"+result.totalFileCnt);
                        // The counts are compared with intValue() because == on boxed Integers
                        // would compare object identity. Example: 5 of 5 done takes the
                        // all-success branch, while 3 of 5 goes to removeFailedRecords and
                        // onItemDone.
                        if(result.doneFileCnt.intValue()==result.totalFileCnt.intValue()){
                            // Copies every local media row to the cloud table, including rows from
                            // other records, without deleting the local rows.
                            saveAllLocalMediaToCloud();
                            //显示推送消息
                            notifyUploadComplete();
                            Log.i(TAG_LOG, "(null != onDataUpdateListener) :" +(null != onDataUpdateListener));
                            if (onDataUpdateListener != null) {
                                onDataUpdateListener.onUploadComplete(results);
                            }
                        }else {
                            removeFailedRecords(uploadRecord,result);
                            if (onDataUpdateListener != null) {
                                onDataUpdateListener.onItemDone(result);
                            }
                        }
                        // Emits the done count so the observer chains to the next record, then
                        // completes this single-record stream.
                        emitter.onNext(result.doneFileCnt);
                        emitter.onComplete();
                    }
                });

            }
        }) ;
    }

}
