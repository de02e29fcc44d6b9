package com.obralia.biuapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the media the screens share: the album's days (folders) with the grid and preview
 * lists made from them, and the media shared into the app from other apps.
 */
public class ImagesObservable {

    /**
     * A single shared instance, created when the class loads.
     */
    private static final ImagesObservable INSTANCE = new ImagesObservable();

    private List<LocalMediaFolder> folders = new ArrayList<>();
    private List<ImageSection> gridData = new ArrayList<>();
    private List<LocalMedia> previewData = new ArrayList<>();
    private List<LocalMedia> shareData;

    public static ImagesObservable getInstance() {
        return INSTANCE;
    }

    /** Keeps the album's days and lays them out as a grid (a header per day) and a flat preview list. */
    public synchronized void saveMediaData(List<LocalMediaFolder> list) {
        // New lists are built and swapped in at the end, so lists handed out earlier are never
        // changed by this call. For example, two days holding 3 and 2 media give 7 grid cells and
        // 5 preview items.
        List<ImageSection> sections = new ArrayList<>();
        List<LocalMedia> media = new ArrayList<>();
        if (list != null) {
            for (LocalMediaFolder folder : list) {
                sections.add(new ImageSection(true, folder.getTime()));
                for (LocalMedia item : folder.getData()) {
                    sections.add(new ImageSection(item));
                    media.add(item);
                }
            }
        }
        // The caller's list itself is kept, not a copy, and null is stored as an empty list, so
        // getFolderData never returns null.
        folders = list == null ? new ArrayList<>() : list;
        gridData = sections;
        previewData = media;
    }

    public synchronized List<LocalMediaFolder> getFolderData() {
        return folders;
    }

    /**
     * These getters return the live lists, so a caller that changes one changes the shared data.
     */
    public synchronized List<ImageSection> getGridData() {
        return gridData;
    }

    public synchronized List<LocalMedia> readPreviewMediaData() {
        return previewData;
    }

    public synchronized void clearPreviewMediaData() {
        folders = new ArrayList<>();
        gridData = new ArrayList<>();
        previewData = new ArrayList<>();
    }

    /** The media shared into the app; an empty list when there are none. */
    public synchronized List<LocalMedia> getShareData() {
        if (shareData == null) {
            shareData = new ArrayList<>();
        }
        return shareData;
    }

    public synchronized void setShareData(List<LocalMedia> list) {
        // Passing null clears the shared media; the next getShareData call then returns a new
        // empty list.
        shareData = list;
    }
}
