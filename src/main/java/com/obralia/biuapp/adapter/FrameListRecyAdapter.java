/*
 * One row per frame, inflated from layout_frame_name and filled with the frame's nickname. The
 * list is held by reference, so changes to it show once the adapter is notified.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.db.Frame;

import java.util.List;

/**
 * A list of the user's frames by name.
 */
public class FrameListRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Frame> frames;

    public FrameListRecyAdapter(Context context, List<Frame> frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return frames == null ? 0 : frames.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the stored context and attached later by RecyclerView, hence attachToRoot
        // false. The anonymous subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_frame_name, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView nameText = holder.itemView.findViewById(R.id.tv_frame_name);
        nameText.setText(frames.get(position).getNickname());
    }
}
