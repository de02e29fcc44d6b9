/*
 * Binds one image per FramePhotoShowModel into pages inflated from the given layout. The string
 * from getBase64 is read three ways, in order. If it is empty, the no-frame picture is shown. If
 * it is the path of an existing file, it is loaded as a thumbnail through ImageUtil. Anything else
 * is decoded as Base64 into a bitmap, and the no-frame picture is shown when decoding fails. The
 * list is swapped either wholesale with setNewData or through a precomputed DiffUtil result with
 * setNewDiffData.
 */
package com.obralia.biuapp.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.model.FramePhotoShowModel;
import com.obralia.biuapp.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the home screen's frame pager: per frame, the last photo it was sent (kept as
 * a file path or as a Base64 image), or the plain frame picture when there is none.
 */
public class FramePhotoRecyAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int layoutResId;
    public List<FramePhotoShowModel> data;
    public User currentUser;

    public FramePhotoRecyAdater(int layoutResId, List<FramePhotoShowModel> data, User currentUser) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.data = data == null ? new ArrayList<>() : data;
        this.currentUser = currentUser;
    }

    /**
     * Returns the live list, not a copy. Changing it without a notify call leaves the pager out of
     * step.
     */
    public List<FramePhotoShowModel> getData() {
        return data;
    }

    public void setNewData(List<FramePhotoShowModel> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Takes the new list and applies the changes diffResult found against the old one. */
    public void setNewDiffData(DiffUtil.DiffResult diffResult, List<FramePhotoShowModel> data) {
        // The list must be swapped before dispatchUpdatesTo, because the notifications it sends
        // make the pager rebind against data. diffResult must therefore describe the change from
        // the previous list to this one, or to an empty list when null is passed.
        this.data = data == null ? new ArrayList<>() : data;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // page.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView photoImage = holder.itemView.findViewById(R.id.iv_frame_photo);
        String photo = data.get(position).getBase64();
        if (TextUtils.isEmpty(photo)) {
            photoImage.setImageResource(R.mipmap.ic_no_frame_img);
        } else if (new File(photo).exists()) {
            ImageUtil.loadThumbnailImage(photoImage.getContext(), photo, photoImage);
        } else {
            try {
                // Base64.decode throws IllegalArgumentException on bad input, which is caught
                // below. Bytes that decode but are not an image make decodeByteArray return null.
                byte[] bytes = Base64.decode(photo, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    photoImage.setImageBitmap(bitmap);
                } else {
                    photoImage.setImageResource(R.mipmap.ic_no_frame_img);
                }
            } catch (IllegalArgumentException e) {
                photoImage.setImageResource(R.mipmap.ic_no_frame_img);
            }
        }
    }
}
