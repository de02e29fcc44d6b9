/*
 * Opens as a bottom dialog as soon as it is constructed and passes the user's pick to the
 * OnBottomClick handler, which callers set afterwards. The chosen flag links onClick with the
 * dismiss listener. A pick made while a handler is set leaves answering filePathCallback to that
 * handler. Any other dismissal, such as cancelling or a click with no handler, answers it with
 * null, so the page's file request always gets a reply.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;

/**
 * Asks where a web page's file upload should come from: the camera, the image album or any file.
 * It shows itself; closed without a choice, it answers the page's file request with nothing.
 */
public class WebViewImgSelectDialog extends AppCompatDialog implements View.OnClickListener {

    public ValueCallback filePathCallback;
    public OnBottomClick onBottomClick;
    public boolean chosen = false;

    public WebViewImgSelectDialog(Context context, ValueCallback filePathCallback) {
        super(context, R.style.CustomDialog);
        this.filePathCallback = filePathCallback;
        setContentView(R.layout.duoqu_webview_img_select_dialog);
        findViewById(R.id.duoqu_webview_img_select_dialog_shooting).setOnClickListener(this);
        findViewById(R.id.duoqu_webview_img_select_dialog_photo_album).setOnClickListener(this);
        findViewById(R.id.duoqu_webview_img_select_dialog_choose).setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!chosen && WebViewImgSelectDialog.this.filePathCallback != null) {
                    WebViewImgSelectDialog.this.filePathCallback.onReceiveValue(null);
                }
            }
        });
        // Already showing when the constructor returns, so setOnBottomClick reaches a visible
        // dialog. A click before a handler is set sends null.
        show();
    }

    public void setOnBottomClick(OnBottomClick onBottomClick) {
        this.onBottomClick = onBottomClick;
    }

    @Override
    public void onClick(View v) {
        // Set before dismiss because dismissing runs the listener that reads it. With no handler,
        // the click counts as no choice and null goes to the page.
        chosen = onBottomClick != null;
        dismiss();
        if (onBottomClick == null) {
            return;
        }
        // After a pick, the handler owns the reply to filePathCallback; this dialog sends nothing
        // more.
        switch (v.getId()) {
            case R.id.duoqu_webview_img_select_dialog_shooting:
                onBottomClick.takePhoto();
                break;
            case R.id.duoqu_webview_img_select_dialog_photo_album:
                onBottomClick.pickImage();
                break;
            case R.id.duoqu_webview_img_select_dialog_choose:
                onBottomClick.pickFile();
                break;
        }
    }

    public interface OnBottomClick {
        void takePhoto();

        void pickFile();

        void pickImage();
    }
}
