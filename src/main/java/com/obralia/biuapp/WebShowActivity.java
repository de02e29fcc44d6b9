/*
 * Shows a web page named by the "url" and "title" intent extras, and answers the page's
 * file-upload requests. A loading dialog stays up while page progress is below 100. When the page
 * asks for a file, a dialog offers camera, any file or image. The chosen path stores the WebView's
 * callback in filePathCallback and starts an activity for result, and onActivityResult converts
 * the outcome into a Uri array for that callback. The camera path first needs permissions granted
 * through EasyPermissions with request code 124. It also records each photo's file name in
 * tempFileNames so that onDestroy can delete those files.
 */
package com.obralia.biuapp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obralia.biuapp.databinding.ActivityWebShowBinding;
import com.obralia.biuapp.utils.FileUtils;
import com.obralia.biuapp.widget.LoadingView;
import com.obralia.biuapp.widget.WebViewImgSelectDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class WebShowActivity extends BaseActivity<ActivityWebShowBinding> implements EasyPermissions.PermissionCallbacks,
        View.OnClickListener {

    public ImageView backButton;
    public TextView titleView;
    public LinearLayout toolbar;
    public WebView webView;

    @Override
    public ActivityWebShowBinding inflateBinding(LayoutInflater inflater) {
        return ActivityWebShowBinding.inflate(inflater);
    }

    @Override
    public void initData() {
        // Needs initView to have bound webView, titleText and closeButton first; otherwise these
        // calls dereference null fields.
        String url = getIntent().getStringExtra("url");

        String title = getIntent().getStringExtra("title");

        setupWebChromeClient();

        configWebSettings();

        webView.loadUrl(url);

        titleText.setText(title);
        // Kept INVISIBLE rather than GONE, so the top bar layout keeps its space.
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        backButton = binding.topBar.backImage;
        titleView = binding.topBar.backText;
        toolbar = binding.topBar.backLayout;
        titleText = binding.topBar.titleText;
        closeButton = binding.topBar.nextText;
        webView = binding.webView;

        binding.topBar.backLayout.setOnClickListener(this);
    }

    public TextView titleText;
    public TextView closeButton;
    public LoadingView loadingView;

    /**
     * The one WebView upload request currently waiting for an answer. It is set by each launch
     * method and cleared after onActivityResult answers it.
     */
    public ValueCallback filePathCallback = null;
    /**
     * Created lazily by WebViewImgSelectDialogClick. It holds every camera file name issued during
     * this activity's life so they can be deleted in onDestroy.
     */
    public LinkedList<String> tempFileNames;

    /**
     * These three codes are how onActivityResult tells apart an image pick, a camera shot and a
     * file pick.
     */
    public int imageRequestCode = 1;
    public int cameraRequestCode = 2;
    public int fileRequestCode = 3;

    /**
     * MediaStore row created for the current photo; the camera writes its output to this Uri.
     */
    public Uri cameraImageUri;

    public final void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The second setCacheMode call replaces the first, so LOAD_DEFAULT is the mode in effect.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
    }

    public final void setupWebChromeClient() {

        webView.setWebChromeClient(new WebChromeClient() {

            public final void showLoadingView(int newProgress) {
                // Creates the dialog only while none is showing, so repeated progress updates do
                // not stack dialogs.
                if (loadingView == null) {
                    loadingView = new LoadingView(WebShowActivity.this, R.style.CustomDialog);
                    loadingView.show();
                }
            }

            public final void hideLoadingView() {
                if (loadingView != null) {
                    loadingView.dismiss();
                    // Cleared so the next page load can show a fresh dialog.
                    loadingView = null;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    hideLoadingView();
                } else {
                    showLoadingView(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                new WebViewImgSelectDialog(WebShowActivity.this, filePathCallback)
                        .setOnBottomClick(new WebViewImgSelectDialogClick(filePathCallback, fileChooserParams));
                // Returning true tells the WebView the app will answer filePathCallback itself.
                return true;
            }
        });
    }

    public final void launchCamera(ValueCallback filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams) {
        // An earlier request that was never answered is cancelled with null first, since the
        // WebView waits for each callback to be answered.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        String timeStamp = System.currentTimeMillis() + "";
        String imageFileName = "camera_" + timeStamp + ".jpg";
        // The name is recorded before the capture so the file can be found again in
        // onActivityResult (as the last entry) and in deleteTempFiles.
        tempFileNames.add(imageFileName);
        final File imageFile = new File(Environment.getExternalStorageDirectory(), imageFileName);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
        // Inserts a MediaStore entry whose DATA column points at imageFile; the returned Uri is
        // handed to the camera as its output target.
        cameraImageUri =
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    public final void launchFileChooser(ValueCallback filePathCallback,
                                   WebChromeClient.FileChooserParams fileChooserParams) {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "选择应用"), fileRequestCode);
    }

    public final void launchImagePicker(ValueCallback filePathCallback,
                                   WebChromeClient.FileChooserParams fileChooserParams) {
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择应用"), imageRequestCode);
    }

    /**
     * Connects the choice dialog's three buttons to the launch methods. It keeps the request in
     * outer fields so the permission callbacks can still reach it after a permission prompt.
     */
    public class WebViewImgSelectDialogClick implements WebViewImgSelectDialog.OnBottomClick {

        public WebViewImgSelectDialogClick(
                ValueCallback filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {

            pendingCallback = filePathCallback;
            pendingParams = fileChooserParams;

            if (tempFileNames == null) {
                tempFileNames = new LinkedList<>();
            }
        }

        @Override
        public void takePhoto() {
            // Without the permissions held, the request goes out with code 124 and the camera is
            // launched later from onPermissionsGranted.
            if (EasyPermissions.hasPermissions(WebShowActivity.this, permissions)) {
                launchCamera(pendingCallback, pendingParams);
            } else {
                EasyPermissions.requestPermissions(
                        new PermissionRequest.Builder(WebShowActivity.this, 124, permissions)
                                .build());
            }
        }

        @Override
        public void pickFile() {
            launchFileChooser(pendingCallback, pendingParams);
        }

        @Override
        public void pickImage() {
            launchImagePicker(pendingCallback, pendingParams);
        }
    }

    public ValueCallback pendingCallback = null;
    public WebChromeClient.FileChooserParams pendingParams = null;

    public void saveBitmap(Bitmap bitmap, String filename) {
        //新建文件
        File imageFile = new File(Environment.getExternalStorageDirectory(), filename);
        try {
            // Errors from creating or writing the file are ignored, so a failed save leaves no
            // file and reports nothing to the caller.
            imageFile.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        //定义文件输出流
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
        }
        //压缩保存bitmap
        if (fOut != null) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                fOut.flush();
            } catch (IOException e) {
            }
            try {
                fOut.close();
            } catch (IOException e) {
            }
        }
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri) throws IOException {

        InputStream input = context.getContentResolver().openInputStream(uri);
        //inJustDecodeBounds = true 仅加载图片宽和高信息
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        op.inDither = true;
        //图片显示质量
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // First pass reads only the image size, without allocating pixels; the stream is then
        // reopened for the real decode.
        BitmapFactory.decodeStream(input, null, op);
        input.close();

        int width = op.outWidth;
        int height = op.outHeight;
        // A size of -1 means the data could not be decoded as an image, so null is returned.
        if (width == -1 || height == -1) {
            return null;
        }

        int blockSize = 1;
        // The longer side is reduced toward 768 px (landscape) or 1024 px (portrait). For example,
        // 4000x3000 gives 4000/768 = 5, and 3000x4000 gives 4000/1024 = 3. A square image meets
        // neither test and keeps sample size 1. The decoder may round the sample size down to a
        // power of two.
        if (width > height && width > 768) {
            blockSize = (int) (width / 768.f);
        } else if (width < height && height > 1024) {
            blockSize = (int) (height / 1024.f);
        }

        blockSize = blockSize <= 0 ? 1 : blockSize;
        BitmapFactory.Options op2 = new BitmapFactory.Options();
        op2.inSampleSize = blockSize;
        op2.inDither = true;
        //图片显示质量
        op2.inPreferredConfig = Bitmap.Config.ARGB_8888;

        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, op2);
        input.close();
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Any cancelled or failed result answers the waiting request with null.
            if (resultCode != RESULT_OK) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            Uri result = null;
            if (requestCode == fileRequestCode || requestCode == imageRequestCode) {
                if (filePathCallback == null) {
                    return;
                }
                // For pickers the result is the Uri returned by the chosen app, and it is null
                // when no data came back.
                result =
                        intent == null || resultCode != RESULT_OK ? null : intent.getData();
            } else if (requestCode == cameraRequestCode) {
                if (filePathCallback == null) {
                    return;
                }

                if (cameraImageUri == null) {
                    return;
                }

                result = cameraImageUri;
                Bitmap bitmap = null;
                try {
                    // Decode failures are ignored; the photo Uri is still returned even when no
                    // reduced copy is saved.
                    bitmap = decodeSampledBitmap(WebShowActivity.this, result);
                } catch (Exception e) {
                }

                if (bitmap != null) {
                    // The reduced copy goes under the newest name recorded by launchCamera, so
                    // deleteTempFiles later removes it.
                    saveBitmap(bitmap, tempFileNames.getLast());
                }
            }

            if (result == null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }

            if (result.toString().contains("content://") && requestCode != cameraRequestCode) {
                filePathCallback.onReceiveValue(new Uri[]{result});
                filePathCallback = null;
                return;
            }

            String newPath = FileUtils.getPathFromUri(this, result, "from_web");
            if (TextUtils.isEmpty(newPath)) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            } else {
                Uri[] retUri = {Uri.parse("file://" + newPath)};
                filePathCallback.onReceiveValue(retUri);
                filePathCallback = null;
            }
        } catch (Throwable ex) {

        }
    }

    @Override
    public void onClick(View view) {
        // The only view registered for clicks is the top bar's back layout, so any click closes
        // the page.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the photo files this activity created before it goes away.
        deleteTempFiles();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        // 124 is the code used by takePhoto's permission request.
        if (requestCode == 124) {
            //权限允许
            launchCamera(pendingCallback, pendingParams);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        if (requestCode == 124) {
            // Answering null lets the page's file input finish when camera permission is refused.
            pendingCallback.onReceiveValue(null);
        }
    }

    public final void deleteTempFiles() {
        try {
            // Stays null when the page never opened a file chooser, so there is nothing to delete.
            if (tempFileNames == null) {
                return;
            }

            Iterator<String> iter = tempFileNames.iterator();
            while (iter.hasNext()) {
                final String fileName = iter.next();
                //删除多余的图片文件
                File file = new File(Environment.getExternalStorageDirectory(), fileName);
                // Only regular files named in tempFileNames under the external storage root are
                // removed; the list itself is not emptied.
                if (file.isFile()) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Throwable ex) {

        }
    }
}
