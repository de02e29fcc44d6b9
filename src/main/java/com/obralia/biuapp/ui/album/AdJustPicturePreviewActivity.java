/*
 * Lets the user place each queued photo or video inside a 16:9 or 9:16 crop window before sending,
 * and records the result for the caller. Media rows come from DBManager into mediaList, and a
 * matching AdJustModel list is built in the same order, with currentIndex pointing into both lists
 * and the thumbnail adapter. When the user lifts a finger from a photo, the pan position becomes
 * margin ratios that are stored on the LocalMedia and saved to the database; resetCropPosition
 * sizes the window and animates the image into place. Videos play in a VideoPlayer limited to a
 * saved range or to the first 15 seconds. The activity finishes with result code 1001 and an
 * "adjust" extra; a slide-in panel lets the user pick frames, which are kept as JSON in shared
 * preferences.
 */
package com.obralia.biuapp.ui.album;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.adapter.FrameStateAdapter;
import com.obralia.biuapp.adapter.PicPreviewSelectedAdapter;
import com.obralia.biuapp.databinding.ActivityAdJustPicturePreviewBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.entity.CropInfoBean;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.model.AdJustModel;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.ImageUtil;
import com.obralia.biuapp.utils.PictureMimeType;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.ThreadUtils;
import com.obralia.biuapp.widget.AdJustPromptPopupWindow;
import com.obralia.biuapp.widget.HoleBackgroundLayout;
import com.obralia.biuapp.widget.VideoPlayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as listener for three sources: frame selection in the frame strip, the confirm button of
 * the prompt popup, and every clickable view wired up in initView.
 */
public class AdJustPicturePreviewActivity extends BaseActivity<ActivityAdJustPicturePreviewBinding>
        implements FrameStateAdapter.OnItemClickListener, AdJustPromptPopupWindow.OnClickListener, View.OnClickListener {

    public RecyclerView rvSendMedia;
    public PicPreviewSelectedAdapter mAdapter;
    public FrameStateAdapter frameStateAdapter;

    public RecyclerView frameRecycler;
    public LinearLayout llFarmes;

    public ImageView rotateBtn;
    public ImageView backBtn;
    public TextView sendText;

    /**
     * Filled from the database in initData and refilled in onResume; it must stay index-aligned
     * with adjustModels, which is why the delete branch of onClick removes the same index from
     * both.
     */
    public List<LocalMedia> mediaList;

    /**
     * Holds one model per media item, in the same order, each storing that item's saved pan, crop
     * orientation flags and list position.
     */
    public List<AdJustModel> adjustModels = new ArrayList<>();
    public GestureController gestureController;

    public GestureImageView gestureImage;
    public RelativeLayout previewContainer;
    public VideoPlayer videoPlayer;

    public View dimBackground;
    public HoleBackgroundLayout holeLayout;
    public ImageView cropFrame;
    public ImageView noAdjustButton;
    public ImageView playButton;
    public RelativeLayout videoContainer;
    public RelativeLayout mediaTypeBar;
    public ImageView coverImage;
    public AdJustPromptPopupWindow promptPopup;
    public RelativeLayout videoControls;
    /**
     * Index of the item shown in the preview; the gesture handler, resetCropPosition and the click
     * handlers all read mediaList and adjustModels at this index.
     */
    public int currentIndex = 0;
    /**
     * Half the gap between the image view and the crop window along each axis, set in
     * resetCropPosition; the gesture handler uses these as the resting pan and treats a change of
     * 5 px or less as no movement on that axis.
     */
    public int offsetX;
    public int offsetY;
    public int cropWidth, cropHeight;

    public boolean isFirstLoad = true;
    public TextView sendCountText;

    /**
     * Taken from the "frame" intent extra by parsing it as a double and keeping only the whole
     * part, so "12.7" is stored as 12.0.
     */
    public double frameId = 0;
    /**
     * frames is given to FrameStateAdapter in initView; selectedFrames is replaced by the adapter
     * callback and refilled from preferences on an UPDATEFRAME event.
     */
    public List<Frame> frames = new ArrayList<>();
    public List<Frame> selectedFrames = new ArrayList<>();

    /**
     * The incoming list replaces the field, and its JSON is written to shared preferences so
     * onMessageEvent can later rebuild the list from the same text.
     */
    @Override
    public void onSelectionChanged(List<Frame> selectedStates) {
        selectedFrames = selectedStates;
        DataAboutSharedPreferences.getInstance(this).setFramesata(new Gson().toJson(selectedFrames));
        // The count label is filled from the size of the new selection using the send_to_frames
        // format string.
        sendCountText.setText(String.format(getString(R.string.send_to_frames), selectedStates.size()));
    }

    @Override
    public void initData() {
        // Blanks the stored frame selection so a selection left over from an earlier visit is not
        // read back.
        DataAboutSharedPreferences.getInstance(this).setFramesata("");
        frameId = Double.valueOf(getIntent().getStringExtra("frame")).longValue();
        // The prompt appears on every open until the user has ticked its checkbox once, which sets
        // the flag read here.
        if (!DataAboutSharedPreferences.getInstance(this).isAdjustPromptChecked()) {
            promptPopup.show();
        }
        // Must come before loadAdjustModels, which builds one model per entry of this list and may
        // finish the activity if it is empty.
        mediaList = DBManager.getInstance().queryAllLocalMedia();
        loadAdjustModels();
        // gestureImage is assigned in initView, so this line needs initView to have run before
        // initData.
        gestureController = gestureImage.getController();
        // 添加手势监听器
        gestureController.setOnGesturesListener(new GestureController.OnGestureListener() {
            // Recreated on each finger lift with a four-decimal pattern; it formats with the
            // default locale, hence the comma replacement below.
            public DecimalFormat decimalFormat;

            @Override
            public void onDown(MotionEvent event) {
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
            }

            // Runs when a touch ends; converts the image's current pan into a margin ratio for the
            // current item, where width and height are the image's on-screen size at the current
            // zoom and serve as the denominators.
            @Override
            public void onUpOrCancel(MotionEvent event) {
                State state = gestureController.getState();
                Settings settings = gestureController.getSettings();
                int width = (int) (settings.getImageW() * state.getZoom());
                int height = (int) (settings.getImageH() * state.getZoom());
                // With no models there is no current item to update, so the handler stops before
                // indexing either list.
                if (adjustModels.size() == 0) {
                    return;
                }

                AdJustModel adJustModel = adjustModels.get(currentIndex);
                // resetCropPosition inverts isCropVertical after laying out the window, so at this
                // point true means a wide 16:9 window is showing and false means a tall 9:16 one.
                mediaList.get(currentIndex).setMarginRatio(adJustModel.isCropVertical() ? "16:9" : "9:16");
                // Keeps only one axis of the pan: X when Y is exactly zero, otherwise Y with X
                // zeroed. resetCropPosition restores these values the next time this item is
                // shown.
                if (state.getY() == 0) {
                    adJustModel.setX(state.getX());
                    adJustModel.setY(0);
                } else {
                    adJustModel.setY(state.getY());
                    adJustModel.setX(0);
                }

                decimalFormat = new DecimalFormat("#0.0000");

                if (adJustModel.isCropVertical()) {
                    // Wide window: a vertical move of more than 5 px away from offsetY is read as
                    // a vertical pan, and anything else falls through to the horizontal case.
                    if (Math.abs(offsetY - state.getY()) > 5) {
                        // Example with offsetY 100 and height 1000: Y = 30 gives (100 - 30) / 1000
                        // = 0.07; Y = -40 gives (40 + 100) / 1000 = 0.14.
                        double marginTop = (double) ((state.getY() > 0 ? (offsetY - Math.abs(state.getY())) : (Math.abs(state.getY())) + offsetY)) / height;

                        if (marginTop > 0) {
                            try {
                                LogUtil.i("state:" + state.toString() + ",marginTop：" + decimalFormat.format(marginTop));
                                // Rounds to four decimals by formatting and parsing back, for
                                // example 0.123456 becomes 0.1235; the comma swap lets parsing
                                // work where the locale writes "0,1235", and if parsing fails the
                                // unrounded value is kept.
                                marginTop = Double.parseDouble((decimalFormat.format(marginTop)).replace(",", "."));
                            } catch (Exception e) {
                            }
                        }
                        mediaList.get(currentIndex).setMarginLeft(0);
                        mediaList.get(currentIndex).setMarginTop(marginTop);
                    } else {
                        // Both arms of the conditional give the absolute X, so the margin is |X|
                        // divided by the scaled width.
                        double marginLeft = (double) (state.getX() > 0 ? (state.getX()) : (Math.abs(state.getX()))) / width;
                        if (marginLeft > 0) {
                            try {
                                marginLeft = Double.parseDouble(decimalFormat.format(marginLeft).replace(",", "."));
                            } catch (Exception e) {
                            }
                        }
                        mediaList.get(currentIndex).setMarginLeft(marginLeft);
                        mediaList.get(currentIndex).setMarginTop(0);
                    }
                    // Each finger lift saves the item right away, so the stored margins always
                    // reflect the latest pan.
                    DBManager.getInstance().insertOrUpdateLocalMedia(mediaList.get(currentIndex));
                } else {
                    // Tall window: the test moves to the X axis against offsetX, mirroring the
                    // wide case.
                    if (Math.abs(offsetX - state.getX()) > 5) {
                        // Example with offsetX 50 and width 800: X = -20 gives (20 + 50) / 800 =
                        // 0.0875; X = 20 gives (50 - 20) / 800 = 0.0375.
                        double marginLeft = (double) (state.getX() > 0 ? (offsetX - Math.abs(state.getX())) : (Math.abs(state.getX())) + offsetX) / width;
                        if (marginLeft > 0) {
                            try {
                                marginLeft = Double.parseDouble((decimalFormat.format(marginLeft)).replace(",", "."));
                            } catch (Exception e) {
                            }
                        }
                        mediaList.get(currentIndex).setMarginLeft(marginLeft);
                        mediaList.get(currentIndex).setMarginTop(0);

                    } else {
                        // Both arms give |Y|, so the margin is the absolute vertical pan divided
                        // by the scaled height.
                        double marginTop = (double) (state.getY() > 0 ? (Math.abs(state.getY())) : (Math.abs(state.getY()))) / height;
                        if (marginTop > 0) {
                            try {
                                marginTop = Double.parseDouble((decimalFormat.format(marginTop)).replace(",", "."));
                            } catch (Exception e) {
                            }
                        }
                        mediaList.get(currentIndex).setMarginLeft(0);
                        mediaList.get(currentIndex).setMarginTop(marginTop);
                    }
                    DBManager.getInstance().insertOrUpdateLocalMedia(mediaList.get(currentIndex));
                }
                // Marks the thumbnail as adjusted; the reset button passes false to clear that
                // mark.
                mAdapter.setSelected(currentIndex, true);
            }
        });
    }

    @Override
    public void initView() {
        rvSendMedia = binding.rvGallery;
        sendText = binding.tvSendPhotos;
        previewContainer = binding.rlAdjust;
        gestureImage = binding.ivAdjust;
        backBtn = binding.ivNoAdjust;
        rotateBtn = binding.ivAdjustRotate;
        playButton = binding.ivAdjustPlay;
        holeLayout = binding.holeBackground;
        cropFrame = binding.cropImageCoverViewHole;
        noAdjustButton = binding.ivDelSelect;
        coverImage = binding.ivVideoImg;
        videoContainer = binding.rlAdjustVideo;
        mediaTypeBar = binding.rlAdjustImg;
        llFarmes = binding.llFrames;
        dimBackground = binding.viewBack;
        frameRecycler = binding.rvFrame;
        sendCountText = binding.tvSelectSendFrame;
        videoControls = binding.rlVideo;
        binding.tvCancel.setOnClickListener(this);
        rotateBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        sendText.setOnClickListener(this);
        binding.rlSelectImg.setOnClickListener(this);
        playButton.setOnClickListener(this);
        videoContainer.setOnClickListener(this);
        binding.tvSend.setOnClickListener(this);
        binding.tvFarmeBack.setOnClickListener(this);
        binding.viewBack.setOnClickListener(this);

        // The frame count label starts at zero until the frame adapter reports a selection.
        sendCountText.setText(String.format(getString(R.string.send_to_frames), 0));
        // Created here rather than in initData so it exists before initData decides whether to
        // show it; this activity receives its confirm callback.
        promptPopup = new AdJustPromptPopupWindow(AdJustPicturePreviewActivity.this, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSendMedia.setLayoutManager(layoutManager);
        // The strip starts empty; loadAdjustModels later hands it mediaList through setNewData.
        mAdapter = new PicPreviewSelectedAdapter(this, null, new ArrayList<LocalMedia>());
        rvSendMedia.setAdapter(mAdapter);
        // showMedia sets currentIndex itself when the tapped item differs from the shown one, and
        // the line after it then sets the index to the tapped position in every case.
        mAdapter.setOnItemClickListener(new PicPreviewSelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, LocalMedia media, View v) {
                if (mAdapter.getItemCount() > 0) {
                    showMedia(media);
                }
                currentIndex = position;
            }
        });

        // The frame strip is built with this activity's frames list and the screen size, and
        // reports selections back through onSelectionChanged.
        frameStateAdapter = new FrameStateAdapter(this, frames, screenWidth, screenHeight);
        frameStateAdapter.setOnItemClickListener(this);
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this);
        frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecycler.setLayoutManager(frameLayoutManager);
        frameRecycler.setAdapter(frameStateAdapter);
    }

    @Override
    public void onConfirm() {
        // The popup's confirm button only closes it; the checkbox state is handled inside the
        // popup.
        promptPopup.dismiss();
    }

    // ============ 媒体切换 ============

    public final void showMedia(LocalMedia media) {
        // Walks the strip's items and leaves only the matching one checked. When the target has a
        // non-zero id, a match on either path or id counts; otherwise only the path counts.
        // isChange becomes true once any item's checked flag has to flip, so tapping the item
        // already shown changes nothing and reloads nothing.
        boolean isChange = false;
        for (int i = 0; i < mediaList.size(); i++) {
            LocalMedia mediaChild = mAdapter.getItem(i);
            if (mediaChild == null || TextUtils.isEmpty(mediaChild.getPath())) {
                continue;
            }
            boolean isChecked = mediaChild.isChecked();
            boolean isPlay = false;
            if (media.getId() != 0) {
                if (mediaChild.getPath().equals(media.getPath()) || mediaChild.getId() == media.getId()) {
                    isPlay = true;
                } else {
                    isPlay = false;
                }
            } else {
                if (mediaChild.getPath().equals(media.getPath())) {
                    isPlay = true;
                } else {
                    isPlay = false;
                }
            }

            if (!isChange) {
                if ((isChecked && !isPlay) || (!isChecked && isPlay)) {
                    isChange = true;
                } else {
                    isChange = false;
                }
            }

            mediaChild.setChecked(isPlay);
        }
        if (isChange) {
            // indexOf compares LocalMedia objects with equals, so the new index depends on that
            // class's equality.
            currentIndex = mediaList.indexOf(media);
            mAdapter.setCurrentPosition(currentIndex);
            // The old player is released and its view removed so playVideo starts from a fresh
            // player instead of reusing one bound to the previous clip.
            if (videoPlayer != null) {
                videoPlayer.release();
                videoContainer.removeAllViews();
                videoPlayer = null;
            }
            setVideoMode(PictureMimeType.isVideo(media.getMimeType()));

            if (PictureMimeType.isVideo(media.getMimeType())) {
                playVideo(media);
            } else {
                // The image is loaded with its saved model. Once loading finishes, isVertical,
                // which records the window shape from this item's last reset, is copied into
                // isCropVertical so the reset picks the same branch again; the callback reads
                // currentIndex when it runs, not when it was registered.
                ImageUtil.loadAdjustedImage(getBaseContext(), media.getPath(), gestureImage, adjustModels.get(currentIndex),
                        new ImageUtil.OnLoadImageComplt() {
                            @Override
                            public void onLoadComplete() {
                                AdJustModel adJustModel = adjustModels.get(currentIndex);
                                adJustModel.setCropVertical(adJustModel.isVertical());
                                resetCropPosition();
                            }
                        });
            }
        }
    }

    /**
     * Builds one model per media entry, recording its path and position, then shows the first item
     * and fills the strip. Both initData and onResume call it, the latter after clearing
     * adjustModels, so models are never appended twice.
     */
    public final void loadAdjustModels() {
        // 初始化AdjustModel
        for (int i = 0; i < mediaList.size(); i++) {
            LocalMedia localMedia = mediaList.get(i);
            AdJustModel adjustModel = new AdJustModel();
            adjustModel.setPath(localMedia.getPath());
            adjustModel.setPosition(i);
            adjustModels.add(adjustModel);
        }

        // With nothing to adjust, the activity ends immediately with result 1001 and adjust=true,
        // and nothing below runs.
        if (adjustModels.size() == 0) {
            Intent intent = new Intent();
            intent.putExtra("adjust", true);
            setResult(1001, intent);
            finish();
            return;
        }

        // 初始化视图
        if (mediaList.size() > 0) {
            // Marking the first item checked lets a later showMedia call see it as the one
            // currently shown.
            mediaList.get(0).setChecked(true);
            setVideoMode(PictureMimeType.isVideo(mediaList.get(0).getMimeType()));
            if (PictureMimeType.isVideo(mediaList.get(0).getMimeType())) {
                playVideo(mediaList.get(0));
            } else {
                ImageUtil.loadAdjustedImage(getBaseContext(), mediaList.get(0).getPath(), gestureImage, adjustModels.get(0),
                        new ImageUtil.OnLoadImageComplt() {
                            @Override
                            public void onLoadComplete() {
                                // currentIndex is 0 both on first load and after the onResume
                                // reset, so this matches the model passed to the loader.
                                AdJustModel adJustModel = adjustModels.get(currentIndex);
                                adJustModel.setCropVertical(adJustModel.isVertical());
                                resetCropPosition();
                            }
                        });
            }
        }
        // The strip receives mediaList itself, and showMedia later reads the strip's items by the
        // same indices.
        mAdapter.setNewData(mediaList);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped before any branch runs.
        if (SystemUtil.isFastClick()) {
            return;
        }
        // A single intent serves every branch that finishes with result 1001.
        Intent intent = new Intent();

        switch (v.getId()) {
            // 旋转视频
            case R.id.iv_adjust_rotate:
                // Rotate: clearing the saved pan makes the reset center the image instead of
                // restoring the old position. Because the reset used and then inverted
                // isCropVertical last time, this reset takes the other branch and swaps the window
                // between wide and tall.
                AdJustModel adjustModel = adjustModels.get(currentIndex);

                adjustModel.setX(0);
                adjustModel.setY(0);
                resetCropPosition();

                mAdapter.setSelected(currentIndex, true);
                break;
            // 返回
            case R.id.view_back:
            case R.id.tv_farme_back:
                // Closing the frame panel only hides it and the dim layer; the activity stays
                // open.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_out_anim);
                llFarmes.setAnimation(animation);
                llFarmes.setVisibility(View.GONE);
                dimBackground.setVisibility(View.GONE);
                break;
            // 发送
            case R.id.tv_send:
                // Sending from the frame panel closes the panel and finishes with adjust=true.
                Animation animationSend = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_out_anim);
                llFarmes.setAnimation(animationSend);
                llFarmes.setVisibility(View.GONE);
                dimBackground.setVisibility(View.GONE);
                intent.putExtra("adjust", true);
                setResult(1001, intent);
                finish();
                break;
            case R.id.iv_no_adjust:
                // Reset: clears the current item's pan and margins and saves it. With
                // isCropVertical false, the reset lays out the wide 16:9 window and then flips the
                // flag back to true.
                LocalMedia localMedia = mediaList.get(currentIndex);
                AdJustModel model = adjustModels.get(currentIndex);
                model.setCropVertical(false);
                model.setY(0);
                model.setX(0);
                localMedia.setMarginTop(0d);
                localMedia.setMarginLeft(0d);
                localMedia.setMarginRatio(null);
                DBManager.getInstance().insertOrUpdateLocalMedia(localMedia);
                mAdapter.setSelected(currentIndex, false);
                resetCropPosition();
                break;
            case R.id.tv_cancel:
                // Cancel: zeroes margins and clears checks on every item, saves each one, and
                // finishes with adjust=false.
                for (LocalMedia media : mediaList) {
                    media.setMarginTop(0d);
                    media.setMarginLeft(0d);
                    media.setMarginRatio(null);
                    media.setChecked(false);
                    DBManager.getInstance().insertOrUpdateLocalMedia(media);
                }
                intent.putExtra("adjust", false);
                setResult(1001, intent);
                finish();
                break;
            case R.id.rl_select_img:
                // Removes the current item from the database, both lists and the strip at the same
                // index, keeping all three aligned.
                DBManager.getInstance().deleteLocalMedia(mediaList.get(currentIndex));
                mediaList.remove(currentIndex);
                adjustModels.remove(currentIndex);
                mAdapter.removeSelectionAt(currentIndex);
                mAdapter.notifyItemRemoved(currentIndex);
                mAdapter.notifyDataSetChanged();
                // Removing the last item ends the activity with adjust=false.
                if(mediaList.size()==0){
                    intent.putExtra("adjust", false);
                    setResult(1001, intent);
                    finish();
                    return;
                }
                // Shows the item that moved into the freed index, or the new last item. For
                // example, with three items, removing index 2 leaves two and shows index 1.
                showMedia(mediaList.size() > currentIndex ? mediaList.get(currentIndex) : mediaList.get(mediaList.size() - 1));
                break;
            case R.id.rl_adjust_video:
                // Tapping the playing video pauses it and brings back the play button.
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    playButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_adjust_play:
                // Starting playback hides the cover image; the play button is hidden even if the
                // player was already running.
                if (videoPlayer != null && !videoPlayer.isPlaying()) {
                    videoPlayer.play();
                    coverImage.setVisibility(View.GONE);
                }
                playButton.setVisibility(View.GONE);
                break;
            case R.id.tv_send_photos:
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    playButton.setVisibility(View.VISIBLE);
                }
                // The button's label decides the action: when it reads the plain send string the
                // activity finishes with adjust=true, otherwise the frame panel slides in over a
                // dim layer. Any playing video is paused first.
                if (sendText.getText().toString().equals(getResources().getString(R.string.send))) {
                    intent.putExtra("adjust", true);
                    setResult(1001, intent);
                    finish();
                } else {
                    Animation animationIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.dialog_in_anim);
                    llFarmes.setVisibility(View.VISIBLE);
                    llFarmes.setAnimation(animationIn);
                    dimBackground.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // 释放视频播放器
        if (videoPlayer != null) {
            // The player is released and the field nulled before super.onDestroy, then both frame
            // lists are emptied and the activity unregisters from EventBus.
            videoPlayer.release();
            videoPlayer = null;
        }
        frames.clear();
        selectedFrames.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handled on the main thread; UPDATEFRAME rebuilds the selection from the JSON that
     * onSelectionChanged stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//主线程执行
    public void onMessageEvent(MessageEvent message) {
        Log.i(TAG, "onMessageEvent: " + message.mType);
        switch (message.mType) {
            // 刷新已选择的画框
            case UPDATEFRAME:
                // After onSelectionChanged, selectedFrames refers to the list object the adapter
                // passed in, so clear and addAll act on that same object.
                selectedFrames.clear();
                selectedFrames.addAll(new Gson().fromJson(DataAboutSharedPreferences.getInstance(AdJustPicturePreviewActivity.this).getFramesata(), new TypeToken<List<Frame>>() {
                }.getType()));
                break;
        }

    }

    @Override
    public void onPause() {
        // On pause any player is paused, and the cover and play button are shown so the view
        // matches a stopped video when the user returns.
        super.onPause();

        // 暂停播放
        if (videoPlayer != null) {
            videoPlayer.pause();
            coverImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面刷新
     */
    @Override
    public void onResume() {
        // Items can be removed from the database while this screen is in the background, so on
        // resume the row count is compared; only a size difference triggers a full reload, which
        // also moves back to the first item.
        super.onResume();
        if (mediaList.size() > 0) {
            List<LocalMedia> queryList = DBManager.getInstance().queryAllLocalMedia();
            if (mediaList.size() != queryList.size()) {
                mediaList.clear();
                mediaList.addAll(queryList);
                // queryList was copied into mediaList above, so clearing it does not affect the
                // reloaded data.
                queryList.clear();
                adjustModels.clear();
                currentIndex = 0;
                mAdapter.setCurrentPosition(currentIndex);
                loadAdjustModels();
            }
        }
    }

    @Override
    public ActivityAdJustPicturePreviewBinding inflateBinding(LayoutInflater layoutInflater) {
        // Supplies the view binding that initView reads its views from.
        return ActivityAdJustPicturePreviewBinding.inflate(layoutInflater);
    }

    public final void updateCropLayout(AdJustModel model) {
        // isCropVertical true gives a tall window sized from the container height, false a wide
        // one sized from the width. Dividing before multiplying truncates, so a height of 1605
        // gives width (1605 / 16) * 9 = 100 * 9 = 900. updateHole is called after the frame gets
        // its new size so the cut-out matches it.
        if (model.isCropVertical()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
            );
            int containerHeight = previewContainer.getHeight();
            layoutParams.height = containerHeight;
            layoutParams.width = (containerHeight / 16) * 9;
            cropFrame.setLayoutParams(layoutParams);
            holeLayout.updateHole();
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
            );
            int containerWidth = previewContainer.getWidth();
            layoutParams.width = containerWidth;
            layoutParams.height = (containerWidth / 16) * 9;
            cropFrame.setLayoutParams(layoutParams);
            holeLayout.updateHole();
        }
    }

    public final void setVideoMode(boolean isVideo) {
        // Photo-only controls (reset, rotate, type bar) are hidden for videos, while the play
        // button and video controls show only for videos.
        backBtn.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        rotateBtn.setVisibility(isVideo ? View.GONE : View.VISIBLE);
        playButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        videoControls.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        mediaTypeBar.setVisibility(isVideo ? View.GONE : View.VISIBLE);
    }

    public final void playVideo(LocalMedia media) {
        // The cover image stays visible until the player calls hideImage on the callback.
        videoContainer.setVisibility(View.VISIBLE);
        mediaTypeBar.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);

        // A new player is created only when none exists; showMedia releases and nulls the old one
        // before calling here.
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayer(this);
            videoContainer.addView(videoPlayer);
        }
        ImageUtil.loadFramedImage(this, media.getRealPath(), coverImage);

        CropInfoBean cropInfoBean = null;
        // A blank stored crop string means no saved range, so cropInfoBean stays null and the
        // callback falls back to the first 15 seconds.
        String info = DBManager.getInstance().queryCropInfo(media);
        if (!TextUtils.isEmpty(info.trim())) {
            cropInfoBean = new Gson().fromJson(info, CropInfoBean.class);
        }

        videoPlayer.load(media.getRealPath(), new VideoRangeCallback(this, cropInfoBean, media));
    }

    /**
     * Re-reads the saved crop range from the database and applies it to the current player; it
     * does nothing when no player exists, and any exception is printed instead of thrown.
     */
    public final void seekVideo(LocalMedia media) {
        if (videoPlayer == null) {
            return;
        }
        try {
            CropInfoBean cropInfoBean = null;
            String info = DBManager.getInstance().queryCropInfo(media);
            if (!TextUtils.isEmpty(info.trim())) {
                cropInfoBean = new Gson().fromJson(info, CropInfoBean.class);
            }

            if (cropInfoBean != null) {
                long startPosition = cropInfoBean.videoStartPosition;
                long endPosition = cropInfoBean.videoEndPosition;
                videoPlayer.setSeekTo(startPosition, endPosition);
            } else {
                // Durations are in milliseconds: a 20000 ms clip plays 0 to 15000, an 8000 ms clip
                // plays 0 to 8000.
                if (media.getDuration() > 15 * 1000) {
                    videoPlayer.setSeekTo(0, 15 * 1000);
                } else {
                    videoPlayer.setSeekTo(0, media.getDuration());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重置画面裁剪位置
     */
    public final void resetCropPosition() {
        // All sizing runs in a runnable posted with a 50 ms delay, so it reads the view and image
        // sizes present at that moment rather than at call time.
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // 初始化裁切框的位置
                cropHeight = (previewContainer.getHeight() / 16) * 9;
                // cropHeight equals the width of the tall window and cropWidth the height of the
                // wide window, as updateCropLayout computes them. For a 900 x 1600 container,
                // cropHeight = 100 * 9 = 900 and cropWidth = 56 * 9 = 504.
                cropWidth = (previewContainer.getWidth() / 16) * 9;
                // 设置初始裁切区域
                offsetX = (int) ((gestureImage.getWidth() - cropHeight) * 0.5);
                // offsetX and offsetY are half the difference between the image view's size and
                // these crop values, the resting pan that the gesture handler compares against.
                offsetY = (int) ((gestureImage.getHeight() - cropWidth) * 0.5);

                GestureController controller = gestureImage.getController();

                Settings settings = controller.getSettings();
                settings.setFillViewport(false);
                // initWidth holds the image height and initWwight the image width.
                int initWidth = controller.getSettings().getImageH();
                int initWwight = controller.getSettings().getImageW();


                controller.getSettings()
                        .setGravity(Gravity.CENTER)
                        .setAnimationsDuration(500);
                // A copy of the current state is edited and then animated to, so the live state
                // changes only through the animation.
                State targetState = controller.getState().copy();
                AdJustModel adJustModel = adjustModels.get(currentIndex);
                // The rotate icon reflects the flag before it is inverted further down.
                rotateBtn.setImageResource(adJustModel.isCropVertical() ? R.mipmap.ic_adjust_rotate : R.mipmap.ic_adjust_rotate_h);
                int newHeight;
                int newWidth;

                float fitScale = 0f;
                int startX = 0;
                int startY = 0;

                if (adJustModel.isCropVertical()) {
                    // 垂直方向居中到边界
                    fitScale = previewContainer.getHeight() / (float) initWidth;
                    // Tall window: the image is first scaled so its height fills the container.
                    // Example with a 900 x 1600 container and a 1000-wide, 800-high image:
                    // fitScale = 1600 / 800 = 2, so the width is 2000 ≥ 900 and the zoom is locked
                    // at 2, with horizontal overscroll of offsetX inside INSIDE bounds.
                    float width = initWwight * fitScale;
                    if (width >= cropHeight) {
                        fitScale = previewContainer.getHeight() / (float) initWidth;
                        controller.getSettings()
                                .setMaxZoom(fitScale)
                                .setMinZoom(fitScale)
                                .setOverscrollDistance(offsetX, 0)
                                .setZoomEnabled(false)
                                .setBoundsType(Settings.Bounds.INSIDE);
                    } else {
                        // 水平方向居中到边界
                        fitScale = cropHeight / (float) initWwight;
                        // Narrow image: it is scaled instead so its width fills the window, and
                        // startY is half of how much the scaled height exceeds the view, used as
                        // the overscroll distance.
                        startY = (int) (((initWidth * fitScale) - gestureImage.getHeight()) * 0.5);
                        controller.getSettings()
                                .setMaxZoom(fitScale)
                                .setMinZoom(fitScale)
                                .setOverscrollDistance(startY, 0)
                                .setZoomEnabled(true)
                                .setBoundsType(Settings.Bounds.NORMAL);
                    }
                    // Scaled image size, used below to compute the centered target.
                    newHeight = (int) (controller.getSettings().getImageH() * fitScale);
                    newWidth = (int) (controller.getSettings().getImageW() * fitScale);

                    updateCropLayout(adJustModel);

                    // isVertical records which branch ran, and inverting isCropVertical makes the
                    // next reset take the other branch unless the flag is set again first.
                    adJustModel.setVertical(true);
                    adJustModel.setCropVertical(!adJustModel.isCropVertical());
                } else {
                    // Wide window: the image is scaled to the container width. With the same
                    // 900-wide container and 1000 x 800 image, fitScale = 0.9 and the height is
                    // 720 ≥ cropWidth 504, so the zoom is locked at 0.9 with vertical overscroll
                    // of offsetY.
                    int width = previewContainer.getWidth();
                    // 水平方向居中到边距
                    fitScale = width / (float) initWwight;

                    float height = initWidth * fitScale;
                    if (height >= cropWidth) {
                        controller.getSettings()
                                .setMaxZoom(fitScale)
                                .setMinZoom(fitScale)
                                .setOverscrollDistance(0, offsetY)
                                .setZoomEnabled(true)
                                .setBoundsType(Settings.Bounds.INSIDE);
                    } else {
                        // 垂直方向居中到边界
                        fitScale = cropWidth / (float) initWidth;
                        // Short image: it is scaled so its height fills the window, and startX is
                        // half of how much the scaled width exceeds the view.
                        startX = (int) (((initWwight * fitScale) - gestureImage.getWidth()) * 0.5);
                        controller.getSettings()
                                .setMaxZoom(fitScale)
                                .setMinZoom(fitScale)
                                .setOverscrollDistance(0, startX)
                                .setZoomEnabled(true)
                                .setBoundsType(Settings.Bounds.NORMAL);
                    }
                    newHeight = (int) (controller.getSettings().getImageH() * fitScale);
                    newWidth = (int) (controller.getSettings().getImageW() * fitScale);

                    updateCropLayout(adJustModel);

                    adJustModel.setVertical(false);
                    adJustModel.setCropVertical(!adJustModel.isCropVertical());
                }

                // 设置目标位置（计算中心点）
                int targetX = 0;
                int targetY = 0;

                // When the current Y is zero the target centers horizontally, otherwise
                // vertically. Both arms of each inner test negate the half-difference, so the
                // target is always -(scaled size - view size) / 2; for example, a scaled width of
                // 2000 in a 900 view gives -550.
                if (targetState.getY() == 0) {
                    targetX = (int) ((newWidth - gestureImage.getWidth()) * 0.5);
                    if ((newWidth - gestureImage.getWidth()) > 0) {
                        targetX = -targetX;
                    } else {
                        targetX = targetX * -1;
                    }
                    targetY = 0;
                } else {
                    targetY = (int) ((newHeight - gestureImage.getHeight()) * 0.5);
                    if ((newHeight - gestureImage.getHeight()) > 0) {
                        targetY = -targetY;
                    } else {
                        targetY = targetY * -1;
                    }
                }


                // 创建目标状态
                if (adJustModel.getX() == 0 && adJustModel.getY() == 0) {
                    // With no saved pan the image is centered at the current zoom; otherwise the
                    // saved X or Y is restored at the max zoom, which the branches above set equal
                    // to fitScale.
                    targetState.set(targetX, targetY, targetState.getZoom(), 0);
                } else {
                    float zoom = controller.getSettings().getMaxZoom();
                    targetState.set(adJustModel.getX() != 0 ? adJustModel.getX() : 0, adJustModel.getY() != 0 ? adJustModel.getY() : 0, zoom, 0);
                }

                // 应用居中到边界状态
                controller.animateStateTo(targetState);
            }
        }, 50);
    }

    /**
     * Passed to VideoPlayer.load so the player can call back into the activity: it hides the cover
     * when frames appear, applies the play range, and re-shows the controls. It captures the crop
     * info read when playback started, along with the media item.
     */
    static class VideoRangeCallback implements VideoPlayer.SurVideoPlay {
        @Override
        public void hideImage() {
            LogUtil.i("====================hideImage==================");
            activity.coverImage.setVisibility(View.GONE);
        }

        @Override
        public void setSeekRange() {
            // Same range rule as seekVideo, but using the crop info captured at construction
            // instead of querying the database again.
            if (null != cropInfo) {
                long startPosition = cropInfo.videoStartPosition;
                long endPosition = cropInfo.videoEndPosition;
                activity.videoPlayer.setSeekTo(startPosition, endPosition);
            } else {
                if (media.getDuration() > 15000L) {
                    activity.videoPlayer.setSeekTo(0L, 15000L);
                } else {
                    long duration = media.getDuration();
                    activity.videoPlayer.setSeekTo(0L, duration);
                }
            }

        }

        @Override
        public void showViewsOnUiThread() {
            // Touches views, so the work is posted to the UI thread. seekVideo reads the crop
            // range from the database afresh before the cover and play button are shown.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.seekVideo(media);
                    activity.coverImage.setVisibility(View.VISIBLE);
                    activity.playButton.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * The activity reference is used to reach its player and views; the other two fields fix
         * the range rule for this particular clip.
         */
        public final AdJustPicturePreviewActivity activity;
        public final CropInfoBean cropInfo;
        public final LocalMedia media;

        public VideoRangeCallback(AdJustPicturePreviewActivity activity, CropInfoBean cropInfoBean, LocalMedia localMediaData) {
            this.activity = activity;
            this.cropInfo = cropInfoBean;
            this.media = localMediaData;
        }
    }

    /**
     * A named TypeToken that captures List<Frame> as a full generic type, so Gson can build Frame
     * elements from JSON.
     */
    static class FrameListType extends TypeToken<List<Frame>> {
        FrameListType() {
        }
    }
}
