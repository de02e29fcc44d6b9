/*
 * A Glide transformation that composes a framed photo. It takes an output bitmap of the requested
 * size from the pool and center-crops the source into the inset opening. It then decodes the frame
 * file and stretches it over the whole output. A key string of the path and both ratios drives
 * equality, the hash and the disk cache key.
 */
package com.obralia.biuapp.utils.Transfrom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Shows a photo inside a picture frame: the photo fills the frame's opening (inset by ratioX of the width and
 * ratioY of the height on each side) and the frame image at framePath is drawn over it.
 */
public class FramePhotoTransfrom extends BitmapTransformation {

    private final String framePath;
    private final float ratioX;
    private final float ratioY;

    public FramePhotoTransfrom(Context context, String framePath, float ratioX, float ratioY) {
        this.framePath = framePath;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    /**
     * Float ratios are printed in Java's default form, so 0.1f gives ":0.1" in the key.
     */
    private String key() {
        return "FramePhotoTransfrom:" + framePath + ":" + ratioX + ":" + ratioY;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // With an output of 400x600, ratioX 0.1 and ratioY 0.05, the insets are 40 and 30, and a
        // 320x540 opening is drawn at (40, 30).
        int insetX = (int) (outWidth * ratioX);
        int insetY = (int) (outHeight * ratioY);
        // Clamped to 1 so that ratios of 0.5 or more still give a valid crop size, never zero or
        // negative.
        int innerWidth = Math.max(1, outWidth - 2 * insetX);
        int innerHeight = Math.max(1, outHeight - 2 * insetY);
        Bitmap photo = TransformationUtils.centerCrop(pool, toTransform, innerWidth, innerHeight);
        canvas.drawBitmap(photo, insetX, insetY, null);
        // The frame is decoded on each transform. If the file is missing or can't be decoded, the
        // photo is returned without a frame.
        Bitmap frame = BitmapFactory.decodeFile(framePath);
        if (frame != null) {
            // The null source rect stretches the whole frame image to the output size, whatever
            // its own proportions.
            canvas.drawBitmap(frame, null, new Rect(0, 0, outWidth, outHeight), null);
            // This bitmap was decoded outside the pool, so it is recycled at once to free its
            // memory.
            frame.recycle();
        }
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FramePhotoTransfrom && ((FramePhotoTransfrom) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
