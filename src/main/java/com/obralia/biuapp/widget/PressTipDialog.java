/*
 * Centred tip dialog, 90% of the screen width, shown in one of two modes and remembered in shared
 * preferences once closed. setTipMode chooses which views are visible and then shows the dialog.
 * dismiss stores a flag for the mode that was last set, so a caller can read that preference to
 * decide whether to show the tip again. The OK button closes the dialog, and taps that come too
 * quickly in a row are ignored.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.LayoutPressTipBinding;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.SystemUtil;

public class PressTipDialog extends AppCompatDialog implements View.OnClickListener {
    public Context context;
    public ImageView imageView;
    public TextView titleView;
    public TextView buttonView;
    /**
     * Set by setTipMode; it also decides which preference flag dismiss writes.
     */
    public boolean dontShowAgain = false;
    public final View rootView;

    public PressTipDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        LayoutPressTipBinding layoutPressTipBinding = LayoutPressTipBinding.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);
        rootView = layoutPressTipBinding.getRoot();
        setContentView(rootView);
        imageView = layoutPressTipBinding.icon;
        titleView = layoutPressTipBinding.contentText;
        buttonView = layoutPressTipBinding.contentText2;
        layoutPressTipBinding.okText.setOnClickListener(this);

        initWindow();
    }

    private void initWindow() {

        Window dialogWindow = getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        Point p = new Point();
        d.getSize(p);
        // Width is 90% of the default display's width in pixels, so 1080 gives 972.
        layoutParams.width = (int) (p.x * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setWindowAnimations(R.style.anim_menu_pop);


        // The back key closes the dialog but outside taps do not, so it closes only through the
        // button or the back key.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);
    }

    public void setTipMode(boolean dontShowAgain) {
        this.dontShowAgain = dontShowAgain;
        // true shows only the second text; false shows the icon and the first text instead.
        if (dontShowAgain) {
            imageView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            buttonView.setVisibility(View.VISIBLE);

        } else {
            imageView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            buttonView.setVisibility(View.GONE);
        }
        show();
    }

    @Override
    public void dismiss() {
        // Every dismissal, whether from the button or the back key, records the flag for the
        // current mode.
        if (dontShowAgain) {
            DataAboutSharedPreferences.getInstance(context).setPressTipVideoPrompt(true);
        } else {
            DataAboutSharedPreferences.getInstance(context).setPressTipPrompt(true);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Taps that SystemUtil reports as too quick are dropped.
        if (SystemUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_ok:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }


}
