/*
 * Callbacks through which a presenter reports album loading progress, folder counts, album lists,
 * errors and emptiness.
 */
package com.obralia.biuapp.presenters;

import java.util.List;

public interface PhotoAlbumView {
    void onError(String error);
    void showProgress(int progress);
    void showFolderCount(int count);
    void showAlbums(List data);
    void showEmptyState(boolean visible);
}
