/*
 * Builds folder paths once, at class load, under the pictures directory MyApplication reports.
 */
package com.obralia.biuapp.config;

import com.obralia.biuapp.MyApplication;

public class Config {
    public static final String baseDir = MyApplication.getInstance().getPicturesDir() + "/obralia/";
    public static final String cacheDir = baseDir + "cache/";
    public static final String crashDir = baseDir + "crash/";
}
