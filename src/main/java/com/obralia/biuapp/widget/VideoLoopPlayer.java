/*
 * Hosts a SurfaceView and a MediaPlayer to play a muted, endlessly looping video from either an
 * asset file descriptor or a path. The caller supplies mediaPlayer and the source through the
 * public fields. When the surface is created, LoopSurfaceCallback attaches the player to it and
 * calls prepareLoopPlayback, which reports preparation and the first rendered frame through
 * SurVideoPlay. Visibility changes start or pause playback. Destroying the surface resets the
 * player so that it can be prepared again for the next surface.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VideoLoopPlayer extends FrameLayout {

    public MediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    /**
     * When set, this takes precedence over dataPath as the data source.
     */
    public AssetFileDescriptor assetFd;
    public String dataPath;


    /**
     * Receives the prepared event and the first-frame event for the video.
     */
    public interface SurVideoPlay {
        void onPrepared();

        void onRenderingStart();
    }

    public VideoLoopPlayer(@NonNull Context context) {
        super(context);
        addSurfaceView();
    }

    public VideoLoopPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addSurfaceView();
    }

    public VideoLoopPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addSurfaceView();
    }

    public static MediaPlayer getMediaPlayer(VideoLoopPlayer player) {
        return player.mediaPlayer;
    }

    public static String getDataPath(VideoLoopPlayer player) {
        return player.dataPath;
    }

    /**
     * Returns the full display height in pixels, including the areas under system bars, using
     * getRealMetrics.
     */
    private int getRealHeight() {
        Display defaultDisplay = ((WindowManager) this
                .getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Each constructor calls this, so the surface is always the first child.
     */
    public final void addSurfaceView() {
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView);
    }

    public void pausePlayback() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Returns false when no player has been set; otherwise it starts the player and returns true.
     */
    public boolean startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            return true;
        }
        return false;
    }


    /**
     * Sets the source, mutes both channels, enables looping and starts asynchronous preparation.
     * setDataSource needs an idle player, and surfaceDestroyed resets the player to that state. A
     * null mediaPlayer makes this a no-op, and failures are printed rather than thrown.
     */
    public void prepareLoopPlayback(SurVideoPlay callback) {
        try {
            if (mediaPlayer != null) {
                if (assetFd != null) {
                    mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
                } else {
                    mediaPlayer.setDataSource(dataPath);
                }
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        callback.onPrepared();
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Only the first-frame notice is forwarded; returning false marks the info
                        // as not handled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            callback.onRenderingStart();
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any state other than VISIBLE, including INVISIBLE and GONE, pauses playback.
        if (visibility == View.VISIBLE) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    /**
     * Ties the surface lifecycle to the player. Its player and callback fields must be set before
     * the surface is created, because surfaceCreated dereferences player and prepareLoopPlayback
     * calls callback when events arrive.
     */
    static class LoopSurfaceCallback implements SurfaceHolder.Callback {
        public VideoLoopPlayer player;
        public VideoLoopPlayer.SurVideoPlay callback;

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Preparation happens only when dataPath is non-empty, even when assetFd would be used
            // as the source.
            if (VideoLoopPlayer.getMediaPlayer(player) != null && !TextUtils.isEmpty(VideoLoopPlayer.getDataPath(player))) {
                VideoLoopPlayer.getMediaPlayer(player).setDisplay(surfaceHolder);
                player.prepareLoopPlayback(callback);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (VideoLoopPlayer.getMediaPlayer(player) != null) {
                // reset returns the player to its idle state and drops the data source, so the
                // next surfaceCreated can set it again.
                VideoLoopPlayer.getMediaPlayer(player).reset();
            }
        }
    }
}
