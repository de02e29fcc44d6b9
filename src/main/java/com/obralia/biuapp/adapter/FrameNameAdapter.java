/*
 * Shows frame nicknames in a list and marks one row, by position, as selected through the selected
 * state of the row and of its text. A tap on another row is only reported to the listener, with
 * the frame and its position. The mark moves only when the caller then calls setSelectedPosition
 * or setSelectedFrame, and each of these redraws every row. Replacing the list with setFrames puts
 * the mark back on the first row.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.db.Frame;

import java.util.List;

/**
 * A row of frame names to choose one frame from; the chosen one is marked selected.
 */
public class FrameNameAdapter extends RecyclerView.Adapter<FrameNameAdapter.ViewHolder> {

    public Context context;
    public List<Frame> frames;
    /**
     * Index into frames of the marked row. With an empty list, 0 marks nothing because no row is
     * bound.
     */
    public int selectedPosition = 0;
    public OnItemClickListener onItemClickListener;

    /** The two sizes are the screen's width and height, as the other frame rows take them. */
    public FrameNameAdapter(Context context, List<Frame> frames, int screenWidth, int screenHeight) {
        this.context = context;
        this.frames = frames;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * Matches by frame id rather than by object, so a frame from a fresh query still finds its
     * row. With no match, or before any list is set, the mark stays where it was.
     */
    public void setSelectedFrame(Frame frame) {
        if (frames == null) {
            return;
        }
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i).getFrameId().equals(frame.getFrameId())) {
                setSelectedPosition(i);
                return;
            }
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return frames == null ? 0 : frames.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_frame_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Frame frame = frames.get(position);
        holder.nameText.setText(frame.getNickname());
        // Both the row and its text get the selected state, so either can style itself by that
        // state.
        holder.itemView.setSelected(position == selectedPosition);
        holder.nameText.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time instead of being captured at bind time, because
                // rows can move after binding. NO_POSITION means the holder currently has no place
                // in the list.
                int clicked = holder.getAdapterPosition();
                // A tap on the row already marked is ignored, so the listener only hears about
                // changes.
                if (clicked == RecyclerView.NO_POSITION || clicked == selectedPosition) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onFrameSelected(frames.get(clicked), clicked);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onFrameSelected(Frame frame, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_frame_name);
        }
    }
}
