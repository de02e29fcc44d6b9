/*
 * Full-width dialog anchored to the top of the screen that reports an outcome with one icon and
 * one line of text. The constructor inflates the binding and configures the window once.
 * showResult and showUploadResults then show the dialog and fill the same icon and text views.
 * Both do nothing when the host activity is finishing, and both catch and print any exception.
 */
package com.obralia.biuapp.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.LayoutNotifyPopBinding;
import com.obralia.biuapp.utils.FileUtils;

import java.util.List;

public class NotifyPopWindow extends AppCompatDialog {
    public Context context;
    public ImageView iconView;
    public TextView messageView;
    public LayoutNotifyPopBinding binding;
    public View rootView;

    public NotifyPopWindow(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        // Inflated without a parent; the window attributes set in initView decide the real size.
        binding = LayoutNotifyPopBinding.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);
        rootView = binding.getRoot();
        setContentView(rootView);
        initView();
    }

    private void initView() {
        iconView = binding.icon;
        messageView = binding.titleText;

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        // Zero decor padding removes the default inset, so with MATCH_PARENT below the panel
        // reaches both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setWindowAnimations(R.style.anim_menu_pop_down);


        // The back key and taps outside both close the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);
    }

    public void showResult(Activity activity, String content, boolean isSuccess) {
        try {
            // Showing over an activity that is already finishing is skipped.
            if (!activity.isFinishing()) {
                show();
                messageView.setText(content);
                // Success and failure differ only in text colour and icon resource.
                if (isSuccess) {
                    messageView.setTextColor(context.getResources().getColor(R.color.color_0F9703));
                    iconView.setImageResource(R.mipmap.icon_upload_success);
                } else {
                    messageView.setTextColor(context.getResources().getColor(R.color.color_f_f2a));
                    iconView.setImageResource(R.mipmap.ic_notify_failure);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showUploadResults(Activity activity, List<UploadResult> list) {
        try {
            if (!activity.isFinishing()) {
                show();
                int photoCount = 0;
                int videoCount = 0;
                // A result counts as a video only when FileUtils recognises its path as one; every
                // other file counts as a photo.
                for (UploadResult result : list) {
                    if (FileUtils.isVideoFile(result.filePath)) {
                        videoCount += 1;
                    } else {
                        photoCount += 1;
                    }
                }

                // The combined, photo-only or video-only string is chosen from the counts, so 3
                // photos and 1 video use the combined format with both numbers. An empty list sets
                // no text, yet the dialog is still shown with the success icon.
                if (photoCount > 0 && videoCount > 0) {
                    messageView.setText(String.format(context.getString(R.string.send_x_photo_x_video_success), photoCount, videoCount));
                } else if (photoCount > 0) {
                    messageView.setText(String.format(context.getString(R.string.send_x_photo_success), photoCount));
                } else if (videoCount > 0) {
                    messageView.setText(String.format(context.getString(R.string.send_x_video_success), videoCount));
                }
                iconView.setImageResource(R.mipmap.icon_upload_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
