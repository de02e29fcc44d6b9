// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper): shows the image cropped in its middle to the requested shape and size; its button returns it as a JPEG file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            cropped = crop((Uri) in.getParcelableExtra(CropImage.EXTRA_SOURCE),
                    in.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false),
                    in.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0),
                    in.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        ImageButton cropButton = new ImageButton(this);
        int icon = in.getIntExtra(CropImage.EXTRA_BUTTON_ICON, 0);
        if (icon != 0) {
            cropButton.setImageResource(icon);
        }
        cropButton.setOnClickListener(v -> returnCrop());
        root.addView(cropButton);
        setContentView(root);
    }

    private Bitmap crop(Uri source, boolean square, int width, int height) throws IOException {
        Bitmap bitmap;
        int orientation;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (degrees % 180 != 0) {
            int turned = width;
            width = height;
            height = turned;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        int cw = square ? side : w;
        int ch = square ? side : h;
        if (width > 0 && height > 0 && (cw > width || ch > height)) {
            float scale = Math.min(width / (float) cw, height / (float) ch);
            matrix.preScale(scale, scale);
        }
        // The crop is always the middle of the image, with no window to move; the library's screen
        // lets the user drag and resize a crop window before its button returns that area.
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch, matrix, true);
    }

    private void returnCrop() {
        Intent result = new Intent();
        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
