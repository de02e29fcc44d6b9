/*
 * Lays out a flat list of ImageSection entries: header entries carry a date text, and the others
 * carry one LocalMedia in t. Media cells are square and one span wide. Headers, the footer and the
 * empty view take a full row through the span lookup installed on attach. Selection is never held
 * in the adapter: each bind and each toggle asks DBManager, selecting inserts the media and
 * unselecting deletes it. Changes reach the listener as onChange, after each tap or once at the
 * end of a drag selection.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.entity.ImageSection;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.utils.ImageUtil;
import com.obralia.biuapp.utils.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The album grid: a header per day and four media per row. Selected media are the rows of the
 * local media table (at most 20); tapping a media or its check box toggles it, the zoom icon
 * opens the preview. A footer follows the items; an empty view stands in for an empty album.
 */
public class PictureGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_EMPTY = 3;
    /**
     * Cells per row, and also the divisor used for the square cell side.
     */
    private static final int SPAN_COUNT = 4;
    /**
     * Compared with queryAllLocalMediaSize, so the limit counts every stored row.
     */
    private static final int MAX_SELECT = 20;

    public final int layoutResId;
    public final int sectionHeadResId;
    public List<ImageSection> data;
    public Context context;
    public View footerView;
    public View emptyView;
    public OnPictureItemClickListener pictureClickListener;
    public View.OnTouchListener itemTouchListener;

    public PictureGridAdapter(int layoutResId, int sectionHeadResId, List<ImageSection> data, Context context) {
        this.layoutResId = layoutResId;
        this.sectionHeadResId = sectionHeadResId;
        this.data = data == null ? new ArrayList<>() : data;
        this.context = context;
    }

    public void setOnPictureItemClickListener(OnPictureItemClickListener listener) {
        this.pictureClickListener = listener;
    }

    public void setOnItemTouchListener(View.OnTouchListener listener) {
        this.itemTouchListener = listener;
    }

    /**
     * Passing null removes the footer row.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * The view is inflated unattached, and it replaces the grid's content only while data is
     * empty.
     */
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public List<ImageSection> getData() {
        return data;
    }

    public void setNewData(List<ImageSection> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyView != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: 3 headers and 10 media with a footer give 14 rows. With no data and an empty
        // view there is 1 row, and the footer is not shown.
        if (showsEmptyView()) {
            return 1;
        }
        return data.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return TYPE_EMPTY;
        }
        // Positions past the data can only be the footer, because getItemCount adds that one row
        // only when a footer is set.
        if (position >= data.size()) {
            return TYPE_FOOTER;
        }
        return data.get(position).isHeader ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A four-wide grid is installed only when the RecyclerView has no layout manager. Any
        // other kind of manager keeps its own layout and gets no span lookup.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), SPAN_COUNT));
        }
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Media take one span each. Every other row type fills the whole width, so
                    // each day's media start on a new row.
                    return getItemViewType(position) == TYPE_ITEM ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_EMPTY:
                view = wrap(parent, emptyView);
                // the empty view fills the grid, so the grid always shows a first item
                view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case TYPE_FOOTER:
                view = wrap(parent, footerView);
                break;
            case TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(sectionHeadResId, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
                // Example: a parent 1080 pixels wide gives cells 270 pixels high. Before the
                // parent is measured its width is 0, and the layout's own height stays.
                int side = parent.getMeasuredWidth() / SPAN_COUNT;
                if (side > 0) {
                    view.getLayoutParams().height = side;
                }
                break;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    private View wrap(ViewGroup parent, View content) {
        FrameLayout holder = new FrameLayout(parent.getContext());
        holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer and empty view are single instances, and a View can have only one parent. A
        // view still held by an older wrapper is therefore detached first; otherwise addView
        // throws IllegalStateException.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        holder.addView(content);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Headers only get their date, and footer and empty rows have nothing to bind.
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            TextView dateText = holder.itemView.findViewById(R.id.tv_date);
            dateText.setText(data.get(position).header);
            return;
        }
        if (type != TYPE_ITEM) {
            return;
        }
        final LocalMedia media = data.get(position).t;
        View itemView = holder.itemView;
        // touches land on the item's content view, which hands them on as the item's
        itemView.findViewById(R.id.srl).setOnTouchListener(itemTouchListener == null ? null
                : (v, event) -> itemTouchListener.onTouch(itemView, event));
        ImageView pictureImage = itemView.findViewById(R.id.ivPicture);
        ImageUtil.loadCroppedFramedImage(context, media.getRealPath(), pictureImage);
        itemView.findViewById(R.id.iv_cloud).setVisibility(media.getIsCloud() ? View.VISIBLE : View.GONE);
        // The check mark and tint are read from the database on every bind, so a recycled cell
        // never keeps the state of the media it showed before.
        updateCheckState(itemView, isSelected(media));

        // Listeners are set again on each bind and read the holder's position when tapped, because
        // positions can shift after binding.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(holder.getAdapterPosition());
            }
        };
        itemView.findViewById(R.id.srl).setOnClickListener(toggle);
        itemView.findViewById(R.id.btnCheck).setOnClickListener(toggle);
        itemView.findViewById(R.id.iv_zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pictureClickListener != null) {
                    pictureClickListener.onPictureClick(media, holder.getAdapterPosition());
                }
            }
        });
    }

    public boolean isSelected(LocalMedia media) {
        // Runs one database query per call, since the local media table is the only record of
        // selection.
        return DBManager.getInstance().queryLocalMedia(media);
    }

    public void updateCheckState(View itemView, boolean isChecked) {
        TextView checkText = itemView.findViewById(R.id.tvCheck);
        checkText.setSelected(isChecked);
        ImageView pictureImage = itemView.findViewById(R.id.ivPicture);
        // SRC_ATOP tints only the image's opaque pixels. The unchecked color is applied as well,
        // so a recycled cell loses any earlier tint.
        pictureImage.setColorFilter(ContextCompat.getColor(context, isChecked ? R.color.picture_color_80 : R.color.picture_color_00), PorterDuff.Mode.SRC_ATOP);
    }

    private LocalMedia mediaAt(int position) {
        // Returns null for headers and for any position outside the data, including NO_POSITION
        // (-1) and the footer.
        if (position < 0 || position >= data.size() || data.get(position).isHeader) {
            return null;
        }
        return data.get(position).t;
    }

    /** Selects or unselects the media at position; false when the limit keeps it unselected. */
    private boolean select(int position, boolean selected) {
        LocalMedia media = mediaAt(position);
        // Nothing to change counts as success, so a range passing over headers or media already in
        // the wanted state keeps going.
        if (media == null || isSelected(media) == selected) {
            return true;
        }
        if (selected) {
            // Only selecting is limited. With 20 rows stored, a 21st shows the prompt and stores
            // nothing, while unselecting is never refused.
            if (DBManager.getInstance().queryAllLocalMediaSize() >= MAX_SELECT) {
                if (pictureClickListener != null) {
                    pictureClickListener.onShowPrompt(context.getString(R.string.picture_message_max_num, MAX_SELECT));
                }
                return false;
            }
            DBManager.getInstance().insertOrUpdateLocalMedia(media);
        } else {
            DBManager.getInstance().deleteLocalMedia(media);
        }
        notifyItemChanged(position);
        return true;
    }

    public final void toggleSelection(int position) {
        LocalMedia media = mediaAt(position);
        if (media == null) {
            return;
        }
        // A tap refused by the limit sends neither the first-select hint nor onChange.
        boolean selecting = !isSelected(media);
        if (select(position, selecting) && pictureClickListener != null) {
            if (selecting) {
                pictureClickListener.showFirstSelectHint(PictureMimeType.isVideo(media.getMimeType()));
            }
            pictureClickListener.onChange();
        }
    }

    /** Selects or unselects the media at position (a drag selection's first item). */
    public void setItemSelected(int position, boolean isSelected) {
        // Sends no onChange; endDragSelect sends it once after the whole drag.
        select(position, isSelected);
    }

    /** Selects or unselects every media from start to end. */
    public void selectRange(int start, int end, boolean isSelected) {
        // Both ends are included and the loop runs upward, so start must not exceed end. Example:
        // with 18 stored and five unselected media in range, two are stored, the third is refused
        // with one prompt, and the loop stops.
        for (int position = start; position <= end; position++) {
            if (!select(position, isSelected)) {
                return;
            }
        }
    }

    /** A drag selection ended: the selection may have changed. */
    public void endDragSelect() {
        if (pictureClickListener != null) {
            pictureClickListener.onChange();
        }
    }

    public interface OnPictureItemClickListener {
        void onPictureClick(LocalMedia localMedia, int position);

        void onChange();

        void showFirstSelectHint(boolean isVideo);

        void openAdjustPreview();

        void onShowPrompt(String content);
    }
}
