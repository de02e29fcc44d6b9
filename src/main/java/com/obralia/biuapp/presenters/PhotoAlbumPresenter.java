/*
 * Turns the device's external MediaStore files into folders keyed by formatted time, tags the
 * items that match cloud records in the database, and passes compress-and-upload work to a shared
 * tool. loadAlbums and loadFolderMedia follow the same flow. Each starts an asynchronous purge of
 * database records whose files are gone, then builds or fetches folder lists on the io scheduler.
 * On the main thread it stores them in ImagesObservable and refreshes the view, and on completion
 * it calls updateCloudStatus, which marks cloud items and stores the same lists again.
 * queryFolders fills folderMap per bucket name while it builds the all-media list, and
 * loadFolderMedia reads that map. Both loaders share loadDisposable, so starting either disposes
 * the other's pending load.
 */
package com.obralia.biuapp.presenters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.cjt2325.cameralibrary.util.FileUtil;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.R;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.entity.ImagesObservable;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.entity.LocalMediaFolder;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.utils.CommonCompressTool;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.FileUtils;
import com.obralia.biuapp.utils.PictureMimeType;
import com.obralia.biuapp.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.observers.BlockingBaseObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter for the album screen. Its view receives empty-state, folder-count, album-list and
 * upload-progress calls, and the onNext handlers of its Rx chains deliver on the Android main
 * thread.
 */
public class PhotoAlbumPresenter extends BasePresenter<PhotoAlbumView> {


    /**
     * Holds the last non-empty output path reported by a successful compress-and-upload. It is
     * empty until then, and this class only ever overwrites it with a non-empty value.
     */
    public String compressedPath = "";


    /**
     * Content URI of the external volume's Files table, so images and videos come back from one
     * query. It is also the base for the per-id media URIs built in buildMediaUri.
     */
    private static final Uri filesUri = MediaStore.Files.getContentUri("external");

    /**
     * Maps a bucket display name to that bucket's time-keyed folders. queryFolders rebuilds it and
     * loadFolderMedia reads it. It is declared raw, so reads cast values back to List of
     * LocalMediaFolder.
     */
    public Map folderMap = new HashMap<String, List<LocalMediaFolder>>();


    /**
     * Columns are read back by array index, from 0 for the id through 11 for the date taken.
     * Reordering or inserting entries here shifts every getProjection()[n] read in queryFolders
     * and LatestMediaSource.
     */
    private static final String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.DATE_TAKEN
    };
    /**
     * Bound in order to the two ? placeholders in buildMediaSelection: the first to the image
     * clause and the second to the video clause.
     */
    private static final String[] mediaTypeArgs = new String[]{
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    /**
     * Handle of the in-flight load started by loadAlbums or loadFolderMedia. Either method
     * disposes it when it starts again, and it is cleared on completion.
     */
    private Disposable loadDisposable;
    /**
     * Handle of the running cloud-tagging pass. A new updateCloudStatus call disposes the previous
     * pass before starting its own.
     */
    private Disposable cloudDisposable;
    /**
     * Set from the compress tool's onSubscribe so cancelCompress can stop the job. It is cleared
     * when the tool reports success.
     */
    private Disposable compressDisposable;

    /**
     * When true, each media path is a content URI built from its row id; otherwise it is the raw
     * file path from the DATA column. The value is fixed when the presenter is created.
     */
    private boolean useFilePath = Utils.isContentUriSupported();

    public PhotoAlbumPresenter(PhotoAlbumView view) {
        super(view);
    }

    /**
     * 加载相册
     */
    public void loadAlbums(Context context, boolean onlyReadData) {

        // Starts the stale-record purge first, but the purge runs on its own io chain and is not
        // awaited, so the MediaStore scan below can overlap it. onlyReadData is passed straight to
        // view.showEmptyState once the folders load.
        clearStaleMedia(context);

        // Cancels a previous load from either loader so the superseded load no longer delivers its
        // result.
        if (loadDisposable != null)
            loadDisposable.dispose();

        Observable.create(new ObservableOnSubscribe<List<LocalMediaFolder>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<LocalMediaFolder>> emitter) throws Throwable {

                        // Runs on the io scheduler. A null result means the cursor was null or the
                        // scan threw; it becomes an error, so nothing is stored, the view is not
                        // refreshed and updateCloudStatus does not run.
                        var images = queryFolders(context);

                        if (images == null) {
                            emitter.onError(new NullPointerException());
                        } else {
                            emitter.onNext(images);
                            emitter.onComplete();
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalMediaFolder>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        // Kept so that a later call to either loader can dispose this load.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<LocalMediaFolder> localMediaFolders) {
                        // 加载完成保存媒体数据文件夹
                        ImagesObservable.getInstance().saveMediaData(localMediaFolders);

                        Log.i("LoadMedia", "loadPageMediaData: 加载完成 " + System.currentTimeMillis());
                        // 接着更新
                        view.showEmptyState(onlyReadData);

                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Cloud tagging runs only after a successful load, and it reads the folder
                        // data that onNext has just stored.
                        loadDisposable = null;
                        updateCloudStatus(context);
                    }
                });


    }

    /**
     * Shared with the nested classes so every query here targets the same table.
     */
    public static Uri getFilesUri() {
        return filesUri;
    }

    // 供 MediaFolderObserver 获取 view
    public static PhotoAlbumView accessViewOnNext(PhotoAlbumPresenter presenter) {
        // Both accessors return the presenter's view; MediaFolderObserver uses this one in onNext
        // and the next one in onComplete.
        return presenter.view;
    }

    // 供 MediaFolderObserver 获取 view
    public static PhotoAlbumView accessViewOnComplete(PhotoAlbumPresenter presenter) {
        return presenter.view;
    }

    // 供 LatestMediaSource 使用
    static boolean usesFilePath(PhotoAlbumPresenter presenter) {
        // Lets LatestMediaSource choose between content URI and file path the same way
        // queryFolders does.
        return presenter.useFilePath;
    }

    static String uriForId(PhotoAlbumPresenter presenter, long id) {
        return presenter.buildMediaUri(id);
    }

    static LocalMediaFolder findFolderFor(PhotoAlbumPresenter presenter, String firstMediaPath, long mediaTime, List<LocalMediaFolder> imageFolders) {
        // These delegates let LatestMediaSource group and de-duplicate a new item with the same
        // private helpers a full scan uses.
        return presenter.findOrCreateFolder(firstMediaPath, mediaTime, imageFolders);
    }

    static void insertMediaFor(PhotoAlbumPresenter presenter, List<LocalMedia> data, LocalMedia media, int position) {
        presenter.insertMediaUnique(data, media, position);
    }


    /**
     * Appends the row id as a path segment to the Files content URI and returns the result as a
     * string. For example, id 42 gives the Files URI followed by /42.
     */
    private String buildMediaUri(long id) {

        return getFilesUri().buildUpon().appendPath(id + "").build().toString();
    }

    /**
     * No upper bound (0) and a lower bound of 2000 ms, so videos shorter than 2000 ms are filtered
     * in SQL, matching the 2000 check in queryFolders.
     */
    private String buildQuerySelection() {
        String duration = buildDurationSelection(0, 2000);

        return buildMediaSelection(duration);
    }

    private static String buildMediaSelection(String duration) {
        return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!='image/gif' AND " + MediaStore.Files.FileColumns.MIME_TYPE + "!='image/*' OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND "
                + duration + ") AND " + MediaStore.MediaColumns.SIZE + ">0";
    }

    /**
     * A maxS of 0 means unbounded and becomes Long.MAX_VALUE; a positive maxS is kept. A minS of 0
     * gives a strict lower bound and a higher value gives an inclusive one. For example, (0, 2000)
     * yields 2000 <= duration and duration <= 9223372036854775807, and (5000, 0) yields 0 <
     * duration and duration <= 5000.
     */
    private String buildDurationSelection(long maxS, long minS) {

        if (maxS != 0) {
            maxS = Math.min(Long.MAX_VALUE, maxS);
        } else {
            maxS = Long.MAX_VALUE;
        }

        return String.format(Locale.CHINA,
                "%d <%s " + MediaStore.MediaColumns.DURATION + " and " + MediaStore.MediaColumns.DURATION + " <= %d",
                Math.max(minS, 0),
                Math.max(minS, 0) == 0 ? "" : "=", maxS);
    }

    /**
     * Builds an equality test on the DATA column with the path inlined as a SQL string literal.
     * Doubling each single quote keeps a path such as it's.jpg a valid literal. A null real path
     * becomes the text null through String.valueOf.
     */
    private String buildPathSelection(LocalMedia localMedia) {

        // 转义路径中的单引号
        return MediaStore.Files.FileColumns.DATA + "='" + String.valueOf(localMedia.getRealPath()).replace("'", "''") + "'";
    }

    /**
     * Scans every matching row, newest-modified first, and files each kept item twice: into its
     * bucket's folders in folderMap and into the all-media folders that are returned. Returns null
     * when the cursor is null or any exception occurs; in the exception case it first reports
     * fileError to the view.
     */
    private List<LocalMediaFolder> queryFolders(Context context) {

        Log.i("LoadMedia", "loadPageMediaData: 分组开始" + System.currentTimeMillis());

        String querySelection = buildQuerySelection();

        Cursor cursor = context.getContentResolver().query(filesUri, getProjection(), querySelection, mediaTypeArgs,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");

        // The map is emptied before the cursor is checked. A null cursor therefore leaves it
        // empty, and a scan that throws leaves only the buckets reached so far.
        folderMap.clear();

        if (cursor != null) {
            try {

                List<LocalMediaFolder> imageFolders = new ArrayList<>();

                // Raw row count, including rows skipped later; the log below reports this figure,
                // not the number of items kept.
                int rows = cursor.getCount();

                if (rows > 0) {
                    cursor.moveToFirst();
                    // In a do-while, each continue still evaluates cursor.moveToNext(), so skipped
                    // rows advance the cursor instead of repeating.
                    do {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(getProjection()[0]));
                        String realPath = cursor.getString(cursor.getColumnIndexOrThrow(getProjection()[1]));
                        String uriPath = useFilePath ? buildMediaUri(id) : realPath;

                        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(getProjection()[2]));

                        // A missing MIME type falls back to the helper's default before the image
                        // test.
                        if (TextUtils.isEmpty(mimeType)) {
                            mimeType = PictureMimeType.getDefaultMimeType();
                        }

                        // For image rows, the stored type is replaced by one derived from the
                        // path, using the real path when uriPath is a content URI. GIFs and types
                        // the helper rejects are dropped.
                        if (mimeType.contains("image/")) {
                            if (PictureMimeType.isContent(uriPath)) {
                                mimeType = PictureMimeType.getMimeType(realPath);
                            } else {
                                mimeType = PictureMimeType.getMimeType(uriPath);
                            }
                            boolean invalidGif = PictureMimeType.isGif(mimeType);

                            boolean invalidImage = PictureMimeType.isInvalidImage(mimeType);

                            if (invalidGif || invalidImage) {
                                continue;
                            }

                        } else if (PictureMimeType.isUnsupportedMedia(mimeType, realPath)) {
                            // Non-image rows that the helper marks unsupported for their MIME type
                            // and path are dropped.
                            continue;
                        }

                        int width = cursor.getInt(cursor.getColumnIndexOrThrow(getProjection()[3]));
                        int height = cursor.getInt(cursor.getColumnIndexOrThrow(getProjection()[4]));
                        long duration = cursor.getLong(cursor.getColumnIndexOrThrow(getProjection()[5]));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(getProjection()[6]));
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(getProjection()[7]));
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(getProjection()[8]));
                        long id1 = cursor.getLong(cursor.getColumnIndexOrThrow(getProjection()[9]));

                        // DATE_MODIFIED is stored in seconds, so multiplying by 1000 gives
                        // milliseconds; for example, 12 becomes 12000.
                        long addTime = cursor.getLong(cursor.getColumnIndexOrThrow(getProjection()[10])) * 1000;

                        // Rows without a positive modification time are skipped, because that time
                        // selects the folder.
                        if (addTime <= 0) continue;

                        long takenTime = cursor.getLong(cursor.getColumnIndexOrThrow(getProjection()[11]));

                        // A zero or negative DATE_TAKEN falls back to the modification time in
                        // milliseconds.
                        takenTime = takenTime > 0 ? takenTime : addTime;

                        // Videos need a duration of at least 2000 ms and a positive size, the same
                        // limits the selection applies.
                        if (PictureMimeType.isVideo(mimeType)) {
                            /// 无效视频
                            if (duration >= 2000 && size > 0) {
                            } else {
                                continue;
                            }
                        }

                        // 如果文件不存在，没必要存储

                        if (!TextUtils.isEmpty(realPath)) {
                            // An empty real path skips this check and the row is kept. A non-empty
                            // path must name an existing regular file.
                            File file = new File(realPath);
                            if (!file.isFile()) {
                                continue;
                            }
                        }

                        // Argument order matters: displayName comes from DISPLAY_NAME and fileName
                        // from BUCKET_DISPLAY_NAME, matching the fileName and folderName positions
                        // used in LatestMediaSource.
                        LocalMedia media = new LocalMedia(
                                id,
                                uriPath,
                                realPath,
                                displayName,
                                fileName,
                                duration,
                                mimeType,
                                width,
                                height,
                                size,
                                id1,
                                addTime,
                                takenTime
                        );

                        // Here fileName is the bucket name, so each bucket gets its own list of
                        // time-keyed folders in folderMap.
                        if (!folderMap.containsKey(fileName)) {

                            List items = new ArrayList<>();
                            folderMap.put(fileName, items);

                        }

                        // 文件夹
                        LocalMediaFolder folder = findOrCreateFolder(uriPath, addTime, ((List<LocalMediaFolder>) folderMap.get(fileName)));

                        // 所有
                        LocalMediaFolder allFolder = findOrCreateFolder(uriPath, addTime, imageFolders);

                        // The same media object goes into both folders, so later changes to it,
                        // such as the cloud flag, show in both. Its folder time is set twice and
                        // ends as the all-media folder's timestamp.
                        media.setFolderTime(folder.getTimeMilliseconds());

                        folder.getData().add(media);
                        folder.setImageNum(folder.getImageNum() + 1);

                        media.setFolderTime(allFolder.getTimeMilliseconds());
                        allFolder.getData().add(media);
                        allFolder.setImageNum(allFolder.getImageNum() + 1);


                    } while (cursor.moveToNext());

                }

                Log.i("LoadMedia", "loadPageMediaData:分组完成 " + System.currentTimeMillis() + "数量" + rows);

                // Returned only after all rows are read. findOrCreateFolder has already re-sorted
                // this list on each new folder.
                return imageFolders;

            } catch (Exception e) {
                e.printStackTrace();
                Log.i("TAG", "loadAllMedia Data Error: " + e.getMessage());
                // When reached through loadAlbums, this runs on the io thread. The finally block
                // closes the cursor before null is returned.
                view.showFolderCount(R.string.fileError);
            } finally {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return null;

    }

    /**
     * Marks each loaded item that matches a cloud record for the logged-in account, then stores
     * the folders again and refreshes the view on the main thread. The folder list, account and
     * cloud records are read on the calling thread before the io work starts, and the io pass
     * changes the LocalMedia objects in place.
     */
    public void updateCloudStatus(Context context) {
        if (cloudDisposable != null)
            cloudDisposable.dispose();

        Log.i("LoadMedia", "updateCloudLocalMedia: 云标签开始" + com.obralia.biuapp.utils.TimeUtils.getCurrentTime());

        // Takes whatever ImagesObservable currently holds, so this tags the list the last load
        // stored.
        var folders = ImagesObservable.getInstance().getFolderData();

        var account = DataAboutSharedPreferences.getInstance(context).getLoginEmail();

        // Synchronous database read on the caller's thread. When called from a load's onComplete,
        // that is the main thread.
        var cloudMedia = DBManager.getInstance().queryAllCloudMedia(account);
        Log.i("LoadMedia", "updateCloudLocalMedia: " + cloudMedia.size());

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.rxjava3.annotations.NonNull ObservableEmitter<String> emitter) throws Throwable {

                for (LocalMediaFolder folder : folders) {

                    for (var media : folder.getData()) {

                        // Items already flagged keep their flag and are not matched again.
                        if (media.getIsCloud()) {
                            continue;
                        }

                        for (var cloud : cloudMedia) {

                            // For each video cloud record whose compressed copy still exists, the
                            // copy is deleted through both helpers. Because this sits inside the
                            // match loop, the first scan to reach such a record deletes the file,
                            // and later scans find it gone.
                            if (PictureMimeType.isVideo(cloud.getMimeType()) && !TextUtils.isEmpty(cloud.getCompressPath())) {
                                if (new File(cloud.getCompressPath()).exists()) {

                                    LogUtil.i("what_face_is", "output path:" + cloud.getCompressPath());
                                    FileUtils.deleteVideoByPath(
                                            cloud.getCompressPath(),
                                            context
                                    );

                                    FileUtil.deleteFile(cloud.getCompressPath());
                                }
                            }

                            // A match means the same id, the same real path ignoring case, or the
                            // same path ignoring case. The flag is rewritten for each record and
                            // the loop stops at the first match, so it ends true only if some
                            // record matched.
                            media.setIsCloud(media.getId() == cloud.getId() ||
                                    (media.getRealPath().equalsIgnoreCase(cloud.getRealPath())
                                            || media.getPath().equalsIgnoreCase(cloud.getPath())));

                            if (media.getIsCloud()) {
                                break;
                            }
                        }
                    }
                }
                Log.i("LoadMedia", "updateCloudLocalMedia: 云标签处理完成 " + com.obralia.biuapp.utils.TimeUtils.getCurrentTime());
                // The emitted value is only a completion signal; onNext ignores its content.
                emitter.onNext("");
                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        cloudDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull String s) {

                        Log.i("LoadMedia", "updateCloudLocalMedia: 云标签完成 " + com.obralia.biuapp.utils.TimeUtils.getCurrentTime());

                        // Saves the same list object read before the io pass, now carrying the
                        // cloud flags.
                        ImagesObservable.getInstance().saveMediaData(folders);

                        view.showEmptyState(false);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        cloudDisposable = null;
                    }
                });

    }


    /**
     * Two items are duplicates when their ids are equal and their real paths match ignoring case.
     * A duplicate leaves the list unchanged; otherwise the item is inserted at position, which
     * must lie between 0 and the list size.
     */
    private void insertMediaUnique(List<LocalMedia> data, LocalMedia media, int position) {

        boolean contain = false;

        for (LocalMedia item : data) {
            if (item.getId() == media.getId() && item.getRealPath().equalsIgnoreCase(media.getRealPath())) {
                contain = true;
                break;
            }
        }


        if (!contain)
            data.add(position, media);


    }

    /**
     * Removes database records whose media is gone. For each stored LocalMedia it queries
     * MediaStore for a row with the exact real path, and deletes the record if no row matches or
     * the file does not exist. The stored list is read on the caller's thread, the per-item
     * queries run on io, and callers do not wait for them.
     */
    private void clearStaleMedia(Context context) {

        var localMediaData = DBManager.getInstance().queryAllLocalMedia();

        // 异步查询媒体库，清理删除的媒体
        String[] projection = new String[]{"_data"};
        Observable.fromIterable(localMediaData).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BlockingBaseObserver<LocalMedia>() {

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull LocalMedia localMedia) {
                        Cursor cursor = context.getContentResolver().query(PhotoAlbumPresenter.getFilesUri(), projection,
                                buildPathSelection(localMedia), null, null);
                        try {


                            // Either test alone leads to deletion: a file still on disk but absent
                            // from MediaStore is removed, and so is a MediaStore row whose file is
                            // missing. If the query returns null, getCount throws, the exception
                            // is caught and the record stays.
                            if (cursor.getCount() <= 0 || !new File(localMedia.getRealPath()).exists()) {
                                // 没有照片，属于删除媒体
                                Log.i("TAG", "clearSelectedLocalMedia: 清理" + cursor.getCount());
                                DBManager.getInstance().deleteLocalMedia(localMedia);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }

                        }
                    }


                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
    }


    /**
     * Delegates to CommonCompressTool. Progress values go straight to view.showProgress, and the
     * subscription handle is kept so cancelCompress can stop the job.
     */
    public void compressAndUpload(
            Activity context, UploadService service, String account, List<LocalMedia> data, List<Frame> names, String targetPath) {
        CommonCompressTool.getInstance().compressAndUpload(context, service, account, data, names, targetPath, new CommonCompressTool.CompressCallBack() {

            @Override
            public void onResult(Integer i) {
                view.showProgress(i);
            }

            @Override
            public void onSuccess(String path) {
                compressDisposable = null;
                // An empty path on success leaves the earlier compressedPath in place.
                if (!TextUtils.isEmpty(path)) {
                    compressedPath = path;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                compressDisposable = d;
            }
        });

    }

    public void cancelCompress() {

        // Does nothing when no job has started, when success has already cleared the handle, or
        // when the job is already disposed.
        if (compressDisposable != null && !compressDisposable.isDisposed()) {
            compressDisposable.dispose();
        }
    }


    /**
     * Runs synchronously on the caller's thread. An unknown account shows an empty album list
     * rather than leaving the view unchanged.
     */
    public void loadFrameStates(String account) {

        var user = DBManager.getInstance().queryUser(account);
        if (user != null) {
            var frameList = DBManager.getInstance().getFrameStateList(user);
            view.showAlbums(frameList);

        } else {
            view.showAlbums(new ArrayList<>());
        }
    }

    /**
     * Returns the folder whose formatted time key equals the key for mediaTime, or creates one. A
     * new folder takes mediaTime and firstMediaPath from the first item filed into it; with
     * queryFolders' newest-first cursor, that is the newest item with that key in that list.
     * Folders with an empty key are never matched.
     */
    private LocalMediaFolder findOrCreateFolder(String firstMediaPath, long mediaTime, List<LocalMediaFolder> imageFolders) {

        String currentTime = com.obralia.biuapp.utils.TimeUtils.formatFolderTime(mediaTime);

        LocalMediaFolder folder = null;
        for (LocalMediaFolder mediaFolder : imageFolders) {
            // 同一个文件夹的
            String time = mediaFolder.getTime();
            if (TextUtils.isEmpty(time)) {
                continue;
            }
            if (time.equals(currentTime)) {
                folder = mediaFolder;
                break;
            }
        }
        if (folder == null) {
            // 如果当前集合找不到当前文件夹，就创建一个新的文件夹
            folder = new LocalMediaFolder();
            folder.setTime(currentTime);
            folder.setTimeMilliseconds(mediaTime);
            folder.setFirstImagePath(firstMediaPath);
            imageFolders.add(folder);

            // Re-sorted after each new folder, in descending order of the key string (t2 compared
            // to t1), so keys that sort higher as text come first.
            Collections.sort(imageFolders, new Comparator<LocalMediaFolder>() {
                @Override
                public int compare(LocalMediaFolder t1, LocalMediaFolder t2) {
                    String time = t2.getTime();
                    String time1 = t1.getTime();
                    return time.compareTo(time1);
                }
            });

        }
        return folder;

    }

    /**
     * Shows the folders of one bucket from folderMap without querying MediaStore again, then tags
     * cloud items. A bucket name missing from the map becomes an error, so nothing is stored or
     * shown and cloud tagging does not run.
     */
    public void loadFolderMedia(Context context, String fileName) {


        clearStaleMedia(context);

        if (loadDisposable != null)
            loadDisposable.dispose();

        Observable.create(new ObservableOnSubscribe<List<LocalMediaFolder>>() {

            @Override
            public void subscribe(ObservableEmitter<List<LocalMediaFolder>> emitter) throws Throwable {

                // Emits the map's own list object, not a new list built from it.
                var folders = (List<LocalMediaFolder>) folderMap.get(fileName);
                if (folders == null) {
                    emitter.onError(new NullPointerException());

                } else {

                    emitter.onNext(folders);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalMediaFolder>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull List<LocalMediaFolder> localMediaFolders) {
                        // 加载完成保存媒体数据文件夹
                        ImagesObservable.getInstance().saveMediaData(localMediaFolders);

                        Log.i("LoadMedia", "loadPageMediaData: 加载完成 " + System.currentTimeMillis());

                        // 接着更新
                        view.showEmptyState(false);
                    }

                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // As in loadAlbums, cloud tagging follows only a successful emit.
                        loadDisposable = null;
                        updateCloudStatus(context);
                    }
                });


    }


    /**
     * Returns the shared array itself, so writing into it would change every later query.
     */
    static String[] getProjection() {
        return projection;
    }

    /**
     * Observer for folder lists. It stores each non-null list and refreshes the view with
     * showEmptyState(false), and on completion it calls the view's onError with an empty string.
     */
    static class MediaFolderObserver implements Observer<List<LocalMediaFolder>> {
        final PhotoAlbumPresenter presenter;

        MediaFolderObserver(PhotoAlbumPresenter presenter) {
            this.presenter = presenter;
        }


        @Override
        public void onNext(@NonNull List<LocalMediaFolder> list) {
            Log.i("LoadMedia", "loadPageMediaData: 加载完成 " + System.currentTimeMillis());
            // The parameter is annotated non-null but is still checked; a null list only skips
            // saving, and the view is refreshed either way.
            if (list != null) {
                ImagesObservable.getInstance().saveMediaData(list);
            }
            PhotoAlbumPresenter.accessViewOnNext(this.presenter).showEmptyState(false);
        }

        @Override
        public void onComplete() {
            Log.i("LoadMedia", "onComplete: ");
            PhotoAlbumPresenter.accessViewOnComplete(this.presenter).onError("");
        }

        @Override
        public void onError(@NonNull Throwable e) {
            e.printStackTrace();
        }

        /**
         * The subscription handle is not kept, so nothing in this observer can dispose it.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }
    }

    /**
     * 读取媒体库中的媒体文件并加入对应相册的类
     */
    static class LatestMediaSource implements ObservableOnSubscribe<List<LocalMediaFolder>> {
        /**
         * context, selection and presenter must be set before subscribing, because subscribe uses
         * all three without null checks. selection is passed with no arguments, so any values must
         * be inlined in it.
         */
        public Context context;
        public String selection;
        public PhotoAlbumPresenter presenter;


        /**
         * Reads only the newest-modified row that matches selection and files it into the folder
         * list ImagesObservable currently holds. The item is inserted at index 0 of its folder
         * unless the same id and real path are already there. Each rejection completes without
         * emitting: a wildcard image type the helper marks invalid, a non-positive modification
         * time, or a video with zero duration or non-positive size.
         */
        @Override
        public void subscribe(ObservableEmitter<List<LocalMediaFolder>> e) {

            List<LocalMediaFolder> localMediaFolders = ImagesObservable.getInstance().getFolderData();


            // date_modified DESC puts the newest row first, and that is the only row read.
            Cursor cursor = context.getContentResolver().query(PhotoAlbumPresenter.getFilesUri(), PhotoAlbumPresenter.getProjection(), selection, null, "date_modified DESC");
            Log.i("TAG", "subscribe: " + cursor.getCount());
            try {

                if (cursor.getCount() > 0) {

                    // 只读取第一条记录
                    cursor.moveToFirst();
                    long imageId = cursor.getLong(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[0]));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[1]));
                    String pathUri = PhotoAlbumPresenter.usesFilePath(presenter) ? PhotoAlbumPresenter.uriForId(presenter, imageId) : path;
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[2]));
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = PictureMimeType.getDefaultMimeType();
                    }
                    if (mimeType.contains("image/*")) {
                        mimeType = PictureMimeType.isContent(pathUri) ? PictureMimeType.getMimeType(path) : PictureMimeType.getMimeType(pathUri);
                        if (PictureMimeType.isInvalidImage(mimeType)) {
                            e.onComplete();
                            return;
                        }
                    }
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[3]));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[4]));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[5]));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[6]));
                    String folderName = cursor.getString(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[7]));
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[8]));
                    long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[9]));
                    long modifyDate = cursor.getLong(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[10])) * 1000L;
                    if (modifyDate <= 0) {
                        e.onComplete();
                        return;
                    }
                    long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(PhotoAlbumPresenter.getProjection()[11]));
                    // A taken time of 2000 or less falls back to the modification time in
                    // milliseconds; for example, 0 or 1500 becomes modifyDate.
                    if (dateTaken <= 2000) {
                        dateTaken = modifyDate;
                    }

                    if (PictureMimeType.isVideo(mimeType)) {
                        if (duration == 0) {
                            e.onComplete();
                            return;
                        }
                        if (size <= 0) {
                            e.onComplete();
                            return;
                        }
                    }


                    // Argument order mirrors queryFolders: fileName here is DISPLAY_NAME and
                    // folderName is BUCKET_DISPLAY_NAME.
                    LocalMedia localMedia = new LocalMedia(imageId, pathUri, path, fileName, folderName, duration, mimeType,
                            width, height, size, bucketId, modifyDate, dateTaken);

                    // If this creates a folder, the shared list is re-sorted, so the emitted list
                    // may be reordered.
                    LocalMediaFolder localMediaFolder = PhotoAlbumPresenter.findFolderFor(presenter, pathUri, modifyDate, localMediaFolders);
                    localMedia.setFolderTime(localMediaFolder.getTimeMilliseconds());
                    List<LocalMedia> localMedias = localMediaFolder.getData();
                    // Position 0 keeps the newest item first, matching the newest-first order a
                    // full scan produces.
                    PhotoAlbumPresenter.insertMediaFor(presenter, localMedias, localMedia, 0);
                    localMediaFolder.setImageNum(localMediaFolder.getImageNum() + 1);

                    // Emits the whole list ImagesObservable held at the start, now changed in
                    // place.
                    e.onNext(localMediaFolders);
                    e.onComplete();
                } else {
                    /**
                     * 如果相册中没有图片，则直接返回
                     */
                    e.onComplete();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                // The early completes return inside the try, so the cursor is closed on those
                // paths as well.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }

        }
    }
}
