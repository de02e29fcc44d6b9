/*
 * Lets DiffUtil work out the changes between an old and a new list of frame previews. Items match
 * by frame id. Matched items count as unchanged when their base64 preview text is equal, so only a
 * changed image triggers a rebind.
 */
package com.obralia.biuapp.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.obralia.biuapp.model.FramePhotoShowModel;

import java.util.List;

/** Compares two lists of frame previews: the same frame id is the same item, an equal preview the same content. */
public class DiffDemoCallback extends DiffUtil.Callback {

    private final List<FramePhotoShowModel> newList;
    private final List<FramePhotoShowModel> oldList;

    /**
     * Takes the new list first and the old list second. Swapping them at a call site would reverse
     * the inserts and removes that DiffUtil computes.
     */
    public DiffDemoCallback(List<FramePhotoShowModel> newList, List<FramePhotoShowModel> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Long oldId = oldList.get(oldItemPosition).getFrameId();
        // Ids compare by value with equals, not by boxed identity. An old item with a null frame
        // id never matches, so it shows as removed and reinserted rather than changed.
        return oldId != null && oldId.equals(newList.get(newItemPosition).getFrameId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals treats two null previews as equal, so a matched pair with no image on
        // either side counts as unchanged.
        return TextUtils.equals(oldList.get(oldItemPosition).getBase64(), newList.get(newItemPosition).getBase64());
    }
}
