package com.obralia.biuapp.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Plays one video file within a range (the part that will be sent). Reaching the range's end,
 * it stops, goes back to the range's start and tells its callback.
 */
public class VideoPlayer extends FrameLayout {

    public MediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    public SurVideoPlay callback;
    public long startPosition = 0;
    /**
     * No end until a range is set; playback then stops only at completion.
     */
    public long endPosition = Long.MAX_VALUE;
    public final Handler handler = new Handler(Looper.getMainLooper());

    // Watches the playing position while playing, to stop at the range's end
    public final Runnable rangeWatcher = new Runnable() {
        @Override
        public void run() {
            // Polling stops once paused or released; play() starts it again.
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                return;
            }
            if (mediaPlayer.getCurrentPosition() >= endPosition) {
                rangeEnded();
            } else {
                // Checked every 50 ms, so playback can run up to about that much past the end.
                handler.postDelayed(this, 50);
            }
        }
    };

    public interface SurVideoPlay {
        /** The first frame is on screen. */
        void hideImage();

        /** The video is ready; the range to play can be set now. */
        void setSeekRange();

        /** Playback reached the range's end. */
        void showViewsOnUiThread();
    }

    public VideoPlayer(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface can appear after load; the player is attached to it then.
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    // Detached so the player does not draw to a destroyed surface.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    /** Opens the video at path; callback hears when it is ready, showing and at the range's end. */
    public void load(String path, SurVideoPlay callback) {
        // Only one player at a time: the old one and its watcher go first.
        release();
        this.callback = callback;
        startPosition = 0;
        endPosition = Long.MAX_VALUE;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            // Otherwise the display is attached in surfaceCreated.
            if (surfaceView.getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (VideoPlayer.this.callback != null) {
                        VideoPlayer.this.callback.setSeekRange();
                    }
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && VideoPlayer.this.callback != null) {
                        VideoPlayer.this.callback.hideImage();
                    }
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reaching the file's end counts as reaching the range's end.
                    rangeEnded();
                }
            });
            // Returns at once; setSeekRange is called from onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure mediaPlayer is null, so the other methods do nothing and no callback
            // fires.
            release();
        }
    }

    /** Limits playback to [start, end] milliseconds and moves to start. */
    public void setSeekTo(long start, long end) {
        startPosition = start;
        endPosition = end;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) start);
        }
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        // After a range end, playing starts again from the range's start.
        if (mediaPlayer.getCurrentPosition() >= endPosition) {
            mediaPlayer.seekTo((int) startPosition);
        }
        mediaPlayer.start();
        // Removed before posting so only one watcher loop runs.
        handler.removeCallbacks(rangeWatcher);
        handler.post(rangeWatcher);
    }

    public void pause() {
        handler.removeCallbacks(rangeWatcher);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void release() {
        handler.removeCallbacks(rangeWatcher);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void rangeEnded() {
        // Stops the watcher first, then rewinds so the next play starts at the range's start.
        pause();
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) startPosition);
        }
        if (callback != null) {
            callback.showViewsOnUiThread();
        }
    }
}
