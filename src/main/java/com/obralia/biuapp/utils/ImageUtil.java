/*
 * Wraps Glide loads for the app's image views. Each loader builds or reuses RequestOptions
 * (placeholder, error image, video frame, fixed crop size) and loads a URL or bitmap into a view,
 * asking first for a smaller thumbnail pass. Two loaders add custom transformations: a frame
 * overlay, and an adjust transform whose success listener sets the gesture view's zoom and then
 * calls back. The two cropped loaders share static options objects. A nested BitmapTransformation
 * scales a bitmap to cover its output size, taking its bitmap config from the helpers below.
 */
package com.obralia.biuapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.obralia.biuapp.R;
import com.obralia.biuapp.model.AdJustModel;
import com.obralia.biuapp.utils.Transfrom.AdJustTransfrom;
import com.obralia.biuapp.utils.Transfrom.FramePhotoTransfrom;

import java.security.MessageDigest;

public class ImageUtil {

    public static void loadFramePhoto(Context context, String cover, Bitmap bitmap, String framePath, float ratioX, float ratioY, ImageView view) {
        // dontAnimate disables Glide's crossfade, so the transformed bitmap replaces the 1%
        // thumbnail pass at once.
        RequestOptions requestOptions = new RequestOptions()
                .dontAnimate();
        Glide.with(context)
                .load(bitmap)
                .apply(requestOptions)
                .transform(new FramePhotoTransfrom(context, framePath, ratioX, ratioY))
                .thumbnail(0.01f)
                .into(view);
    }


    /**
     * The view shows a faint colour placeholder while loading, and bg_oval if the load fails; the
     * thumbnail pass asks for 10% of the target size.
     */
    public static void loadOvalImage(Context context, String url, ImageView view) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.color_10000000);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .error(R.drawable.bg_oval)
                .thumbnail(0.1f)
                .into(view);
    }

    public static void loadThumbnailImage(Context context, String url, ImageView view) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.color_10000000);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .thumbnail(0.1f)
                .into(view);
    }

    /*加载Ajust图片*/
    public static void loadAdjustedImage(Context context, String url, GestureImageView gv, AdJustModel adj, OnLoadImageComplt listener) {
        // Only one transformation is wrapped here; MultiTransformation lets more be chained in the
        // same order later.
        MultiTransformation multiTransformation = new MultiTransformation(new AdJustTransfrom(adj));
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.color_10000000);

        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .transform(multiTransformation)
                .addListener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    // Returning false lets Glide run its normal failure handling; the completion
                    // callback is not called on failure.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        int height = resource.getIntrinsicHeight();
                        int width = resource.getIntrinsicWidth();
                        int dh = gv.getHeight();
                        int dw = gv.getWidth();
                        // scale so the image fills the view's width
                        float s = (float) dw / (float) width;
                        // Min and max zoom are both s, so the user cannot zoom away from the
                        // width-fitting scale.
                        gv.getController().getSettings().setGravity(Gravity.CENTER).setMinZoom(s).setMaxZoom(s);
                        listener.onLoadComplete();
                        return false;
                    }
                })
                .into(gv);

    }

    public static void loadCroppedImage(Context context, String url, ImageView view) {
        // With defaultOptions the image is centre-cropped to 200x160, and the half-size thumbnail
        // pass asks for about 100x80.
        Glide.with(context)
                .load(url)
                .apply(defaultOptions)
                .thumbnail(0.5f)
                .into(view);
    }

    public static void loadCroppedFramedImage(Context context, String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .apply(frameOptions)
                .thumbnail(0.5f)
                .into(view);
    }

    /**
     * frame(0) takes the video frame at time 0 when the URL is a video; the placeholder covers the
     * wait.
     */
    public static void loadFramedImage(Context context, String url, ImageView view) {
        RequestOptions requestOptions = new RequestOptions()
                .frame(0)
                .placeholder(R.color.color_10000000);
        Glide.with(context).load(url).apply(requestOptions)
                .thumbnail(0.1f)
                .into(view);
    }

    //加载人脸图片
    public static class PhotoFaceProminent extends BitmapTransformation {
        /**
         * These delegate to Object identity, so Glide treats every instance as a different
         * transformation when it builds cache keys.
         */
        @Override
        public boolean equals(Object o) {
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The output bitmap comes from the pool at the requested size, using the source's
            // config or ARGB_8888 when it has none.
            Bitmap result = bitmapPool.get(outWidth, outHeight, getBitmapConfig(toTransform));
            // Copies the source's alpha flag to the pooled bitmap so transparency handling
            // matches.
            TransformationUtils.setAlpha(toTransform, result);
            Canvas canvas = new Canvas(result);
            Matrix matrix = new Matrix();
            float scale = 0.0f;
            // Compares aspect ratios without division. Example: a 400x200 source into 100x100
            // gives 40000 > 20000, so scale = 100/200 = 0.5, the image is drawn at 200x100, and
            // the right half falls outside.
            if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
                scale = (float) outHeight / (float) toTransform.getHeight();
                LogUtil.i("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx            000000000000000000 ");
            } else {
                scale = (float) outWidth / (float) toTransform.getWidth();
                LogUtil.i("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx            111111111111111111 ");
            }
            matrix.setScale(scale, scale);
            float dx = 0;
            float dy = 0;
            // The translation is zero, so the scaled image is anchored at the top-left and any
            // overflow is cut at the right or bottom edge.
            matrix.postTranslate(dx, dy);
            canvas.drawBitmap(toTransform, matrix, null);
            // Detaches the canvas so it no longer refers to the returned bitmap.
            canvas.setBitmap(null);

            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }

    public static Bitmap.Config getBitmapConfig(Bitmap bitmap) {
        return getConfigOrDefault(bitmap);
    }

    /**
     * Bitmap.getConfig can return null, so ARGB_8888 is the fallback.
     */
    public static Bitmap.Config getConfigOrDefault(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        return config != null ? config : Bitmap.Config.ARGB_8888;
    }

    /**
     * Shared by every call to loadCroppedImage; centre-crops to a fixed 200x160.
     */
    public static RequestOptions defaultOptions = new RequestOptions()
            .centerCrop()
            .override(200, 160)
            .placeholder(R.color.color_10000000);
    /**
     * Same as defaultOptions, but a video URL also takes its frame at time 0.
     */
    public static RequestOptions frameOptions = new RequestOptions()
            .centerCrop()
            .frame(0)
            .override(200, 160)
            .placeholder(R.color.color_10000000);


    /**
     * Called from loadAdjustedImage once the adjusted drawable is ready and zoom is set, before
     * the drawable is displayed.
     */
    public interface OnLoadImageComplt {
        void onLoadComplete();
    }

}
