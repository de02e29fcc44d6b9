package com.obralia.biuapp.ui.album;

import android.view.View;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.obralia.biuapp.entity.CropInfoBean;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.widget.VideoPlayer;

class AdJustPicturePreviewActivityClosure6 implements VideoPlayer.SurVideoPlay {
    @Override
    public void hideImage() {
        LogUtil.i("====================hideImage==================");
        activity.coverImage.setVisibility(View.GONE);
    }

    @Override
    public void setSeekRange() {
        if (null != cropInfo) {
            long startPosition = cropInfo.videoStartPosition;
            long endPosition = cropInfo.videoEndPosition;
            AdJustPicturePreviewActivity.accessVideoPlayer(activity).setSeekTo(startPosition, endPosition);
        } else {
            if (media.getDuration() > 15000L) {
                AdJustPicturePreviewActivity.accessVideoPlayer(activity).setSeekTo(0L, 15000L);
            } else {
                long duration = media.getDuration();
                AdJustPicturePreviewActivity.accessVideoPlayer(activity).setSeekTo(0L, duration);
            }
        }

    }

    @Override
    public void showViewsOnUiThread() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdJustPicturePreviewActivity.accessSeekVideo(activity, media);
                activity.coverImage.setVisibility(View.VISIBLE);
                activity.playButton.setVisibility(View.VISIBLE);
            }
        });
    }

    public final AdJustPicturePreviewActivity activity;
    public final CropInfoBean cropInfo;
    public final LocalMedia media;

    public AdJustPicturePreviewActivityClosure6(AdJustPicturePreviewActivity activity, CropInfoBean cropInfoBean, LocalMedia localMediaData) {
        this.activity = activity;
        this.cropInfo = cropInfoBean;
        this.media = localMediaData;
    }
}
