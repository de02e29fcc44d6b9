/*
 * A confirmation dialog for video editing whose message shows VideoEditActivity.MAX_DURATION
 * divided by 1000. Its views are bound in onCreate, so the view fields stay null until the dialog
 * is first shown. Both buttons dismiss it, and only the confirm button then calls the registered
 * listener.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.LayoutEditVideoDialogBinding;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.video.VideoEditActivity;

public class EditVideoDialog extends AppCompatDialog implements View.OnClickListener {

    public TextView tipText;
    public Button cancelButton;
    public Button confirmButton;
    public OnEditVideoClickListener clickListener;
    public Context context;
    public View rootView;

    public EditVideoDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
    }

    public void setClickListener(OnEditVideoClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever SystemUtil.isFastClick reports true, so that tap neither
        // dismisses nor notifies.
        if (SystemUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // The dialog is dismissed first and the listener is told afterwards; with no
                // listener set, confirm simply closes the dialog.
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutEditVideoDialogBinding binding = LayoutEditVideoDialogBinding.inflate(LayoutInflater.from(context), null, false);
        rootView = binding.getRoot();
        setContentView(rootView);
        tipText = binding.contentText;
        cancelButton = binding.cancelButton;
        confirmButton = binding.okButton;
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Integer division drops any remainder, so a MAX_DURATION of 60500 is shown as 60.
        tipText.setText(String.format(context.getString(R.string.edit_tip), VideoEditActivity.MAX_DURATION / 1000));
    }

    public interface OnEditVideoClickListener {
        void onConfirm();
    }
}
