/*
 * A Glide transformation that scales a picture to fit inside the requested size without cropping.
 * Its identity is a key string built from the model's path and crop direction. That key drives
 * equals, hashCode and the disk cache key, so Glide reuses a cached result only for the same
 * picture and direction.
 */
package com.obralia.biuapp.utils.Transfrom;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.obralia.biuapp.model.AdJustModel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Fits the picture being adjusted into the view, keeping its proportions; cached per picture and crop direction. */
public class AdJustTransfrom extends BitmapTransformation {

    private final AdJustModel model;

    public AdJustTransfrom(AdJustModel model) {
        this.model = model;
    }

    /**
     * Two instances with the same path and crop flag compare equal, so changing either field gives
     * a separate cache entry.
     */
    private String key() {
        return "AdJustTransfrom:" + model.getPath() + ":" + model.isCropVertical();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The model does not change the drawing. It only takes part in the cache key.
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdJustTransfrom && ((AdJustTransfrom) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
