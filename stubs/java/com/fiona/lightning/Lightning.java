// Stand-in for Lightning (com.fiona.lightning): JPEG compression of a list of images with android.graphics into the app's cache (lightning).
package com.fiona.lightning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Lightning {

    private final Context context;
    private List<String> paths = new ArrayList<>();

    public interface OnCompressListener {
        /** The compressed files, in the order of the loaded paths. */
        void onSuccess(List<String> compressedPaths);
    }

    private Lightning(Context context) {
        this.context = context;
    }

    public static Lightning with(Context context) {
        return new Lightning(context);
    }

    public Lightning load(List<String> paths) {
        this.paths = paths;
        return this;
    }

    /**
     * Compresses each image (halved while its long side stays at least 1280 px, turned upright by
     * its EXIF orientation, JPEG quality 75, in cache/lightning), then hands the results to the listener. An image that cannot be
     * decoded keeps its own path.
     */
    public void start(OnCompressListener listener) {
        File dir = new File(context.getCacheDir(), "lightning");
        dir.mkdirs();
        List<String> results = new ArrayList<>();
        for (String path : paths) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longSide / (sample * 2) >= 1280) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                results.add(path);
                continue;
            }
            try {
                int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                if (degrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                File target = File.createTempFile("lightning", ".jpg", dir);
                try (OutputStream out = new FileOutputStream(target)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                }
                results.add(target.getAbsolutePath());
            } catch (IOException e) {
                results.add(path);
            }
            bitmap.recycle();
        }
        listener.onSuccess(results);
    }
}
