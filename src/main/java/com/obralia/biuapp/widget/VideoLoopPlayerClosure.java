package com.obralia.biuapp.widget;

import android.text.TextUtils;
import android.view.SurfaceHolder;

class VideoLoopPlayerClosure implements SurfaceHolder.Callback {
    public VideoLoopPlayer player;
    public VideoLoopPlayer.SurVideoPlay callback;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (VideoLoopPlayer.getMediaPlayer(player) != null && !TextUtils.isEmpty(VideoLoopPlayer.getDataPath(player))) {
            VideoLoopPlayer.getMediaPlayer(player).setDisplay(surfaceHolder);
            player.prepareLoopPlayback(callback);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (VideoLoopPlayer.getMediaPlayer(player) != null) {
            VideoLoopPlayer.getMediaPlayer(player).reset();
        }
    }
}
