/*
 * Updates the current user's name and avatar on the server and drives camera capture for a new
 * avatar picture. Before capture, it chooses an output location. On Android 10 and later this is a
 * new MediaStore image row; otherwise it is a timestamped file in the app's external pictures
 * directory, shared through a FileProvider content URI. The chosen URI is kept in cameraUri, and
 * the file path in capturedPath, so the result handler can find the picture. loadCapturedBitmap
 * decodes whatever imageUri holds, so the caller must set imageUri first.
 */
package com.obralia.biuapp.presenters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.utils.HttpUtils;
import com.obralia.biuapp.utils.PictureFileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChooseAvatarPresenter extends BasePresenter<ChooseAvatarView> {
    /**
     * Source read by loadCapturedBitmap; this class never assigns it, so callers set it before
     * decoding.
     */
    public Uri imageUri;
    public Uri cameraUri;
    /**
     * True from API 29 (Android 10) on, where capture goes through MediaStore instead of an app
     * file.
     */
    public boolean useMediaStore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * Absolute path of the last capture file. It is set only on the file route and left unchanged
     * when MediaStore is used.
     */
    public String capturedPath;

    public ChooseAvatarPresenter(ChooseAvatarView view) {
        super(view);
    }

    public void updateProfile(final String firstName, final String lastName, final String  avatarBase64){
        Map<String, String> params = new HashMap<>();
        // Names are sent only as a pair: if either is null or empty, neither goes. A request may
        // therefore carry only the avatar, or no fields at all.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            params.put("firstName", firstName);
            params.put("lastName", lastName);
        }
        if (!TextUtils.isEmpty(avatarBase64)) {
            params.put("avatarBase64", avatarBase64);
        }
        HttpUtils.getInstance().updateCurUserInfo(params,
                new ResultListener<String>() {
                    @Override
                    public void onFailure(FrameSdkException e) {
                        view.showError(e);
                    }

                    @Override
                    public void onComplete(String result) {
                        // Reports the arguments as given, including any name or avatar that was
                        // left out of the request.
                        view.onProfileUpdated(firstName,lastName,avatarBase64);
                    }
                });
    }

    /**
     * Names the file but does not create it; the camera app writes to it later. Returns null when
     * the storage holding the file is not mounted.
     */
    public final File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.getDefault()).format(new Date());
        // storageDir storage path
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // If not, create it
        if (!storageDir.exists()) {
            // mkdir creates only the final directory level.
            storageDir.mkdir();
        }
        // The name is the current time as year-month-day_hour-minute-second with no extension, so
        // two captures within the same second share one file.
        File image = new File(storageDir, timeStamp);
        String state = EnvironmentCompat.getStorageState(image);
        // if the storage is not mounted, return null.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }
        return image;
    }

    /**
     * Inserts an empty image row and returns its content URI for the camera to write into. The
     * external images collection is used when storage is mounted, otherwise the internal one. A
     * null result from insert is treated by startCameraCapture as having no output.
     */
    public final Uri createImageUri(Context context) {

        String status= Environment.getExternalStorageState();
        // check if there is sd card.
        if(status.equals(Environment.MEDIA_MOUNTED)){
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }else{
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * Decodes the picture at imageUri and hands it to the view, or null when the file cannot be
     * opened. decodeStream also yields null for data it cannot decode, which reaches the view the
     * same way.
     */
    public void loadCapturedBitmap(Context context) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(imageUri));
            view.showAvatar(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            view.showAvatar(null);
        }
    }

    public void startCameraCapture(Activity context) {
        // capture picture intent
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri captureUri = null;
        if (useMediaStore) {
            captureUri = createImageUri(context);
        } else {
            // temp file for capture picture
            File image = null;
            try {
                // An IOException leaves image null; like unmounted storage, this skips the launch
                // below.
                image = createImageFile(context);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(image != null) {
                capturedPath = image.getAbsolutePath();
                // content uri for the file through the app's file provider
                captureUri = FileProvider.getUriForFile(context, PictureFileProvider.getAuthority(context), image);
            }
        }
        // Recorded even when null, so a failed setup clears any URI left from an earlier capture.
        cameraUri = captureUri;
        if (captureUri != null) {
            // set the output of camera result.
            captureIntent.putExtra
                    (MediaStore.EXTRA_OUTPUT, captureUri);
            // write uri
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The result returns to the activity's onActivityResult with request code 111. When no
            // URI could be made, the camera is not started and no result arrives.
            context.startActivityForResult(captureIntent, 111);
        }
    }
}
