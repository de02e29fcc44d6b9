package com.obralia.biuapp.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** A size in bytes as text ("1.2 MB"). */
    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static boolean isVideoFile(String path) {
        // Decided by the extension only; a path without one counts as image/jpeg, so not as a
        // video.
        return PictureMimeType.isVideo(PictureMimeType.getMimeType(path));
    }

    /** Removes the video at that path from the media store. */
    public static void deleteVideoByPath(String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Matches the stored file path exactly; if no row has it, nothing is deleted.
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{path});
    }

    /**
     * A file path for the uri: a file uri's own path, the media store's path of a content uri, or else a copy of
     * the content in the cache folder dirName.
     */
    public static String getPathFromUri(Context context, Uri uri, String dirName) throws IOException {
        if (uri == null) {
            return null;
        }
        if (!"content".equals(uri.getScheme())) {
            // Any other scheme, file or none, is taken as a path as it is.
            return uri.getPath();
        }
        // The stored path is used only if it names an existing file; otherwise the content is
        // copied.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // the provider has no file path column: copy the content below
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            name = null;
        }
        if (TextUtils.isEmpty(name)) {
            // Used when the provider gives no display name.
            name = uri.getLastPathSegment();
        }
        File dir = new File(context.getCacheDir(), dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // getName keeps only the last segment, so the copy lands directly in dir. A file of the
        // same name there is overwritten.
        File target = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end; with a non-empty buffer it does not return 0 before
            // then.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return target.getAbsolutePath();
    }
}
