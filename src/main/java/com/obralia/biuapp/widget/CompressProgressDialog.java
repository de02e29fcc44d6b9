/*
 * Non-cancelable bottom progress dialog for sending photos and videos. showForMedia shows it and
 * writes a count summary, and the update methods then move the bar. Views are looked up in
 * onCreate, which runs on the first show, so showForMedia must come before any update call. The
 * screen is kept on between onStart and onStop.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.utils.PictureMimeType;

import java.util.List;

/**
 * 发送照片/视频进度
 */
public class CompressProgressDialog extends AppCompatDialog {

  public Context context;
  public TextView sizeView;

  public View contentView;
  public TextView sendCountView;
  public ProgressBar progressBar;

  public CompressProgressDialog(Context context) {
    super(context, R.style.CustomProgressDialog);
    this.context = context;
  }

  private void setupWindow() {
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    Point point = new Point();
    window.getWindowManager().getDefaultDisplay().getSize(point);
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(lp);
    window.setWindowAnimations(R.style.dialog_anim_menu);
    contentView.setFocusableInTouchMode(true);
    contentView.setFocusable(true);
  }

  /**
   * Max is set before progress because ProgressBar clamps progress to the current max: with an old
   * max of 3, setting 5 first would be cut to 3.
   */
  public void updateProgress(int progress, int total) {
    progressBar.setMax(total);
    progressBar.setProgress(progress);
  }

  public void updateSendProgress(int progress, int total) {
    progressBar.setMax(total);
    progressBar.setProgress(progress);
  }

  public void updateCompressProgress(int progress, int total) {
    progressBar.setMax(total);
    progressBar.setProgress(progress);
  }

  /**
   * Calls super.show first so that onCreate has created sendCountView before it is written.
   */
  public void showForMedia(List<LocalMedia> list, int frameCount) {
    super.show();
    int photoCount = 0;
    int videoCount = 0;
    for (LocalMedia notSendMedia : list) {
      // Each item counts as a video, an image, or neither by its MIME type; items matching neither
      // are skipped.
      if (PictureMimeType.isVideo(notSendMedia.getMimeType())) {
        videoCount++;
      } else {
        if (PictureMimeType.isImage(notSendMedia.getMimeType())) {
          photoCount++;
        }
      }
    }

    // Two photos and one video for three frames picks the combined string with 2, 1 and 3. If no
    // item is a photo or video, the text is left as it was.
    if (photoCount > 0 && videoCount > 0) {
      sendCountView.setText(
          String.format(context.getString(R.string.send_x_photo_and_x_vdieo_for_x_frame),
              photoCount, videoCount, frameCount));
    } else if (photoCount > 0) {
      sendCountView.setText(String.format(context.getString(R.string.send_x_photo_for_x_frame),
          photoCount, frameCount));
    } else if (videoCount > 0) {
      sendCountView.setText(String.format(context.getString(R.string.send_x_video_for_x_frame),
          videoCount, frameCount));
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contentView = View.inflate(context, R.layout.layout_progress_dialog, null);
    setContentView(contentView);
    progressBar = contentView.findViewById(R.id.pb_progress);
    sizeView = contentView.findViewById(R.id.tv_size);
    sendCountView = contentView.findViewById(R.id.tv_send_count);
    // Back, outside touches and cancel cannot close it, so the caller must dismiss it.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    setupWindow();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Cleared again in onStop, so the screen stays on only while the dialog is showing.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }


  @Override
  public void onStop() {
    super.onStop();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
}
