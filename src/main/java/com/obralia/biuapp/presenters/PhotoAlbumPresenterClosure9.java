package com.obralia.biuapp.presenters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.obralia.biuapp.entity.ImagesObservable;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.entity.LocalMediaFolder;
import com.obralia.biuapp.utils.PictureMimeType;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;

/**
 * 读取媒体库中的媒体文件并加入对应相册的类
 */
class PhotoAlbumPresenterClosure9 implements ObservableOnSubscribe<List<LocalMediaFolder>> {
    public Context context;
    public String selection;
    public PhotoAlbumPresenter presenter;


    @Override
    public void subscribe(ObservableEmitter<List<LocalMediaFolder>> e) {

        List<LocalMediaFolder> localMediaFolders = ImagesObservable.getInstance().getFolderData();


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


                LocalMedia localMedia = new LocalMedia(imageId, pathUri, path, fileName, folderName, duration, mimeType,
                        width, height, size, bucketId, modifyDate, dateTaken);

                LocalMediaFolder localMediaFolder = PhotoAlbumPresenter.findFolderFor(presenter, pathUri, modifyDate, localMediaFolders);
                localMedia.setFolderTime(localMediaFolder.getTimeMilliseconds());
                List<LocalMedia> localMedias = localMediaFolder.getData();
                PhotoAlbumPresenter.insertMediaFor(presenter, localMedias, localMedia, 0);
                localMediaFolder.setImageNum(localMediaFolder.getImageNum() + 1);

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
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

    }
}
