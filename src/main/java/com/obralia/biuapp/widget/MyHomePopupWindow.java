/*
 * Shows a 220dp-wide dropdown menu under an anchor view with five entries. Each accepted tap
 * reports a fixed code from 5 to 9 to the OnClickeLister and closes the menu. Focus is enabled
 * only while the menu is open: showAsAnchored turns it on before showing, and dismiss turns it
 * off.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.MyHomePopupwindowLayoutBinding;
import com.obralia.biuapp.video.UIUtil;
import com.obralia.biuapp.utils.SystemUtil;

public class MyHomePopupWindow extends PopupWindow implements View.OnClickListener {
    public MyHomePopupwindowLayoutBinding binding;
    public final View rootView;

    public Context context;
    public OnClickeLister listener;

    public MyHomePopupWindow(@NonNull Context context, OnClickeLister listener) {
        super(context);

        this.context = context;
        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = MyHomePopupwindowLayoutBinding.inflate(inflater,null,false);
        rootView = binding.getRoot();
        setContentView(rootView);
        initPopup();
    }

    public final void initPopup(){
        // 设置点击事件
        binding.renameText.setOnClickListener(this);
        binding.stickerAvatarText.setOnClickListener(this);
        binding.pwdText.setOnClickListener(this);
        binding.logOutText.setOnClickListener(this);
        binding.cancelText.setOnClickListener(this);

        // 设置PopupWindow大小
        setWidth(UIUtil.dp2px(context,220));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 允许点击外部关闭弹窗
        setOutsideTouchable(true);

        // 设置透明背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    /**
     * setFocusable comes before showAsDropDown because PopupWindow applies a focus change to a
     * window already showing only on the next show or update.
     */
    public void showAsAnchored(View anchorView) {

        // 允许获取焦点
        setFocusable(true);

        // 在锚点下方弹出，右对齐并水平偏移10dp
        showAsDropDown(anchorView, UIUtil.dp2px(context,10), 0,5);
    }

    /**
     * Clears focusability after closing, so each showAsAnchored starts from the same state.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // 恢复不可获取焦点
        setFocusable(false);
    }

    /**
     * A tap rejected by SystemUtil.isFastClick leaves the menu open and reports nothing. Codes are
     * rename 5, sticker avatar 6, password 7, log out 8 and cancel 9, and the listener is told
     * before dismiss runs.
     */
    @Override
    public void onClick(View v) {
        if(SystemUtil.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.tv_rename:
                listener.onMenuAction(5);
                dismiss();
                break;
            case R.id.tv_sticker_avater:
                listener.onMenuAction(6);
                dismiss();
                break;
            case R.id.tv_pwd:
                listener.onMenuAction(7);
                dismiss();
                break;
            case R.id.tv_log_out:
                listener.onMenuAction(8);
                dismiss();
                break;
            case R.id.tv_cancel:
                listener.onMenuAction(9);
                dismiss();
                break;
        }
    }

    /**
     * Receives the code of the tapped entry, from 5 to 9.
     */
    public interface OnClickeLister{
        void onMenuAction(int type);
    }
}
