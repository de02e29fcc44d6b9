/*
 * Shows a grid of LocalMedia items whose selected state is stored in the DBManager database rather
 * than in the adapter, so every bind and every toggle reads or writes that store. Binding draws
 * the tick and tint from the stored state and loads the thumbnail. Taps on the tick or the item
 * first check that the file still exists, then flip the selection. Selection is capped at 20
 * stored items across the whole store. The range and single-item toggles set a requested state and
 * re-bind the affected rows, and changes and messages are reported through
 * OnPictureItemClickListener.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obralia.biuapp.R;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.utils.AnimUtils;
import com.obralia.biuapp.utils.ImageUtil;
import com.obralia.biuapp.utils.MediaUtils;
import com.obralia.biuapp.utils.PictureMimeType;
import com.obralia.biuapp.utils.Utils;

import java.io.File;
import java.util.List;

public class SharePictureGridAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {


    /**
     * When set, it receives every touch on an item's content view, with that item's root view
     * passed in place of the touched view.
     */
    public View.OnTouchListener touchListener;


    public SharePictureGridAdapter(int layoutResId, List<LocalMedia> data, Context mContext) {
        // mContext is inherited from BaseQuickAdapter. Image loading, string lookup and colour
        // lookup in this adapter all rely on it.
        super(layoutResId, data);
        this.mContext = mContext;
    }


    /**
     * 切换选中状态
     */
    private void toggleSelection(BaseViewHolder holder, LocalMedia media) {
        TextView mCheckView = holder.getView(R.id.tvCheck);
        ImageView mPicture = holder.getView(R.id.ivPicture);
        boolean isChecked = mCheckView.isSelected();
        // Counts every stored item, not just those in this grid. With 19 stored a 20th may be
        // added; at 20 only unchecking is allowed.
        boolean canSelect = DBManager.getInstance().queryAllLocalMedia().size() < 20;
        // 最多选择20个
        if (canSelect || isChecked) {
            // The tick state decides the direction. When unchecking, the row is removed only if
            // the store holds it, but the tick below flips either way.
            if (isChecked) {
                // 从数据库移除已存在的对象
                if (DBManager.getInstance().queryLocalMedia(media)) {
                    DBManager.getInstance().deleteLocalMedia(media);
                    AnimUtils.scaleDownBounce(mPicture, true);
                }
            } else {
                // Dimensions are filled in only when either one is unknown. Content URIs are
                // measured through the resolver, plain paths by EXIF for images or by the video
                // file.
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    media.setOrientation(-1);
                    int[] size;
                    boolean isContentUri = PictureMimeType.isContent(media.getPath());
                    int width = 0;
                    int height = 0;
                    if (isContentUri) {
                        if (PictureMimeType.isImage(media.getMimeType())) {
                            size = MediaUtils.getImageSize(mContext, Uri.parse(media.getPath()));
                            width = size[0];
                            height = size[1];

                        } else if (PictureMimeType.isVideo(media.getMimeType())) {
                            size = MediaUtils.getVideoSizeFromUri(mContext, Uri.parse(media.getPath()));
                            width = size[0];
                            height = size[1];
                        }
                    } else {
                        if (PictureMimeType.isImage(media.getMimeType())) {
                            size = MediaUtils.getExifImageSize(media.getPath());
                            width = size[0];
                            height = size[1];

                        } else if (PictureMimeType.isVideo(media.getMimeType())) {
                            size = MediaUtils.getVideoSizeFromPath(media.getPath());
                            width = size[0];
                            height = size[1];
                        }
                    }

                    // A type that is neither image nor video keeps width and height at 0.
                    media.setWidth(width);
                    media.setHeight(height);

                }

                // Inserted with its measured size, so later readers of the store see the filled-in
                // dimensions.
                DBManager.getInstance().insertOrUpdateLocalMedia(media);
                AnimUtils.scaleUpBounce(mPicture, true);
                mCheckView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.picture_anim_modal_in));
            }
            // Flips the visuals from the value read before the change, not from what the store now
            // holds.
            updateCheckState(holder, !isChecked);
            if (pictureClickListener != null) {
                pictureClickListener.onChange();
            }
        } else {
            // The limit message reaches the user only through the listener; without one nothing is
            // shown.
            showMessage(mContext.getString(R.string.picture_message_max_num, 20));
        }
    }

    /**
     * Without a listener the message is dropped.
     */
    private void showMessage(String str) {
        if (pictureClickListener != null) {
            pictureClickListener.onMessage(str);
        }
    }

    @Override
    public void convert(final BaseViewHolder holder, LocalMedia item) {

        // touches land on the item's content view, which hands them on as the item's
        holder.getView(R.id.srl).setOnTouchListener(touchListener == null ? null
                : (v, event) -> touchListener.onTouch(holder.itemView, event));
        // Records where this item was bound, so it matches its adapter position at the last bind.
        item.position = holder.getAdapterPosition();
        String path = item.getRealPath();
        String mimeType = item.getMimeType();

        // The state is read from the store on every bind, so recycled views never keep another
        // item's tick.
        updateCheckState(holder, isSaved(item));
        holder.setBackgroundRes(R.id.tvCheck, R.drawable.picture_checkbox_selector)
                .setVisible(R.id.tvCheck, true)
                .setVisible(R.id.btnCheck, true)
                .setVisible(R.id.iv_zoom, false)
        ;
        ImageView pictureImage = holder.getView(R.id.ivPicture);
        ImageUtil.loadCroppedImage(mContext, path, pictureImage);

        holder
                .setOnClickListener(R.id.btnCheck, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is read again at tap time. An empty path skips the existence
                        // check and toggles anyway, while a missing file shows a type-specific
                        // hint and stops.
                        String path = item.getRealPath();
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (!file.exists()) {
                                Utils.showToast(mContext, PictureMimeType.getMissingFileTip(mContext, mimeType), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        toggleSelection(holder, item);
                    }
                });

        // Tapping anywhere on the item acts the same as tapping the tick.
        holder.setOnClickListener(R.id.srl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = item.getRealPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (!file.exists()) {
                        Utils.showToast(mContext, PictureMimeType.getMissingFileTip(mContext, mimeType), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                toggleSelection(holder, item);
            }
        });


    }


    /**
     * True when the store holds this media item.
     */
    public boolean isSaved(LocalMedia media) {
        return DBManager.getInstance().queryLocalMedia(media);

    }

    /**
     * 更新选中状态
     */
    public void updateCheckState(BaseViewHolder holder, boolean isChecked) {
        TextView mTvCheck =  holder.getView(R.id.tvCheck);

        // The selected flag switches the checkbox selector drawable set as the tick's background
        // in convert.
        mTvCheck.setSelected(isChecked);

        ImageView ivPicture = holder.getView(R.id.ivPicture);
        // Both states apply a colour filter with SRC_ATOP, so unchecking replaces the tint instead
        // of clearing it.
        if (isChecked) {
            ivPicture.setColorFilter(ContextCompat.getColor(mContext, R.color.picture_color_80), PorterDuff.Mode.SRC_ATOP);
        } else {
            ivPicture.setColorFilter(ContextCompat.getColor(mContext, R.color.picture_color_00), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 根据起始和结束下标切换范围内的选中状态
     */
    public void toggleRange(int startPosition, int endPosition, boolean isChecked) {

        // Both ends are inclusive. An out-of-range start or end makes the call do nothing at all.
        if (startPosition >= 0 && endPosition < getData().size()) {
            int rangePosition;
            for (rangePosition = startPosition; rangePosition <= endPosition; rangePosition++) {
                LocalMedia localMedia = getItem(rangePosition);
                boolean saved = DBManager.getInstance().queryLocalMedia(localMedia);
                if (saved && !isChecked) {
                    DBManager.getInstance().deleteLocalMedia(localMedia);
                    notifyItemChanged(rangePosition);
                } else if (!saved && isChecked) {
                    // Hitting the cap ends the whole range, and items added earlier in this call
                    // stay stored. With 18 stored and 5 unstored items in range, 2 are added
                    // before the message.
                    if (DBManager.getInstance().queryAllLocalMediaSize() >= 20) {
                        pictureClickListener.onMessage(mContext.getString(R.string.picture_message_max_num, 20));
                        return;
                    }
                    DBManager.getInstance().insertOrUpdateLocalMedia(localMedia);
                    notifyItemChanged(rangePosition);
                }

            }

        }
    }

    public interface OnPictureItemClickListener {
        void onChange();

        void onMessage(String str);
    }

    public OnPictureItemClickListener pictureClickListener;

    /**
     * Receives onChange after each tap toggle and onMessage for limit warnings.
     */
    public void setPictureClickListener(OnPictureItemClickListener listener) {
        this.pictureClickListener = listener;
    }

    /**
     * 选中切换
     */
    public void toggleItem(int position, boolean isChecked) {
        // Returns early when there is no item at this position.
        LocalMedia localMedia = getItem(position);
        if (localMedia == null) {
            return;
        }
        boolean saved = DBManager.getInstance().queryLocalMedia(localMedia);
        // Only a mismatch between the stored state and the requested state changes anything, so
        // repeating a request is harmless.
        if (saved && !isChecked) {
            DBManager.getInstance().deleteLocalMedia(localMedia);
            notifyItemChanged(position);
        } else if (!saved && isChecked) {
            if (DBManager.getInstance().queryAllLocalMediaSize() >= 20) {
                pictureClickListener.onMessage(mContext.getString(R.string.picture_message_max_num, 20));
                return;
            }
            DBManager.getInstance().insertOrUpdateLocalMedia(localMedia);
            notifyItemChanged(position);
        }

    }

    /**
     * Takes effect for rows bound after this call, since convert attaches the forwarding listener.
     */
    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
