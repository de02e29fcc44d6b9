/*
 * Plays one video full screen. setupPlayer takes the path from the launching intent's "videoPath"
 * extra, or else from the LocalMedia under "mediaKey", and closes the screen if neither gives one;
 * it then wires the VideoView, the controller and both buttons. onStart loads the path and starts
 * playback, onPause records the position and stops, and onResume seeks back to it, so these three
 * lifecycle methods share savedPosition. The play button hides while the video plays and reappears
 * when playback completes.
 */
package com.obralia.biuapp.ui.album;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivityPictureVideoPlayBinding;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.utils.PictureMimeType;
import com.obralia.biuapp.utils.StatusBarUtils;
import com.obralia.biuapp.utils.Utils;

public class PictureVideoPlayActivity extends BaseActivity<ActivityPictureVideoPlayBinding> implements
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnClickListener {
    public String videoPath;
    public MediaController mediaController;
    public VideoView videoView;
    public ImageButton backButton;
    public ImageView playButton;
    /**
     * A value of -1 means there is nothing to restore; for example, pausing at 12000 ms stores
     * 12000, and onResume seeks there and resets the field to -1.
     */
    public int savedPosition = -1;

    @Override
    public ActivityPictureVideoPlayBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPictureVideoPlayBinding.inflate(inflater);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setupPlayer();
    }

    public void setupPlayer() {
        // Get the video path from the intent
        videoPath = getIntent().getStringExtra("videoPath");
        // Falls back to a parcelled LocalMedia only when the path extra is absent or empty; if
        // that gives no path either, the activity finishes before any view is wired.
        if (TextUtils.isEmpty(videoPath)) {
            LocalMedia media = getIntent().getParcelableExtra("mediaKey");
            if (media != null && !TextUtils.isEmpty(media.getPath())) {
                videoPath = media.getPath();
            } else {
                finish();
                return;
            }
        }

        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }

        backButton = binding.leftBack;
        // The VideoView is made opaque black below, and the black stays until onVideoInfo reports
        // the first rendered frame.
        videoView = binding.videoView;

        // Set black background
        videoView.setBackgroundColor(0xFF000000);

        playButton = binding.play;

        // Initialize MediaController
        mediaController = new MediaController(this);

        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setMediaController(mediaController);

        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Audio service lookups are answered by the application context rather than this
        // activity's base context, so the audio manager that VideoView requests is bound to the
        // application; every other service name goes through the normal base context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // 0 gives the next screen no enter animation, while this activity leaves with
        // picture_anim_exit.
        overridePendingTransition(0, R.anim.picture_anim_exit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pictureLeftBack) {
            finish();
        } else if (id == R.id.iv_play) {
            // Restarts playback after completion; the button hides itself and onCompletion shows
            // it again.
            videoView.start();
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The info listener is attached on the MediaPlayer that VideoView prepared, so it follows
        // each new load of the path.
        mp.setOnInfoListener(this::onVideoInfo);
    }

    public final boolean onVideoInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // Clears the black background once the first frame draws, so the video becomes
            // visible; only this info code returns true, and every other code returns false.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                videoView.setBackgroundColor(0x00000000);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // onDestroy sets playButton to null, so a late completion callback would find no button.
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Save the current playback position before stopping
        savedPosition = videoView.getCurrentPosition();
        // The position is read before stopPlayback because stopping releases the player; onStart
        // must then load the path again.
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Release resources safely
        mediaController = null;
        videoView = null;
        playButton = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Play video when user enters
        if (Utils.isContentUriSupported()
                && PictureMimeType.isContent(videoPath)) {
            // Content URIs use setVideoURI only when Utils reports support; every other case,
            // plain file paths included, goes through setVideoPath.
            Uri mediaPlayerUri = Uri.parse(videoPath);
            videoView.setVideoURI(mediaPlayerUri);
        } else {
            videoView.setVideoPath(videoPath);
        }
        // Runs on every start, including a return after onPause stopped playback; onResume, which
        // follows, then seeks to the saved position.
        videoView.start();

        super.onStart();
    }

    @Override
    public void onResume() {
        StatusBarUtils.setTransparentStatusBar(this);
        // Resume playback from the saved position
        if (savedPosition >= 0) {
            videoView.seekTo(savedPosition);
            savedPosition = -1;
        }
        super.onResume();
    }
}
