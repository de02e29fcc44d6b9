/*
 * Shows frames in a RecyclerView as fixed-width tiles with a name and a check mark, and keeps a
 * multi-selection keyed by frame id. updateFrames replaces the list and the selection, and both it
 * and each tile click report the selection to OnItemClickListener.onSelectionChanged as a new
 * list. A tile can only be toggled when its status and state are both "OK"; otherwise a toast
 * explains why. Clicking the only selected frame does not deselect it, so once any frame is
 * selected, clicks always leave at least one selected.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:    框架状态列表
 */
public class FrameStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Frame> frames;
    public final int leftMargins;
    /**
     * Width in pixels given to both the icon and the name of every tile; the icon height is
     * derived from it.
     */
    public int itemWidth;

    /**
     * Selected frames keyed by getFrameId, so a frame id counts once even if it appears twice in
     * the input.
     */
    public Map<Long, Frame> selectedFrames = new HashMap<>();

    public FrameStateAdapter(Context context, List<Frame> frames, int leftMargins, int itemWidth) {
        this.context = context;
        this.frames = frames;
        this.leftMargins = leftMargins;
        // 设置每一项宽度
        this.itemWidth = itemWidth;
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Replaces the rows and rebuilds the selection from the given list; a null or empty list
     * leaves nothing selected. The listener is called at once, so setOnItemClickListener must be
     * called first.
     */
    public void updateFrames(List<Frame> frames, List<Frame> selectedFrames) {
        this.frames = frames;
        this.selectedFrames.clear();
        if (selectedFrames != null && selectedFrames.size() > 0) {
            for (Frame frame : selectedFrames) {
                this.selectedFrames.put(frame.getFrameId(), frame);
            }
        }
        onItemClickListener.onSelectionChanged(new ArrayList<>(this.selectedFrames.values()));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, an empty list gives 1 placeholder row, and otherwise there is
        // one row per frame: 0 frames give 1 row, 3 frames give 3 rows.
        return frames == null ? 0 : frames.size() == 0 ? 1 : frames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder row of an empty list is left as inflated, with no data and no click
        // handling.
        if (frames.size() == 0) {
            return;
        }

        final ViewHolder viewHolder = (ViewHolder) holder;
        Frame frame = frames.get(position);
        viewHolder.nameText.setText(frame.getNickname());

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemLayout.getLayoutParams();
        viewHolder.itemLayout.setLayoutParams(params);

        ViewGroup.LayoutParams stateParams = viewHolder.stateIcon.getLayoutParams();
        ViewGroup.LayoutParams nameParams = viewHolder.nameText.getLayoutParams();
        stateParams.width = itemWidth;
        // The icon keeps a 0.74 height-to-width ratio, e.g. itemWidth 200 gives a height of 148,
        // with the cast truncating any fraction.
        stateParams.height = (int) (itemWidth * 0.74);
        nameParams.width = itemWidth;
        viewHolder.nameText.setGravity(Gravity.CENTER);
        viewHolder.nameText.setLayoutParams(nameParams);
        viewHolder.stateIcon.setLayoutParams(stateParams);

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A frame whose status is not OK is still waiting on its bind request and cannot
                // be selected.
                if (!"OK".equals(frame.getStatus())) {
                    showToast(context, context.getString(R.string.frameBindRequestwait));
                    return;
                }

                // A not-OK state shows the message from CommonUtils.getRenewMessage instead of
                // selecting the frame.
                if (!"OK".equals(frame.getState())) {
                    String message = CommonUtils.getRenewMessage(frame);
                    showToast(context, message);
                    return;
                }

                if (selectedFrames.get(frame.getFrameId()) == null) {
                    viewHolder.checkText.setVisibility(View.VISIBLE);
                    selectedFrames.put(frame.getFrameId(), frame);
                } else {
                    // A frame is removed only while two or more are selected; clicking the sole
                    // selected frame returns without changing anything or calling the listener.
                    if (selectedFrames.size() > 1) {
                        selectedFrames.remove(frame.getFrameId());
                        viewHolder.checkText.setVisibility(View.GONE);
                    } else {
                        return;
                    }
                }
                // Passes a new list, so the listener cannot change the adapter's map through it.
                onItemClickListener.onSelectionChanged(new ArrayList<>(selectedFrames.values()));
            }
        });

        // The check mark is set both ways on every bind because views are recycled; a selected
        // frame whose status or state is not OK shows no mark but stays in the map.
        boolean selected = selectedFrames.get(frame.getFrameId()) != null;
        if ("OK".equals(frame.getStatus()) && "OK".equals(frame.getState()) && selected) {
            viewHolder.checkText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkText.setVisibility(View.GONE);
        }

        viewHolder.stateIcon.setImageResource(R.mipmap.ic_home_frame);
        if (!frame.getOnline()) {
            viewHolder.stateIcon.setImageResource(R.mipmap.ic_home_frame);
        }

        if (!"OK".equals(frame.getState())) {
            viewHolder.stateIcon.setImageResource(R.mipmap.ic_home_frame);
        }

        if (!"OK".equals(frame.getStatus())) {
            viewHolder.stateIcon.setImageResource(R.mipmap.ic_home_frame);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_framestate, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row, including the placeholder, uses the same view type and layout.
        return 1;
    }

    public static interface OnItemClickListener {
        void onSelectionChanged(List<Frame> selectedFrames);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView stateIcon;
        public TextView nameText;
        public RelativeLayout itemLayout;
        public TextView checkText;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView;
            stateIcon = itemView.findViewById(R.id.iv_state);
            nameText = itemView.findViewById(R.id.tv_name);
            checkText = itemView.findViewById(R.id.tv_check);
        }

    }

    /**
     * Shows a short toast with the given text.
     */
    public final void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
