/*
 * Fills a ViewPager with one inflated page per LocalMedia, each showing the media's image and, for
 * videos, a play icon. At most one page at a time holds the playing VideoView, and videoPage
 * tracks it. Playing on another page first stops the old one, and removing that page from the
 * pager stops it too. A paused video keeps videoPage, so its play icon resumes the same video
 * instead of loading it again.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obralia.biuapp.R;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.utils.ImageUtil;
import com.obralia.biuapp.utils.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the full-screen preview: one media per page. A photo tapped closes the preview;
 * a video plays in its page from its play icon.
 */
public class PicturePreviewAdapter extends PagerAdapter {

    public Context context;
    public OnCallBackActivity callBackActivity;
    public List<LocalMedia> mediaList = new ArrayList<>();
    // The page whose video is playing or paused
    public View videoPage;

    public PicturePreviewAdapter(Context context, OnCallBackActivity callBackActivity) {
        this.context = context;
        this.callBackActivity = callBackActivity;
    }

    public void bindData(List<LocalMedia> list) {
        // A null list becomes an empty one, so getCount and instantiateItem never see null.
        mediaList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public int getSize() {
        return mediaList.size();
    }

    public LocalMedia getItem(int position) {
        // Positions outside the list give null rather than an exception.
        return position >= 0 && position < mediaList.size() ? mediaList.get(position) : null;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own root view, exactly as instantiateItem returns it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View page = LayoutInflater.from(context).inflate(R.layout.picture_image_preview, container, false);
        final LocalMedia media = mediaList.get(position);
        ImageView imageView = page.findViewById(R.id.preview_image);
        ImageView playIcon = page.findViewById(R.id.iv_play);
        boolean isVideo = PictureMimeType.isVideo(media.getMimeType());
        ImageUtil.loadFramedImage(context, media.getRealPath(), imageView);
        playIcon.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // The listener is set on every page, but it can only be reached on video pages, where the
        // icon is visible.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(page, media);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PictureMimeType.isVideo(media.getMimeType()) && callBackActivity != null) {
                    callBackActivity.goBack();
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View page = (View) object;
        // A page leaving the pager while it holds the video is stopped first, so playback does not
        // outlive its view and videoPage never points at a removed page.
        if (page == videoPage) {
            stopVideo();
        }
        container.removeView(page);
    }

    private void playVideo(final View page, LocalMedia media) {
        // Starting on a new page stops the previous one, so only one video plays.
        if (videoPage != null && videoPage != page) {
            stopVideo();
        }
        VideoView videoView = page.findViewById(R.id.video_view);
        // The path and completion listener are set only for a page that is not the current one. On
        // the paused page, start() alone resumes from where pause left off.
        if (videoPage != page) {
            videoView.setVideoPath(media.getRealPath());
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When playback ends, the page shows its cover and play icon again and
                    // videoPage is freed.
                    stopVideo();
                }
            });
        }
        videoPage = page;
        page.findViewById(R.id.preview_image).setVisibility(View.GONE);
        page.findViewById(R.id.iv_play).setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.start();
    }

    /** Stops the playing video and shows its cover and play icon again. */
    public void stopVideo() {
        if (videoPage == null) {
            return;
        }
        VideoView videoView = videoPage.findViewById(R.id.video_view);
        videoView.stopPlayback();
        videoView.setVisibility(View.GONE);
        videoPage.findViewById(R.id.preview_image).setVisibility(View.VISIBLE);
        videoPage.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
        // Cleared last, so the next playVideo on any page loads its path afresh.
        videoPage = null;
    }

    /** Pauses the playing video; its play icon resumes it. */
    public void pauseVideo() {
        if (videoPage == null) {
            return;
        }
        VideoView videoView = videoPage.findViewById(R.id.video_view);
        // Only a video that is actually playing is paused. The cover stays hidden, and only the
        // play icon comes back.
        if (videoView.isPlaying()) {
            videoView.pause();
            videoPage.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
        }
    }

    public interface OnCallBackActivity {
        void goBack();
    }
}
