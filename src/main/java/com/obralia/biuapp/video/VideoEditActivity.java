/*
 * A screen that plays a chosen video and lets the user pick the part to keep with two seek bars.
 * Their positions, in milliseconds, are kept consistent by setRange. A repeating main-thread
 * runnable loops playback inside that part. Confirming asks the presenter to trim into a new file
 * in the app's movies folder. The presenter answers with progress, the new media or an error, and
 * a success is returned to the caller with result code 1001 before the screen finishes.
 */
package com.obralia.biuapp.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivityVideoEditBinding;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.presenters.VideoEditPresenter;
import com.obralia.biuapp.presenters.VideoEditView;
import com.obralia.biuapp.utils.SystemUtil;

import java.io.File;

// Trims a video to a part of at most 15 s and hands the new video back as a selected item
public class VideoEditActivity extends BaseActivity<ActivityVideoEditBinding> implements VideoEditView, View.OnClickListener {

    /**
     * 15 seconds in milliseconds. Both the on-screen tip and the range limit in setRange use it.
     */
    public static final long MAX_DURATION = 15 * 1000;

    public LocalMedia media;
    public VideoEditPresenter presenter;
    public SeekBar startSeekBar;
    public SeekBar endSeekBar;
    /**
     * The video length in ms. It is also the max of both seek bars, so bar progress equals a time
     * in ms.
     */
    public long duration;
    public long startPosition;
    public long endPosition;
    /**
     * Set while a trim runs. It blocks a second confirm and tells onDestroy to cancel the trim.
     */
    public boolean trimming;
    public Handler handler = new Handler(Looper.getMainLooper());

    // Plays the chosen part over and over
    public Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked every 200 ms, so playback can pass the end by up to about that much before
            // it jumps back to the start.
            if (binding.videoView.isPlaying() && binding.videoView.getCurrentPosition() >= endPosition) {
                binding.videoView.seekTo((int) startPosition);
            }
            // Reschedules itself until onDestroy removes it.
            handler.postDelayed(this, 200);
        }
    };

    public static void startForResult(Activity activity, LocalMedia media, int requestCode) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        // The media travels as a Parcelable under "media", the same key initData reads.
        intent.putExtra("media", media);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public ActivityVideoEditBinding inflateBinding(LayoutInflater inflater) {
        return ActivityVideoEditBinding.inflate(inflater);
    }

    @Override
    public void initView() {
        binding.titleBar.back.setOnClickListener(this);
        binding.titleBar.confirm.setOnClickListener(this);
        // The bars are created here, so initView must run before initData, which sets their max.
        startSeekBar = new SeekBar(this);
        endSeekBar = new SeekBar(this);
        binding.seekBarLayout.addView(startSeekBar);
        binding.seekBarLayout.addView(endSeekBar);
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips the changes made by setProgress inside setRange, which would otherwise
                // call setRange again.
                if (!fromUser) {
                    return;
                }
                if (seekBar == startSeekBar) {
                    setRange(progress, endPosition, true);
                } else {
                    setRange(startPosition, progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the preview from the new start once the user lets go of a bar.
                binding.videoView.seekTo((int) startPosition);
            }
        };
        startSeekBar.setOnSeekBarChangeListener(rangeListener);
        endSeekBar.setOnSeekBarChangeListener(rangeListener);
    }

    @Override
    public void initData() {
        presenter = new VideoEditPresenter(this);
        media = getIntent().getParcelableExtra("media");
        duration = media.getDuration();
        startSeekBar.setMax((int) duration);
        endSeekBar.setMax((int) duration);
        binding.shootMaxText.setText(getString(R.string.edit_tip, MAX_DURATION / 1000));
        // The first part is the first 15 s, or the whole video if it is shorter, because setRange
        // clamps to duration.
        setRange(0, MAX_DURATION, true);
        binding.videoView.setVideoPath(media.getRealPath());
        binding.videoView.start();
        handler.post(loopRunnable);
    }

    // The part runs from start to end (ms) and is at most MAX_DURATION long; the bar not moved follows the other
    public void setRange(long start, long end, boolean startMoved) {
        // Both ends are first clamped into 0..duration.
        startPosition = Math.max(0, Math.min(start, duration));
        endPosition = Math.max(0, Math.min(end, duration));
        if (startMoved) {
            // Take duration 60000 and end 20000. If start is dragged to 30000, end is raised to
            // 30000. If start is dragged to 2000, end is capped at 2000 + 15000 = 17000.
            endPosition = Math.min(Math.max(endPosition, startPosition), startPosition + MAX_DURATION);
        } else {
            // The mirror case: start drops to end if it is past it, and rises to end − 15000 if it
            // is too far back. With end 40000 and start 10000, start becomes 25000.
            startPosition = Math.max(Math.min(startPosition, endPosition), endPosition - MAX_DURATION);
        }
        startSeekBar.setProgress((int) startPosition);
        endSeekBar.setProgress((int) endPosition);
        binding.shootTipText.setText(UIUtil.formatTime(startPosition) + " - " + UIUtil.formatTime(endPosition));
    }

    @Override
    public void onClick(View v) {
        if (SystemUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                // An empty part, where one bar has pushed the other onto it, is not trimmed.
                if (trimming || endPosition <= startPosition) {
                    return;
                }
                trimming = true;
                binding.videoView.pause();
                showLoading();
                File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                dir.mkdirs();
                // The timestamp in the name keeps successive trims from overwriting each other.
                presenter.trimVideo(media.getRealPath(), new File(dir, "cut_" + System.currentTimeMillis() + ".mp4").getAbsolutePath(),
                        startPosition, endPosition);
                break;
            default:
                break;
        }
    }

    @Override
    public void showResult(LocalMedia localMedia) {
        hideLoading();
        trimming = false;
        Intent intent = new Intent();
        intent.putExtra("media", localMedia);
        // Result code 1001 carries the trimmed media under the same "media" key used for the
        // input.
        setResult(1001, intent);
        finish();
    }

    @Override
    public void onError(String message) {
        hideLoading();
        trimming = false;
        showToast(this, getString(R.string.picture_video_error));
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void showProgress(int prorgess, long progressTime) {
        // The percentage replaces the range text while the trim runs.
        binding.shootTipText.setText(prorgess + "%");
    }

    @Override
    public void onDestroy() {
        // Stops the loop so the runnable no longer touches the video view after it is stopped.
        handler.removeCallbacks(loopRunnable);
        // A trim still running when the screen goes away is cancelled through the presenter.
        if (trimming && presenter != null) {
            presenter.cancelEdit();
        }
        binding.videoView.stopPlayback();
        super.onDestroy();
    }
}
