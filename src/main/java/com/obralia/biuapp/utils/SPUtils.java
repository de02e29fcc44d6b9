/*
 * Reads and writes small app settings in SharedPreferences. Each setting is stored in its own
 * preferences file named after the key, or after an id concatenated with a key constant. Getter
 * and setter pairs must build the same file name and key to see each other's data. Every write
 * uses commit, which writes synchronously and ignores the returned success flag.
 */
package com.obralia.biuapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obralia.biuapp.MyApplication;

public class SPUtils {
    /**
     * These constants serve both as preference file name parts and as keys inside those files.
     */
    public static String keyCalendarOldSendData = "calendar_old_send_data";
    public static String keyCalendarPermission = "CALENDAR_PERMISSION";
    public static String keyCalendarPro = "CALENDARPRO";
    public static String keyBase64Bmp = "base64_bmp";
    /**
     * Stored inside each setting's own file, next to that setting's boolean.
     */
    public static String keyManual = "isManual";

    /**
     * Reads the boolean under key from the file also named key, defaulting to false;
     * saveSettingWithManual writes it.
     */
    public static boolean isSettingEnabled(String key) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
    /**
     * settingid must be the same key passed to saveSettingWithManual, since the flag lives in that
     * key's file.
     */
    public static boolean isManual(String settingid) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(settingid, Context.MODE_PRIVATE);
        return sp.getBoolean(keyManual, false);
    }
    public static void saveSettingWithManual(String key, boolean enable, boolean isManual) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, enable);
        // Both values go into one editor, so a single commit writes them together.
        editor.putBoolean(keyManual, isManual);
        editor.commit();
    }

    public static boolean isCalendarFirstPermission() {
        String settingid = "CALENDAR_FIRST_PERMISSION";
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(settingid, Context.MODE_PRIVATE);
        // Defaults to true, so before setCalendarFirstPermission is ever called this reports a
        // first request.
        return sp.getBoolean(settingid, true);
    }

    public static void setCalendarFirstPermission(boolean isfirst) {
        String settingid = "CALENDAR_FIRST_PERMISSION";
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(settingid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(settingid, isfirst);
        editor.commit();
    }

    public static boolean isPhotoWallFirstPermission() {
        // The getter and setter must keep this exact string, since it names both the file and the
        // key.
        String settingid = "PHOTO_WALL_FRIST_PERMISSION";
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(settingid, Context.MODE_PRIVATE);
        return sp.getBoolean(settingid, true);
    }

    public static void setPhotoWallFirstPermission(boolean isfirst) {
        String settingid = "PHOTO_WALL_FRIST_PERMISSION";
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(settingid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(settingid, isfirst);
        editor.commit();
    }

    public static boolean isCameraFirstPermission() {
        String settingid = "CAMERA_FIRST_PERMISSION";
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(settingid, Context.MODE_PRIVATE);
        return sp.getBoolean(settingid, true);
    }

    public static void setCameraFirstPermission(boolean isfirst) {
        String settingid = "CAMERA_FIRST_PERMISSION";
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(settingid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(settingid, isfirst);
        editor.commit();
    }

    public static String getBase64Bmp(Long frameId) {
        // Concatenation gives, for example, 42 -> "42base64_bmp"; setBase64Bmp with "42" builds
        // the same name, and a null id gives "nullbase64_bmp".
        String id = frameId + keyBase64Bmp;
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(id, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been stored for that id.
        return sp.getString(keyBase64Bmp, "");
    }

    public static void setBase64Bmp(String frameId, String base64Bmp) {
        String id = frameId + keyBase64Bmp;
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(id, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(keyBase64Bmp, base64Bmp);
        editor.commit();
    }

    public static String getCalendarPro() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(keyCalendarPro, Context.MODE_PRIVATE);
        // Returns the stored JSON text, or an empty string if setCalendarPro was never called.
        return sp.getString(keyCalendarPro, "");
    }

    public static void setCalendarPro(String json) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(keyCalendarPro, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(keyCalendarPro, json);
        editor.commit();
    }

    public static boolean isCalendarPermission() {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(keyCalendarPermission, Context.MODE_PRIVATE);
        return sp.getBoolean(keyCalendarPermission, false);
    }

    public static void setCalendarPermission(boolean isAllow) {
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(keyCalendarPermission, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(keyCalendarPermission, isAllow);
        editor.commit();
    }

    public static String getCalendarOldSendData(String uid) {
        // Per-user file, for example "u1" -> "u1calendar_old_send_data"; an empty string is
        // returned until data is stored.
        String id = uid + keyCalendarOldSendData;
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(id, Context.MODE_PRIVATE);
        return sp.getString(keyCalendarOldSendData, "");
    }

    public static void setCalendarOldSendData(String uid, String data) {
        String id = uid + keyCalendarOldSendData;
        SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(id, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(keyCalendarOldSendData, data);
        editor.commit();
    }
}
