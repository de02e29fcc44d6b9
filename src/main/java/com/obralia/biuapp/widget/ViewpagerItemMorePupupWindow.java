/*
 * Shows a small drop-down menu below an anchor view and hands a tap on it to an OnClickeLister. A
 * tap closes the menu first, and then the clicked view's id picks onRenameFrame or onDeleteFrame.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ItmeMorePopupwindowLayoutBinding;
import com.obralia.biuapp.utils.SystemUtil;

/**
 * The "more" menu of a frame page: rename or delete the frame.
 */
public class ViewpagerItemMorePupupWindow extends PopupWindow implements View.OnClickListener {
    public ItmeMorePopupwindowLayoutBinding binding;
    public OnClickeLister listener;

    public ViewpagerItemMorePupupWindow(Context context, OnClickeLister listener) {
        super(context);
        this.listener = listener;
        // Inflated without a parent, so only the popup's own wrap-content width and height size
        // it.
        binding = ItmeMorePopupwindowLayoutBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.getRoot());
        binding.renameText.setOnClickListener(this);
        binding.deleteText.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and touchable outside, so a tap outside or the back key closes it. The
        // transparent background leaves the layout's own look.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAtAnchor(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // A click that SystemUtil.isFastClick flags is dropped, and the menu stays open.
        if (SystemUtil.isFastClick()) {
            return;
        }
        dismiss();
        // An id that matches neither case only closes the menu. The listener must not be null when
        // either case is hit.
        switch (v.getId()) {
            case R.id.tv_rename:
                listener.onRenameFrame();
                break;
            case R.id.tv_delete:
                listener.onDeleteFrame();
                break;
        }
    }

    public interface OnClickeLister {
        void onRenameFrame();

        void onDeleteFrame();
    }
}
