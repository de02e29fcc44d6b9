/*
 * Sets up process-wide services once, in onCreate, and then serves as the shared holder for what
 * they produce. onCreate runs the steps in a fixed order: HTTP SDK config, the global RxJava error
 * handler, the greenDAO session, the notification channel, FFmpeg logging, screen-derived sizes,
 * MMKV and BLE setup, and finally the list of accepted codes. The static instance is assigned only
 * after the earlier steps, so getInstance returns null to anything those steps call. daoSession,
 * textSize, cardWidth and validCodes are likewise unset until onCreate reaches them.
 */
package com.obralia.biuapp;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.clj.fastble.BleManager;
import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.obralia.biuapp.db.DaoMaster;
import com.obralia.biuapp.db.DaoSession;
import com.obralia.biuapp.utils.DaoSQLUpdateHelper;
import com.obralia.biuapp.utils.HttpUtils;
import com.tencent.mmkv.MMKV;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyApplication extends Application {

    public Context appContext;

    public DaoSession daoSession;

    /**
     * Volatile so that a thread other than the main thread reading getInstance sees the assignment
     * made in onCreate.
     */
    public static volatile MyApplication instance;

    /**
     * Stays null until the end of onCreate, so isValidCode must not be called before then.
     */
    public List<Integer> validCodes;

    public static MyApplication getInstance() {
        return instance;
    }

    public int textSize;
    public float density;
    public int cardWidth;

    private static final String TAG = "h_bl";

    public static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Climbs parents of the app's external files dir until the path no longer contains "/Android".
     * For example, /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0, and the
     * result is /storage/emulated/0/Pictures.
     */
    public String getPicturesDir() {
        //sdcard/Android/data/包名/files/
        File sdCardDir = getExternalFilesDir(null);
        while (true) {
            sdCardDir = Objects.requireNonNull(sdCardDir).getParentFile();
            if (!Objects.requireNonNull(sdCardDir).getAbsolutePath().contains("/Android")) {
                break;
            }
        }
        return sdCardDir.getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
    }

    public void readScreenMetrics() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        density = metrics.density;
        int densityDpi = metrics.densityDpi;

        int screenWidthDp = (int) (screenWidth / density);
        int screenHeightDp = (int) (screenHeight / density);

        // Screens at least 392dp wide get a fixed 100dp card. Narrower ones scale with width using
        // integer maths in dp before converting to px. For example, 360dp at density 3 gives
        // (298*10)/33 = 90dp, which is 270px.
        int deltaWidth = screenWidthDp - 392;
        if (deltaWidth >= 0) {
            cardWidth = (int) (100 * density);
        } else {
            cardWidth = (int) ((float)((screenWidthDp - 62)*10/33)*density + 0.5f);
        }

        // 14dp expressed in pixels, for example 42 at density 3.
        textSize = (int) (14 * density);

        Log.i("h_bl", "getAndroiodScreenProperty: " +textSize + "----" + cardWidth);
        Log.d(TAG, "屏幕宽度（像素）：" + screenWidth);
        Log.d(TAG, "屏幕高度（像素）：" + screenHeight);
        Log.d(TAG, "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
        Log.d(TAG, "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
        Log.d(TAG, "屏幕宽度（dp）：" + screenWidthDp);
        Log.d(TAG, "屏幕高度（dp）：" + screenHeightDp);
    }


    public DaoSession getDaoSession() {
        return daoSession;
    }

    public final String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Fallback version string, also used in the UploadClient header value built by
            // initHttpConfig.
            return "1.0.0";
        }
    }

    public final void initDatabase() {
        // Turns on logging inside the greenDAO migration helper while DaoSQLUpdateHelper opens or
        // upgrades the database.
        MigrationHelper.DEBUG = true;
        DaoSQLUpdateHelper helper = new DaoSQLUpdateHelper(this, "wififrame.db", null);
        // Opening the writable database here triggers any create or upgrade work on the main
        // thread during startup.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public final void initHttpConfig() {
        Map<String, Object> params = new HashMap<>();

        //正式环境
        boolean isDebug = false;

        params.put("isDebug", isDebug);

        boolean isS3 = false;

        params.put("isS3", isS3);

        String serverDomain = "service.example";
        params.put("serverDomain", serverDomain);

        // Sent as "android " plus the versionName, for example "android 1.0.0" when the package
        // lookup fails.
        String uploadClient = "android "+getAppVersion();
        params.put("UploadClient", uploadClient);

        HttpUtils.getInstance().initSdk(params);
    }

    public final void createNotificationChannel() {
        // Notification channels exist only from API 26, so older devices skip this. Creating a
        // channel whose id already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager nfm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("JointFrame_01", "JointFrame", NotificationManager.IMPORTANCE_DEFAULT);
            nfm.createNotificationChannel(channel);

        }
    }

    public boolean isValidCode(int code) {
        // Linear search over the boxed list filled at the end of onCreate; any code not added
        // there returns false.
        if (validCodes.contains(code)) {
            return true;
        } else {
            return false;
        }
    }



    public final void setupRxErrorHandler() {
        // Routes RxJava errors that have no subscriber to handle them into a stack-trace print,
        // instead of RxJava's default of passing them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(throwable -> MyApplication.logError(throwable));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        initHttpConfig();

        setupRxErrorHandler();

        initDatabase();

        createNotificationChannel();

        RxFFmpegInvoke.getInstance().setDebug(false);

        readScreenMetrics();

        instance = this;
        // 初始化 mmkv
        MMKV.initialize(this);

        // 初始化
        BleManager.getInstance().init(this);

        // One reconnect attempt after a 5 s wait, a 10 s connect timeout, and a 5 s timeout per
        // BLE operation.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5 * 1000)
                .setConnectOverTime(10 * 1000)
                .setOperateTimeout(5000);

        validCodes = new ArrayList<>();

        validCodes.add(1001);
        validCodes.add(1002);
        validCodes.add(1003);
        validCodes.add(1004);
        validCodes.add(1008);
        validCodes.add(1010);
        validCodes.add(2001);
        validCodes.add(2002);
        validCodes.add(2050);
        validCodes.add(2122);
        validCodes.add(2123);
        validCodes.add(2124);
        validCodes.add(2224);
        validCodes.add(2234);
        validCodes.add(3001);
        validCodes.add(11001);
        validCodes.add(11002);
        validCodes.add(11003);
        validCodes.add(11010);
        validCodes.add(11011);
        validCodes.add(11012);
        validCodes.add(11013);
        validCodes.add(11050);
        validCodes.add(11060);
        validCodes.add(20001);
        validCodes.add(21001);
        validCodes.add(22001);
        validCodes.add(30002);
        validCodes.add(30004);
    }
}
