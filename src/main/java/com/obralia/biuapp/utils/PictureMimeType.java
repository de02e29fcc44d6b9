package com.obralia.biuapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.obralia.biuapp.R;

import java.util.Locale;

/** Media types of the photo album's files. */
public class PictureMimeType {

    private static final String JPEG = "image/jpeg";

    public static boolean isImage(String mimeType) {
        // A prefix test: every type that starts with "image" counts.
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isGif(String mimeType) {
        // Exact matches only, unlike isJpeg, which ignores case.
        return mimeType != null && (mimeType.equals("image/gif") || mimeType.equals("image/GIF"));
    }

    public static boolean isJpeg(String mimeType) {
        return mimeType != null && (mimeType.equalsIgnoreCase(JPEG) || mimeType.equalsIgnoreCase("image/jpg"));
    }

    /** True for a content:// uri (rather than a file path). */
    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    public static String getDefaultMimeType() {
        return JPEG;
    }

    /** The type by the file's extension; image/jpeg when the extension says nothing. */
    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return JPEG;
        }
        // Only the last path segment, so a dot in a folder name is not taken as the extension.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // No dot gives "", which goes to the default branch.
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return JPEG;
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "heic":
                return "image/heic";
            case "heif":
                return "image/heif";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mov":
                return "video/quicktime";
            default:
                // Other extensions go to the platform's table; unknown ones fall back to
                // image/jpeg, as a missing extension does.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return TextUtils.isEmpty(type) ? JPEG : type;
        }
    }

    /** An image the app cannot decode and send (only jpeg, png, webp, bmp and heic/heif are sent). */
    public static boolean isInvalidImage(String mimeType) {
        if (!isImage(mimeType)) {
            return false;
        }
        // Lower-cased, so "IMAGE/PNG" is accepted. Every other image type, gif included, is
        // invalid.
        switch (mimeType.toLowerCase(Locale.US)) {
            case JPEG:
            case "image/jpg":
            case "image/png":
            case "image/webp":
            case "image/bmp":
            case "image/heic":
            case "image/heif":
                return false;
            default:
                return true;
        }
    }

    /** A shared file that is not a picture the app sends. */
    public static boolean isUnsupportedFile(String path) {
        String mimeType = getMimeType(path);
        // A file whose type cannot be told counts as jpeg and so is not unsupported.
        return !isImage(mimeType) || isGif(mimeType) || isInvalidImage(mimeType);
    }

    /** An album entry that is neither image nor video (or has no file). */
    public static boolean isUnsupportedMedia(String mimeType, String path) {
        // A null mime type counts as unsupported even when there is a path.
        return TextUtils.isEmpty(path) || (!isImage(mimeType) && !isVideo(mimeType));
    }

    /** The message for a picture or video whose file is gone. */
    public static String getMissingFileTip(Context context, String mimeType) {
        // Anything that is not a video, null included, gets the picture message.
        return context.getString(isVideo(mimeType) ? R.string.picture_video_error : R.string.picture_error);
    }
}
