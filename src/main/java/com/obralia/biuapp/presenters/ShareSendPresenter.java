/*
 * Drives the share-and-send screen: it imports shared media URIs into the global share list, lists
 * the logged-in user's frames, and starts compression and upload while relaying progress. addUris
 * resolves each URI to a file path on an IO thread, keeps supported files in ImagesObservable,
 * then signals completion to the view. compressMedia hands the selected media to
 * CommonCompressTool and keeps the job's Disposable in a shared field, which cancelTask uses to
 * stop the job and FFmpeg. The field is cleared on success, so a cancel after completion reports
 * false.
 */
package com.obralia.biuapp.presenters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.entity.ImagesObservable;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.utils.CommonCompressTool;
import com.obralia.biuapp.utils.FileUtils;
import com.obralia.biuapp.utils.PictureMimeType;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShareSendPresenter extends BasePresenter<ShareSendView> {

    /**
     * Holds the running compression job from compressMedia; it is null when none has started or
     * after the job succeeds, which cancelTask relies on.
     */
    public Disposable disposable;

    public ShareSendPresenter(ShareSendView v) {
        super(v);
    }

    public int progress = 0;
    /**
     * Output path of the last successful compression; it stays unchanged when the tool reports an
     * empty path.
     */
    public String compressedPath = "";

    public static final Uri contentUri = MediaStore.Files.getContentUri("external");

    public static final String[] projection = new String[]{MediaStore.Files.FileColumns._ID, //0
            MediaStore.Files.FileColumns.DATA, //1
            MediaStore.Files.FileColumns.MIME_TYPE,// 2
            MediaStore.Files.FileColumns.WIDTH,// 3
            MediaStore.Files.FileColumns.HEIGHT, // 4
            MediaStore.Files.FileColumns.DURATION, // 5
            MediaStore.Files.FileColumns.SIZE, // 6
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, //7
            MediaStore.Files.FileColumns.DISPLAY_NAME, //8
            MediaStore.Files.FileColumns.BUCKET_ID, //9
            MediaStore.Files.FileColumns.DATE_MODIFIED, //10
            MediaStore.Files.FileColumns.DATE_TAKEN, //11
            "latitude", //12
            "longitude", //13
            "latitude", //14
            "longitude"}; //15

    public void compressMedia(Activity activity,UploadService uploadService,String loginMail, List<LocalMedia> uploadData,
                              List<Frame> frameList, String lastCut) {
        // onSubscribe stores the job's Disposable so cancelTask can stop it, and onResult forwards
        // each progress value to the view.
        CommonCompressTool.getInstance().compressAndUpload(activity,uploadService,loginMail,uploadData
                ,frameList,lastCut,new CommonCompressTool.CompressCallBack(){

            @Override
            public void onResult(Integer data) {
                view.showProgress(data);
            }

            @Override
            public void onSuccess(String outputPath) {
                disposable = null;
                if (!TextUtils.isEmpty(outputPath)) {
                    compressedPath = outputPath;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }
        });

    }

    /**
     * 加载当前登陆用户的相框状态
     */
    public void loadFrames(String loginEmail) {
        // If no user matches the email, the view gets an empty list rather than nothing.
        User u = DBManager.getInstance().queryUser(loginEmail);
        if (u != null) {
            List<Frame> list = DBManager.getInstance().getFrameStateList(u);
            view.showFrames(list);
        } else {
            view.showFrames(new ArrayList<>());
        }
    }

    /**
     * Wraps a single URI in a one-item list so it goes through the same pipeline as addUris.
     */
    public void addUri(Context context, Uri uri) {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        addUris(context, uris);
    }

    /**
     * 往全局变量中添加媒体文件数据
     */
    public void addUris(Context context, ArrayList<Uri> uris) {
        // Each URI is handled on an IO thread, and the view's onShareComplete is also called on
        // that thread once all URIs are done.
        Observable.fromIterable(uris).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<Uri>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Uri uri) {
                // The shared list is read per URI, appended to and written back, so items
                // accumulate across the URIs of this call.
                List<LocalMedia> list = ImagesObservable.getInstance().getShareData();
                try {
                    String path = FileUtils.getPathFromUri(context, uri, "from_splash");
                    LocalMedia localMedia = new LocalMedia();
                    String mimeType = PictureMimeType.getMimeType(path);
                    // Unsupported files are skipped silently; a path that cannot be resolved
                    // throws and is only logged, so one bad URI does not stop the rest.
                    if (!PictureMimeType.isUnsupportedFile(path)) {
                        localMedia.setRealPath(path);
                        localMedia.setPath(path);
                        localMedia.setMimeType(mimeType);
                        // The database copy is capped: with 19 items already in the list the new
                        // one is inserted; with 20 it is only added to the in-memory list.
                        if (list.size() < 20) {
                            DBManager.getInstance().insertLocalMedia(localMedia);
                        }
                        list.add(localMedia);
                        ImagesObservable.getInstance().setShareData(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                view.onShareComplete();
            }
        });
    }

    /**
     * 取消正在进行的压缩任务
     */
    public boolean cancelTask() {
        // A non-null Disposable means a compression is in flight. It is disposed first, then
        // FFmpeg's current command is cancelled and the invoker exited. Returns false when nothing
        // was running.
        if (null != disposable) {
            disposable.dispose();
            RxFFmpegInvoke.getInstance().onCancel();
            RxFFmpegInvoke.getInstance().exit();
            return true;
        } else {
            return false;
        }
    }
}
