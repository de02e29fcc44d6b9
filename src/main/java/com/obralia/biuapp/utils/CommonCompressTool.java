/*
 * Prepares a batch of selected photos and videos for upload: it stores an upload record, shrinks
 * the media that are not marked original, reports combined progress, and then passes the updated
 * record to the upload service. compressAndUpload runs the work on an RxJava computation thread.
 * Videos go one at a time through compressVideo, which builds an FFmpeg trim or compress command
 * and runs it to completion. Images over the size or dimension limits are gathered and shrunk in
 * one batch with Lightning or Luban. Progress is compressedCount × 100 plus the current video's
 * percent, and compressedCount is instance state shared with the callbacks. On completion,
 * describeFirstImage builds a picture description in the background, and sendUploadRecord then
 * rebuilds the file list from the new compress paths and enqueues the record.
 */
package com.obralia.biuapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.fiona.lightning.Lightning;
import com.google.gson.Gson;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.UploadRecord;
import com.obralia.biuapp.entity.CropInfoBean;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.video.UIUtil;

import io.microshow.rxffmpeg.AudioVideoUtils;
import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;

public class CommonCompressTool {
    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private volatile static  CommonCompressTool sInstance;
    /**
     * Number of media finished in the current batch, used as the hundreds part of the progress
     * value; compressAndUpload resets it to 0 at the start of each batch.
     */
    private  int compressedCount = 0 ;

    /**
     * Takes the text between '=' and the last '.' of the videostream_codecpar_bit_rate entry in
     * FFmpeg's semicolon-separated media info and parses it as an int. For example,
     * "…bit_rate=5200.000" gives 5200, which is capped to 3000. A missing entry leaves 0, and the
     * method then falls back to getFileBitrate.
     */
    public   static int  getVideoBitrate(String realPath){

        String videoInfo = RxFFmpegInvoke.getInstance().getMediaInfo(realPath);
        Log.d("TAG", "裁剪视频详细信息:" + videoInfo);
        String[] splitVideoInfo = videoInfo.split(";");// 切分信息
        String videobitrate = null;
        for (String value : splitVideoInfo) {
            if (value.contains("videostream_codecpar_bit_rate")) {
                videobitrate = value.substring(value.indexOf("=") + 1, value.lastIndexOf("."));
                break;
            }
        }
        Log.d("TAG", "比特率:" + videobitrate);

        int bitRate  = 0;
        if (!TextUtils.isEmpty(videobitrate)){
            bitRate = Integer.parseInt(videobitrate);
        }
        // Caps the value so the "-b:v" argument built from it never exceeds 3000k.
        if (bitRate >3000)bitRate =3000;
        if (bitRate ==0)
            return getFileBitrate(realPath);

        return bitRate;

    }
    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists.
     */
    public static CommonCompressTool getInstance() {
        if (sInstance == null) {
            synchronized (CommonCompressTool.class) {
                if (sInstance == null) {
                    sInstance = new CommonCompressTool();
                }
            }
        }
        return sInstance;
    }
    /**
     * Divides MediaUtils' bitrate by 1024 and applies the same 3000 cap. For example, 2,048,000
     * gives 2000.
     */
    public static int getFileBitrate(String realPath){
        int bitRate = MediaUtils.getBitrate(realPath) / 1024;
        if (bitRate >3000){
            bitRate =3000;
        }
        return bitRate;
    }


    /**
     * 压缩切换上传
     *
     */

    public   void   compressAndUpload(final Activity activity, final UploadService service,
                                      final String loginMail, final List<LocalMedia> mediaList , final List<Frame> selFrames, final String listener, final CompressCallBack back){

        // The count must start at 0 because progress values and the final result are built from
        // it.
        compressedCount = 0;

        // The record is saved before any compression, so its file list holds the real paths (or
        // any earlier compress paths); sendUploadRecord later replaces that list with the
        // post-compression paths.
        List<Map<String, String>>  dbFileList = buildUploadMetadata(mediaList);
        final UploadRecord rec = saveUploadRecord(dbFileList, selFrames, mediaList,listener,loginMail);

        // 非原图的需要压缩，原图的保持不变
        final ArrayList<LocalMedia> pendingList = new ArrayList<>();
        final ArrayList<LocalMedia> originalList = new ArrayList<>();
        // Only media not marked original are compressed; originals are kept aside so they can be
        // appended back after the pending ones.
        for (LocalMedia localMedia : mediaList) {
            if (!localMedia.isOriginal()) {
                pendingList.add(localMedia);
                continue;
            }
            originalList.add(localMedia);
        }

        // The work below runs on Schedulers.computation() because of subscribeOn, while observeOn
        // delivers every progress value and the completion to the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws IOException, InterruptedException {
                // compressedList and photoList are filled in step, so index i of both refers to
                // the same image; the Lightning callback relies on this when it maps paths back by
                // index.
                final ArrayList<LocalMedia> compressedList = new ArrayList<>();
                final List<String> photoList = new ArrayList<>();
                   // Set when any collected image is not JPEG, which forces the Luban branch
                   // below.
                   boolean needCompress  =false;
                for (final LocalMedia localMedia : pendingList) {
                    Thread.sleep(200);
                    boolean isVideo = PictureMimeType.isVideo(localMedia.getMimeType());

                        if (isVideo) {


                            // compressVideo blocks until its FFmpeg command finishes, so videos
                            // are processed strictly one after another inside this loop.
                            getInstance().compressVideo(emitter, localMedia, activity, new RxFFmpegInvokeCallBack() {
                                @Override
                                public void onMediaCompressed() {
                                    //记录已压缩的个数
                                    compressedCount++;
                                }

                                @Override
                                public void onProgress(int progress) {
                                    //合并后的进度
                                    if (progress >= 0) {

                                        try {
                                            // Combined progress, for example the second video at
                                            // 40% gives 1 × 100 + 40 = 140; the try block keeps an
                                            // emitter failure from escaping the FFmpeg progress
                                            // callback.
                                            emitter.onNext(compressedCount * 100 + progress);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                            Log.e("视频压缩结束:", ">>>>>>>>>>>>>>>>>>>>>>>>");
                        } else {
                            // A JPEG of at most 1024 KB whose sides are both within 2048 px is
                            // left alone: it is not collected, keeps its current compress state,
                            // and is uploaded from its real path.
                            if (!needsImageCompression(1024, localMedia.getRealPath())
                                    && PictureMimeType.isJpeg(PictureMimeType.getMimeType(localMedia.getRealPath()))) {

                            } else {
                                if (!PictureMimeType.isJpeg(PictureMimeType.getMimeType(localMedia.getRealPath()))) {
                                    needCompress = true;
                                }
                                photoList.add(localMedia.getRealPath());
                                compressedList.add(localMedia);
                            }

                        }

                }
                Log.e("图片压缩开始:", ">>>>>>>>>>>>>>>>>>>>>>>>");

                if (photoList.size() > 0) {
                    String manufacturer = Build.MANUFACTURER;
                    String brand = Build.BRAND;
                    Log.e("图片压缩开始:", "Build.MANUFACTURER)=" +manufacturer + "Build.BRAND=" + brand);

                    // Lightning is used only above Android Q, on devices whose brand and
                    // manufacturer are not Samsung, and when every collected image is JPEG; all
                    // other cases use Luban.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !"samsung".equalsIgnoreCase(brand)
                            && !"samsung".equalsIgnoreCase(manufacturer) && needCompress == false) {
                        Lightning.with(activity)
                                .load(photoList)
                                .start(compressedPaths -> {
                                        // 处理压缩后的文件路径列表
                                        for (int i = 0; i < compressedList.size(); i++) {
                                            compressedList.get(i).setCompressed(true);
                                            compressedList.get(i).setCompressPath(compressedPaths.get(i)); // 压缩路径
                                        }
                                        // The final value emitted from this branch is the image
                                        // count × 100, replacing the count accumulated from
                                        // videos.
                                        compressedCount = compressedList.size();
                                        // Rebuilds the caller's list in place as pending items
                                        // followed by originals; these are the same LocalMedia
                                        // objects, now holding their compress paths.
                                        mediaList.clear();
                                        mediaList.addAll(pendingList);
                                        mediaList.addAll(originalList);
                                        emitter.onNext(compressedCount * 100);
                                        emitter.onComplete();
                                });
                    } else {

                        Log.e("图片压缩开始:", "Luban. Build.MANUFACTURER)=" + manufacturer + "Build.BRAND=" + brand);
                        // Luban's get() compresses synchronously on this thread. ignoreBy(512)
                        // lets files under 512 KB through unchanged, and an exception leaves file
                        // null.
                        for (int i = 0; i < compressedList.size(); i++) {
                            File file = null;
                            try {
                                file = Luban.with(activity).load(compressedList.get(i).getRealPath())
                                        .ignoreBy(512)
                                        .get(compressedList.get(i).getRealPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            compressedList.get(i).setCompressed(file != null);
                            compressedList.get(i).setCompressPath(file != null ? file.getAbsolutePath() : ""); // 压缩路径，压缩失败时发送原图
                            // The count and list rebuild are repeated on every iteration; the end
                            // state is the same as doing them once after the loop.
                            compressedCount = compressedList.size();
                            mediaList.clear();
                            mediaList.addAll(pendingList);
                            mediaList.addAll(originalList);
                        }
                        emitter.onNext(compressedCount * 100);
                        emitter.onComplete();
                    }

                } else {
                    // No images needed work, so only the video count is reported before
                    // completing.
                    emitter.onNext(compressedCount * 100);
                    emitter.onComplete();
                }

            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer s) {

                        Log.i("测试", "onNext: " + s);
                        // Forwards each progress value to the caller on the main thread.
                        back.onResult(s);

                    }

                    @Override
                    public void onComplete() {


                        // Glide's blocking get() inside describeFirstImage must not run on the
                        // main thread, so the description is built in a background task.
                        ThreadUtils.execute(new ThreadUtils.SimpleTask<String>() {
                            @Override
                            public String doInBackground() {

                                return describeFirstImage(activity, mediaList);
                            }

                            @Override
                            public void onSuccess(String desc) {
                                back.onSuccess(desc);
                                // Runs after the caller has received the description; mediaList
                                // now carries the compress paths that sendUploadRecord reads.
                                sendUploadRecord(service,mediaList, rec);

                            }
                        });


                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any error in the pipeline is handled as completion, so the media are
                        // still described and uploaded with whatever paths they hold.
                        Log.e("测试", "onError: " + e.getMessage());
                        // 压缩出错的文件按原样发送
                        onComplete();

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passes the Disposable to the caller so it can cancel the pipeline.
                        back.onSubscribe(d);
                    }
                });


    }



    /**
     * Callbacks for compressAndUpload: onResult gets combined progress values, onSubscribe gets
     * the Disposable, and onSuccess gets the string from describeFirstImage.
     */
    public interface CompressCallBack{
        void onResult(Integer i);
        void onSubscribe(Disposable d);
        void onSuccess(String msg);
    }


    /**
     * Re-encodes a video only if needsTranscode is true or a crop record exists, writing the
     * result to the external cache directory. Short, uncropped clips use buildTrimCommand with
     * start and end set to -1, so the whole clip is re-encoded without trimming. Long or cropped
     * clips use buildCompressCommand over the crop range, or the first 15 000 ms when there is no
     * crop. After this step, the GPS latitude and longitude are read from the file for every
     * video, whether or not it was re-encoded.
     */
    public void  compressVideo(
            final ObservableEmitter<Integer> emitter,
            final  LocalMedia localMedia,
            final Context context, final  RxFFmpegInvokeCallBack callback) throws IOException {

        CropInfoBean cropInfoBean = null;
        // A non-blank JSON string from the database means the user cropped this video, and it is
        // parsed into the start and end positions.
        String cropInfoJson = DBManager.getInstance().queryCropInfo(localMedia);
        if (!TextUtils.isEmpty(cropInfoJson.trim())) {
            cropInfoBean = new Gson().fromJson(cropInfoJson, CropInfoBean.class);
        }


        String realPath = localMedia.getRealPath();
        if (needsTranscode(localMedia) || cropInfoBean != null) {


            String path = context.getExternalCacheDir().getPath()
                    + File.separator + buildVideoFileName(localMedia);
            String[] cmd = null;
            if (!isLongVideo(localMedia.getDuration()) && cropInfoBean == null) {
                long start = -1, end = -1;
                cmd = buildTrimCommand(realPath, path, start, end);

            } else {
                long start = 0, end = 15 * 1000;
                if (cropInfoBean != null) {
                    start = cropInfoBean.videoStartPosition;
                    end = cropInfoBean.videoEndPosition;
                }
                cmd = buildCompressCommand(realPath, path, start, end);

            }
            // runCommand returns only after FFmpeg ends; its int result decides success below, and
            // only the progress callback is used while it runs.
            int result = RxFFmpegInvoke.getInstance().runCommand(cmd, new RxFFmpegInvoke.IFFmpegListener() {

                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                    LogUtil.i("progressTime:", "" + progress + "====" + localMedia.getRealPath());
                    //多个合并后的进度相加
                    callback.onProgress(progress);
                }

                @Override
                public void onError(String message) {
                }

                @Override
                public void onCancel() {
                }
            });


            // A result of 0 is success. Any other result clears the compress path, so
            // buildUploadMetadata falls back to the real path.
            if (result == 0) {
                localMedia.setCompressPath(path);
                localMedia.setCompressed(true);
            } else {
                localMedia.setCompressPath("");
                localMedia.setCompressed(false);
            }
            // Called on failure too, so the progress base still advances by 100 for this video.
            callback.onMediaCompressed();
            Log.i("测试", "subscribe: " + result);
        }
        String location = MediaUtils.getLocation(localMedia.getRealPath());
        String lat = null;
        String lon = null;
        double latLi = 0.0;
        double lonLi = 0.0;
        if (!TextUtils.isEmpty(location)) {
            // Splits the location at the first '+' or '-' that is not the first character. For
            // example, "+37.5090-122.2580/" gives lat "+37.5090" and lon "-122.2580". Indexes
            // found in the slash-free copy are applied to the original string.
            char[] chars = location.replace("/", "").toCharArray();
            for (int i = 0; i < chars.length; i++) {
                char aChar = chars[i];
                if (aChar == '+' || aChar == '-') {
                    if (i > 0) {
                        lat = location.substring(0, i);
                        int end = i + 1;
                        while (end < chars.length && chars[end] != '+' && chars[end] != '-') {
                            end++;
                        }
                        lon = location.substring(i, end);
                        break;
                    }
                }
            }
            latLi = Double.parseDouble(lat);
            lonLi = Double.parseDouble(lon);
        }

        // Videos without location data get 0.0 for both coordinates, which buildUploadMetadata
        // then writes into the video's metadata.
        localMedia.setLatitude(latLi);
        localMedia.setLongitude(lonLi);

    }
    /**
     * Walks the list from the end, so the last image (not video) that Glide can load at most
     * 500×500 wins. It returns the string from Utils.bitmapToString, a space, then "marginLeft
     * marginTop marginRatio". If no image yields a string, it returns "".
     */
    private String describeFirstImage(Activity activity, List<LocalMedia> selList) {
        String image64 = "";
        String describe = "";
        for (int i = selList.size() - 1; i >= 0; i--) {
            LocalMedia localMedia = selList.get(i);
            if (!PictureMimeType.isVideo(localMedia.getMimeType())) {
                try {
                    Bitmap imagePic = Glide.with(activity)
                            .asBitmap()
                            .load(localMedia.getRealPath())
                            .fitCenter()
                            .into(500, 500)
                            .get();
                    // describe is set only after the bitmap converts, so a failed Glide load
                    // leaves both strings empty and the loop tries the next earlier image.
                    image64 = Utils.bitmapToString(imagePic);
                    describe = "" + localMedia.getMarginLeft() + " "
                            + localMedia.getMarginTop() + " "
                            + localMedia.getMarginRatio();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(image64)) {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(image64) && TextUtils.isEmpty(describe)) {
            return "";
        }
        return image64 + " " + describe;
    }

    // 截取
    public String[] buildTrimCommand(String path, String outputPath, long start, long end) throws IOException {
        Map<String, String> oldSize = new HashMap<>();
        int oldWidth = MediaUtils.getRotatedWidth(path);
        int oldHeight = MediaUtils.getRotatedHeight(path);
        boolean isHorVideo = AudioVideoUtils.isHorizontalVideo(path);//判断视频是否是横向
        oldSize.put("oldWidth", oldWidth + "");
        oldSize.put("oldheight", oldHeight + "");
        Log.i("TAG", "getCommand: orientation" + MediaUtils.getVideoRotation(path));
        Log.i("TAG", "getCommand: oldWidth" + oldWidth);
        Log.i("TAG", "getCommand: oldHeight" + oldHeight);
        // Uses the frame rate from metadata, then from FFmpeg info if that is 0; the result is
        // clamped so that 0 or anything above 30 becomes 30, which means "-r" is always added
        // here.
        int orientation = MediaUtils.getVideoRotation(path);
        int frameRate = MediaUtils.getFrameRate(path);
        if (frameRate == 0) {
            frameRate = getVideoFrameRate(path);
        }
        if (frameRate > 30 || frameRate == 0) frameRate = 30;
        // The long side is what buildScaleFilter limits, whatever the orientation.
        int rawWidth = Math.max(oldWidth, oldHeight);
        int rawHeight = Math.min(oldWidth, oldHeight);
        float scale = rawHeight * 1f / rawWidth;
        String scalePa = buildScaleFilter(isHorVideo, rawWidth);
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-i");
        cmdlist.append(path);
        // Negative bounds, as passed by compressVideo for short clips, omit "-ss" and "-to" so the
        // whole video is encoded.
        if (start >= 0 && end >= 0) {
            cmdlist.append("-ss");
            cmdlist.append(UIUtil.formatTime(start));
            cmdlist.append("-to");
            cmdlist.append(UIUtil.formatTime(end));
        }
        cmdlist.append("-vf");
        cmdlist.append(scalePa);

        int videoBitrate = getVideoBitrate(path);


        cmdlist.append("-b:v");
        cmdlist.append(videoBitrate + "k");

        if (frameRate > 0) {
            cmdlist.append("-r");
            cmdlist.append(frameRate + "");
        }
        cmdlist.append("-vcodec");
        cmdlist.append("libx264");
        cmdlist.append("-preset");
        cmdlist.append("superfast");

        // Audio is stream-copied, so only the video track is re-encoded.
        cmdlist.append("-c:a");
        cmdlist.append("copy");


        cmdlist.append(outputPath);
        Log.i("TAG", "视频压缩 短边:长边 :" + scale);
        Log.i("TAG", "视频压缩 scalePa：" + scalePa);
        Log.i("TAG", "视频压缩 是否水平 :" + isHorVideo);
        Log.i("TAG", "视频压缩 获取旋转角度 :" + orientation);
        Log.i("TAG", "视频压缩 oldWidth :" + oldWidth);
        Log.i("TAG", "视频压缩 oldHeight :" + oldHeight);

        return cmdlist.build(true);

    }

    //压缩
    public String[] buildCompressCommand(String path, String outputPath, long start, long end) throws IOException {

        int oldWidth = MediaUtils.getRotatedWidth(path);
        int oldHeight = MediaUtils.getRotatedHeight(path);
        int orientation = MediaUtils.getVideoRotation(path);
        boolean isHorVideo = AudioVideoUtils.isHorizontalVideo(path);//判断视频是否是横向

        int frameRate = getVideoFrameRate(path);

        int rawWidth = Math.max(oldWidth, oldHeight);
        int rawHeight = Math.min(oldWidth, oldHeight);
        float scale = rawHeight * 1f / rawWidth;

        String scalePa = buildScaleFilter(isHorVideo, rawWidth);

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-threads");
        cmdlist.append("0");
        cmdlist.append("-i");
        cmdlist.append(path);
        cmdlist.append("-ss");
        cmdlist.append(UIUtil.formatTime(start));
        cmdlist.append("-to");
        cmdlist.append(UIUtil.formatTime(end));
        cmdlist.append("-vf");
        cmdlist.append(scalePa);

        int videoBitrate = getVideoBitrate(path);

        cmdlist.append("-b:v");
        cmdlist.append(videoBitrate + "k");

        if (frameRate > 0) {
            cmdlist.append("-r");
            cmdlist.append(frameRate + "");
        }

        cmdlist.append("-vcodec");
        cmdlist.append("libx264");
        cmdlist.append("-preset");
        cmdlist.append("superfast");

        cmdlist.append("-c:a");
        cmdlist.append("copy");


        cmdlist.append(outputPath);
        return cmdlist.build();

    }

    /**
     * Converts each frame's id to a string in list order, for JSON storage in the upload record.
     */
    private List<String> extractFrameIds(List<Frame> selFrames) {
        List<String> frameIds = new ArrayList<>();
        for (Frame selFrame : selFrames) {
            frameIds.add(String.valueOf(selFrame.getFrameId()));
        }
        return frameIds;
    }

    /**
     * Takes the name up to its first dot, for example "clip.mov" becomes "video_clip" plus the
     * current millisecond time plus ".mp4", so repeated runs do not overwrite earlier outputs.
     */
    private String buildVideoFileName(LocalMedia localMedia) {
        String[] arr = localMedia.getFileName().split("\\.");
        return "video_" + ((arr != null && arr.length > 0) ? arr[0] : "") + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Limits the long side to 1280 and makes it even. It scales the width for horizontal videos
     * and the height for vertical ones, and "-2" lets FFmpeg pick an even other side that keeps
     * the aspect ratio. For example, 1920 becomes "scale=1280:-2" and 721 becomes 720.
     */
    private String buildScaleFilter(boolean isHorVideo, int rawWidth) {
        int scaleWidth;
        int MAX_WIDTH;
        MAX_WIDTH = 1280;
        scaleWidth = rawWidth;
        if (rawWidth > MAX_WIDTH) {
            float scale = MAX_WIDTH * 1f / rawWidth;
            // Float rounding can make ceil give 1281, and the odd-width check below brings it back
            // to 1280.
            scaleWidth = (int) Math.ceil(rawWidth * scale);
            if (scaleWidth % 2 != 0) {//宽度必须得能被2整除
                scaleWidth = scaleWidth - 1;
            }
        } else {
            if (scaleWidth % 2 != 0) {//宽度必须得能被2整除
                scaleWidth = scaleWidth - 1;
            }
        }
        String scalePa;
        if (isHorVideo) {
            scalePa = "scale=" + scaleWidth + ":-2";
        } else {
            scalePa = "scale=-2:" + scaleWidth;
        }
        return scalePa;
    }

    /**
     * Builds one map per media. filePath is the real path for originals; for others it is the
     * compress path, or the real path when that is empty. Videos get Latitude and Longitude in a
     * JSON-string userMetadata. Images with a margin ratio get a frameArea JSON nested as a string
     * inside that userMetadata JSON.
     */
    private List<Map<String, String>> buildUploadMetadata(List<LocalMedia> selList) {

        List<Map<String, String>> dbFileList = new ArrayList<>();
        for (LocalMedia localMedia : selList) {
            Map<String, String> uploadItem = new HashMap<>();
            if (localMedia.isOriginal()) {
                uploadItem.put("filePath", localMedia.getRealPath());
            } else {
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    uploadItem.put("filePath", localMedia.getCompressPath());
                } else {
                    uploadItem.put("filePath", localMedia.getRealPath());
                }
            }
            uploadItem.put("fileDesc", "");
            uploadItem.put("fileModifyAt", "" + localMedia.getCreateTime());
            if (PictureMimeType.isVideo(localMedia.getMimeType())) {//给视频添加坐标信息
                Map<String, String> userMetadata = new HashMap<>();
                userMetadata.put("Latitude", "" + localMedia.getLatitude());
                userMetadata.put("Longitude", "" + localMedia.getLongitude());
                uploadItem.put("userMetadata", new Gson().toJson(userMetadata));
            } else if (localMedia.getMarginRatio() != null) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("marginLeft", localMedia.getMarginLeft());
                    object.put("marginTop", localMedia.getMarginTop());
                    object.put("aspectRatio", localMedia.getMarginRatio());
                    Map<String, String> userMetadata = new HashMap<>();
                    userMetadata.put("frameArea", object.toString());
                    uploadItem.put("userMetadata", new Gson().toJson(userMetadata));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dbFileList.add(uploadItem);
        }
        return dbFileList;
    }

    /**
     * Reads videostream_r_frame_rate from FFmpeg info, keeps the text between '=' and the last
     * '.', and parses it. A parse failure gives 0, and values above 30 are capped at 30.
     */
    public int getVideoFrameRate(String filePath) {
        String info = RxFFmpegInvoke.getInstance().getMediaInfo(filePath);
        String[] splitVideoInfo = info.split(";");// 切分信息
        String frameRate = null;
        for (String value : splitVideoInfo) {
            if (value.contains("videostream_r_frame_rate")) {
                frameRate = value.substring(value.indexOf("=") + 1, value.lastIndexOf("."));
                break;
            }
        }
        int frate = 0;
        if (!TextUtils.isEmpty(frameRate)) {
            try {
                frate = Integer.parseInt(frameRate);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (frate > 30) frate = 30;
        return frate;
    }


    /**
     * True when the bitrate exceeds 3000 × 1024 = 3,072,000, the long side exceeds 1280, or
     * isLongVideo holds.
     */
    public boolean needsTranscode(LocalMedia selEl) {
        long length = MediaUtils.getBitrate(selEl.getRealPath());
        int maxWH = Math.max(MediaUtils.getRotatedWidth(selEl.getRealPath()), MediaUtils.getRotatedHeight(selEl.getRealPath()));
        return length > 3000 * 1024
                || maxWH > 1280f
                || isLongVideo(selEl.getDuration());
    }


    /**
     * The threshold is 1000 × 15.995 = 15 995, so for example a duration of 16 000 counts as long
     * and 15 990 does not.
     */
    public boolean isLongVideo(long duration) {
        return duration > 1000 * 15.995f;
    }


    /**
     * Decodes only the image header (inJustDecodeBounds). It returns true when the existing file
     * exceeds size KB (1024 << 10 = 1,048,576 bytes) or either side exceeds 2048 px. A size of 0
     * or less always returns true.
     */
    private boolean needsImageCompression(int size, String path) {
        if (size > 0) {
            File source = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if ((source.exists() && source.length() > (size << 10))
                    || (options.outHeight > 2048
                    || options.outWidth > 2048)) {
                return true;
            }
            return false;
        }
        return true;
    }


    /**
     * Serializes the file maps and frame ids to JSON, stamps the current time, file count, login
     * mail and listener key, and inserts or updates the record in the database before compression
     * starts.
     */
    private UploadRecord saveUploadRecord(List<Map<String, String>> dbFileList, List<Frame> selFrames
            , List<LocalMedia> selList , String listener  , String mail) {


        List<String> frameIds = extractFrameIds(selFrames);
        UploadRecord rec = new UploadRecord();
        Gson gson = new Gson();
        String recParam = gson.toJson(dbFileList);
        String frameParam = gson.toJson(frameIds);

        rec.setLoginMail(mail);
        rec.setFrameId(frameParam);
        rec.setLocalFileList(recParam);
        rec.setLocalUploadTime(System.currentTimeMillis());
        rec.setLocalFileCount(selList.size());
        rec.setListenerKey(listener);
        DBManager.getInstance().insertOrUpdateUploadRecord(rec);
        return rec;
    }

    /**
     * Rebuilds the file list from the now-compressed media. If the database already has the
     * record, that stored copy is used; otherwise the given record is inserted first. The new file
     * list and count are then set on the object passed to enqueue, and this method does not write
     * them back to the database.
     */
    private void sendUploadRecord(final UploadService service, List<LocalMedia> selList, UploadRecord rec) {


        List<Map<String, String>> dbFileList = buildUploadMetadata(selList);



        UploadRecord savedRec = DBManager.getInstance().queryUploadRecord(rec);
        Gson gson = new Gson();
        String recParam = gson.toJson(dbFileList);
        if (savedRec == null) {
            DBManager.getInstance().insertOrUpdateUploadRecord(rec);
        } else {
            rec = savedRec;
        }
        rec.setLocalFileList(recParam);

        rec.setLocalFileCount(selList.size());
        Log.i("TAG", "测试startSend1: ");
        service.enqueue(rec);
    }

    /**
     * Per-video hooks used by compressVideo: onProgress gets FFmpeg's percent, and
     * onMediaCompressed fires once when that video's command ends.
     */
    public interface RxFFmpegInvokeCallBack {
        void onProgress(int progress);

        void onMediaCompressed();

    }
}
