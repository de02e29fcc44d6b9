/*
 * Trims a video with FFmpeg and turns the result into a stored media item. trimVideo records the
 * input and output paths in shared fields, builds the FFmpeg command and runs it on an IO thread,
 * with results observed on the main thread. The single subscriber field then forwards progress and
 * errors to the view. On finish it reads the input's location, builds a LocalMedia for the output,
 * stores it, scans it into the media library and shows it. cancelEdit stops the running command
 * through the same invoker and subscriber.
 */
package com.obralia.biuapp.presenters;

import android.text.TextUtils;

import com.cjt2325.cameralibrary.util.PictureMediaScannerConnection;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.utils.MediaUtils;
import com.obralia.biuapp.video.UIUtil;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;

public class VideoEditPresenter extends BasePresenter<VideoEditView> {

    /**
     * Set by trimVideo and read by the subscriber's onFinish, so they describe the most recent
     * trim.
     */
    public String inputPath;
    public String outputPath;

    /**
     * A single subscriber instance is shared by every trimVideo call and by cancelEdit.
     */
    public RxFFmpegSubscriber subscriber = new RxFFmpegSubscriber() {

        @Override
        public void onFinish() {
            double latitude = 0;
            double longitude = 0;
            String longitudeAndLatitude = MediaUtils.getLocation(inputPath);
            // When the input has no location string, latitude and longitude both stay 0.
            if (!TextUtils.isEmpty(longitudeAndLatitude)) {
                // 在第一个之后出现的正负号处拆分出纬度和经度
                char[] chars = longitudeAndLatitude.replace("/", "").toCharArray();
                String lon = null, lat = null;
                // Example: for "+31.2304+121.4737" the leading sign at index 0 is skipped; the
                // next '+' at index 8 gives latitude "+31.2304", and scanning to the end gives
                // longitude "+121.4737".
                for (int i = 0; i < chars.length; i++) {
                    if ((chars[i] == '+' || chars[i] == '-') && i > 0) {
                        lat = longitudeAndLatitude.substring(0, i);
                        int end = i + 1;
                        while (end < chars.length && chars[end] != '+' && chars[end] != '-') {
                            end++;
                        }
                        lon = longitudeAndLatitude.substring(i, end);
                        break;
                    }
                }
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lon);
            }
            // The output is marked as compressed, cut and original, and every path field points at
            // the trimmed file.
            LocalMedia localMedia = new LocalMedia();
            localMedia.setRealPath(outputPath);
            localMedia.setPath(outputPath);
            localMedia.setMimeType("video/mp4");
            localMedia.setCompressed(true);
            localMedia.setIsCut(true);
            localMedia.setIsOriginal(true);
            localMedia.setCompressPath(outputPath);
            localMedia.setCutPath(outputPath);
            localMedia.setLatitude(latitude);
            localMedia.setLongitude(longitude);
            localMedia.setCreateTime(new Date().getTime());

            // The item is stored in the database only while fewer than 20 media are saved there;
            // the view receives it either way.
            if (DBManager.getInstance().queryAllLocalMediaSize() < 20) {
                DBManager.getInstance().insertLocalMedia(localMedia);
            }

            // Registers the new file with the system media scanner so it shows up in the device's
            // media library.
            new PictureMediaScannerConnection(MyApplication.getInstance(), outputPath);
            view.showResult(localMedia);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onProgress(int progress, long progressTime) {
            view.showProgress(progress,progressTime);
        }

        @Override
        public void onError(String message) {
            view.onError(message);
        }
    };

    public VideoEditPresenter(VideoEditView v) {
        super(v);
    }

    // Cuts the part of the video between start and end (ms) into output
    public void trimVideo(String input, String output, long start, long end) {
        inputPath = input;
        outputPath = output;
        // Example: start 2000 and end 7000 seek 2000 ms into the input and keep 5000 ms. Placing
        // -ss before -i makes FFmpeg seek the input before decoding.
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-ss");
        cmdlist.append(UIUtil.formatTime(start));
        cmdlist.append("-i");
        cmdlist.append(input);
        cmdlist.append("-t");
        cmdlist.append(UIUtil.formatTime(end - start));
        // Video is re-encoded with libx264 using the superfast preset and audio with AAC, so the
        // output is not a stream copy.
        cmdlist.append("-vcodec");
        cmdlist.append("libx264");
        cmdlist.append("-preset");
        cmdlist.append("superfast");
        cmdlist.append("-c:a");
        cmdlist.append("aac");
        cmdlist.append(output);
        // The command runs on an IO thread, while the subscriber's callbacks run on the main
        // thread, where the view can update directly.
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmdlist.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //取消视频编辑任务
    public boolean cancelEdit() {
        // Cancels the FFmpeg command, then disposes the subscriber so no further progress or
        // finish callbacks reach the view.
        if (null != subscriber) {
            RxFFmpegInvoke.getInstance().onCancel();
            subscriber.dispose();
            return true;
        } else {
            return false;
        }
    }

}
