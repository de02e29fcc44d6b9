package com.obralia.biuapp.utils;

import android.text.TextUtils;

import com.obralia.biuapp.entity.LocalMedia;

import java.util.List;

public class DataUtils {

    /** Compress progress: {compressed items, all items}. */
    public static int[] createSizePair(int progress, int size) {
        return new int[]{progress, size};
    }

    /** Upload progress: {files done (from position on), all files}. */
    public static int[] createPositionPair(int position, int total, int done) {
        // Adds the finished files to the start position: position 2 with 3 done of 10 gives {5,
        // 10}.
        return new int[]{position + done, total};
    }

    /** Where the media (same path) is in the list, or -1. */
    public static int indexOfMedia(List list, LocalMedia media) {
        if (list == null || media == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            LocalMedia item = (LocalMedia) list.get(i);
            // The same instance matches; otherwise the paths must be equal. A media without a path
            // matches only itself.
            if (item == media || (!TextUtils.isEmpty(media.getPath()) && media.getPath().equals(item.getPath()))) {
                return i;
            }
        }
        return -1;
    }
}
