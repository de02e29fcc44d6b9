/*
 * Shows a strip of media thumbnails for a preview screen, marking the current item with a border,
 * videos with a play icon and a duration, and flagged items with an adjust icon and a background.
 * selectedFlags runs parallel to items and is rebuilt by setNewData, which must run before binding
 * because onBindViewHolder reads one flag per row. When selectedItems is not empty, only media
 * whose real path is in it stay fully opaque and clickable. Taps set currentPosition and go to
 * OnItemClickListener with the holder's adapter position. A video's duration comes from crop info
 * stored in DBManager, or else from the media duration capped at VideoEditActivity.MAX_DURATION.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.google.gson.Gson;
import com.obralia.biuapp.R;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.entity.CropInfoBean;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.utils.ImageUtil;
import com.obralia.biuapp.utils.PictureMimeType;
import com.obralia.biuapp.utils.TimeUtils;
import com.obralia.biuapp.video.VideoEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:    预览界面已选列表
 */
public class PicPreviewSelectedAdapter extends RecyclerView.Adapter<PicPreviewSelectedAdapter.ViewHolder> {

    public Context context;
    public List<LocalMedia> items;
    /**
     * One flag per entry of items at the same index; setNewData fills it with false.
     */
    public List<Boolean> selectedFlags = new ArrayList<>();
    /**
     * Index of the row that shows borderView.
     */
    public int currentPosition = 0;
    /**
     * Media that may be tapped, matched by real path; when it is null or empty, no row is dimmed.
     */
    public List<LocalMedia> selectedItems;

    public PicPreviewSelectedAdapter(Context context, List<LocalMedia> items, List<LocalMedia> selectedItems) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
    }

    /**
     * Setting true on a flag that is already true returns without a redraw; any other call stores
     * the flag and rebinds that row. position must be within selectedFlags.
     */
    public void setSelected(int position, boolean selected) {
        if (selected) {
            // true 选中
            if (selectedFlags.get(position)) {
                return;
            }
        }
        selectedFlags.set(position, selected);
        notifyItemChanged(position);
    }

    public LocalMedia getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    public boolean isEmpty() {
        if (items == null || items.size() == 0) {
            return true;
        }
        return false;
    }

    public static interface OnItemClickListener {
        void onItemClick(int position, LocalMedia item, View view);
    }

    public OnItemClickListener onItemClickListener;

    /**
     * Drops a flag without a notify, so items must lose its entry at the same index to keep the
     * two lists aligned.
     */
    public void removeSelectionAt(int position) {
        selectedFlags.remove(position);
    }

    /**
     * Redraws all rows so the border leaves the old row and appears on the new one.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * Records the current row without redrawing, so the border only moves on a later redraw such
     * as setCurrentPosition. A holder without an adapter position drops the tap.
     */
    public final void handleItemClick(int position, ViewHolder holder, View view) {
        currentPosition = position;
        if (onItemClickListener != null) {
            if (holder.getAdapterPosition() < 0) {
                return;
            }
            onItemClickListener.onItemClick(holder.getAdapterPosition(), getItem(position), view);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LocalMedia localMedia = getItem(position);
        if (localMedia != null) {
            holder.borderView.setVisibility(position == currentPosition ? View.VISIBLE : View.GONE);
            ImageUtil.loadCroppedImage(context, localMedia.getRealPath(), holder.imageView);
            holder.playIcon.setVisibility(PictureMimeType.isVideo(localMedia.getMimeType()) ? View.VISIBLE : View.GONE);
            holder.adjustIcon.setVisibility(selectedFlags.get(position) ? View.VISIBLE : View.GONE);
            holder.backgroundView.setVisibility(selectedFlags.get(position) ? View.VISIBLE : View.GONE);

            // Rows outside selectedItems are dimmed to half alpha and get a click handler on the
            // image that does nothing. The return skips the duration text and the row click
            // handler for them.
            if (selectedItems != null && selectedItems.size() != 0) {
                boolean clickAble = false;
                for (LocalMedia item : selectedItems) {
                    // Matching compares real paths, so two LocalMedia objects with the same path
                    // count as the same item.
                    if (item.getRealPath().equals(localMedia.getRealPath())) {
                        clickAble = true;
                        break;
                    }
                }

                if (!clickAble) {
                    holder.imageView.setAlpha(0.5f);
                    // 取消点击事件
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return;
                } else {
                    // 可以点击
                    holder.imageView.setAlpha(1.0f);
                    // Runs the same steps as handleItemClick, set on the image so that taps on it
                    // are handled for rows in selectedItems.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPosition = position;
                            if (onItemClickListener != null) {
                                if (holder.getAdapterPosition() < 0) {
                                    return;
                                }
                                onItemClickListener.onItemClick(holder.getAdapterPosition(), getItem(position), v);
                            }
                        }
                    });
                }
            }

            holder.playIcon.setVisibility(PictureMimeType.isVideo(localMedia.getMimeType()) ? View.VISIBLE : View.GONE);

            if (PictureMimeType.isVideo(localMedia.getMimeType())) {
                // Crop info is stored as JSON for each media item; blank text means there is no
                // crop.
                String cropInfoData = DBManager.getInstance().queryCropInfo(localMedia);

                LogUtil.i("select_cropInfoData", cropInfoData + "|     ===============");
                CropInfoBean cropInfoBean = TextUtils.isEmpty(cropInfoData.trim()) ? null : new Gson().fromJson(cropInfoData, CropInfoBean.class);
                if (cropInfoBean != null) {
                    long videoStartPosition = cropInfoBean.videoStartPosition;
                    long videoEndPosition = cropInfoBean.videoEndPosition;
                    // With crop info, the shown length is end minus start, e.g. a start of 2000
                    // and an end of 7000 give 5000 before formatting.
                    holder.durationText.setText(TimeUtils.formatDuration(videoEndPosition - videoStartPosition));
                } else {
                    // Without crop info, the media duration is capped at MAX_DURATION.
                    if (localMedia.getDuration() > VideoEditActivity.MAX_DURATION) {
                        holder.durationText.setText(TimeUtils.formatDuration(VideoEditActivity.MAX_DURATION));
                    } else {
                        holder.durationText.setText(TimeUtils.formatDuration(localMedia.getDuration()));
                    }
                }

                holder.durationText.setVisibility(View.VISIBLE);
            } else {
                holder.durationText.setVisibility(View.GONE);
            }

            holder.adjustIcon.setVisibility(selectedFlags.get(position) ? View.VISIBLE : View.GONE);
            holder.backgroundView.setVisibility(selectedFlags.get(position) ? View.VISIBLE : View.GONE);
            // The whole row passes taps through handleItemClick; dimmed rows returned earlier and
            // do not get this handler.
            holder.itemView.setOnClickListener(v -> {
                handleItemClick(position, holder, v);
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_preview_selected, parent, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setNewData(List<LocalMedia> imgItems) {
        // A null list becomes an empty one, and the flags are rebuilt as one false per item, so
        // earlier flags are lost.
        items = imgItems == null ? new ArrayList<>() : imgItems;
        selectedFlags.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedFlags.add(false);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView adjustIcon;
        public ImageView playIcon;
        public View borderView;
        public View backgroundView;
        public TextView durationText;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivImage);
            adjustIcon = itemView.findViewById(R.id.iv_is_adjust);
            playIcon = itemView.findViewById(R.id.ivPlay);
            borderView = itemView.findViewById(R.id.viewBorder);
            backgroundView = itemView.findViewById(R.id.view_bg);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

}
