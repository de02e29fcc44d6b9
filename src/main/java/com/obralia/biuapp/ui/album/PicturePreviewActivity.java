/*
 * Shows a full-screen preview of a list of media items with a strip of the selected ones; the
 * selected set lives in DBManager, not in memory. initData picks the preview list from
 * ImagesObservable and puts the pager on the item passed in. Each page change then re-syncs the
 * check and original buttons, the media info and the strip marks. The select and original toggles
 * write to the database and then query it again, so selectedMedia is refreshed after each action.
 * Leaving by back or send goes through onBackPressed, so applyResult sets the result code and the
 * isFinish extra before finish stops any playing video.
 */
package com.obralia.biuapp.ui.album;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.adapter.PicPreviewSelectedAdapter;
import com.obralia.biuapp.adapter.PicturePreviewAdapter;
import com.obralia.biuapp.databinding.ActivityPicturePreviewBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.entity.ImagesObservable;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.utils.DataUtils;
import com.obralia.biuapp.utils.FileUtils;
import com.obralia.biuapp.utils.MediaUtils;
import com.obralia.biuapp.utils.PictureMimeType;
import com.obralia.biuapp.utils.StatusBarUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.video.UIUtil;
import com.obralia.biuapp.video.VideoEditActivity;
import com.obralia.biuapp.widget.EditVideoDialog;
import com.obralia.biuapp.widget.PreviewViewPager;

import java.io.File;
import java.util.List;

public class PicturePreviewActivity extends BaseActivity<ActivityPicturePreviewBinding> implements PicturePreviewAdapter.OnCallBackActivity, View.OnClickListener {
    /**
     * The last snapshot of selected media read from DBManager. Most paths query it again before
     * deciding; the edit-icon click reads this cached copy.
     */
    public List<LocalMedia> selectedMedia;
    /**
     * The items shown in the pager, taken from the shared data or the preview data of
     * ImagesObservable. Pager positions index into this list.
     */
    public List<LocalMedia> previewMediaList;
    public PreviewViewPager previewPager;
    public TextView sendCountText;
    public TextView checkButton;
    public TextView originalButton;
    public TextView originalSizeText;
    public TextView titleText;
    public LinearLayout bottomLayout;
    public View bottomBarView;
    public View editBarView;
    public ImageView editVideoView;
    public ImageView checkIcon;
    public RecyclerView selectedRecyclerView;
    public PicPreviewSelectedAdapter selectedAdapter;
    public PicturePreviewAdapter previewAdapter;
    public int startPosition;
    /**
     * True when the last refreshSelectedList found no selected media.
     */
    public boolean emptyList = true;
    /**
     * The code passed to setResult; it stays 1 unless the send button sets it to 100.
     */
    public int resultCode = 1;
    /**
     * Sent back as the isFinish extra; it becomes true only when the send button is used.
     */
    public boolean sendRequested;
    /**
     * Read from the selectedframe extra; while it is true the send button only shows a warning.
     */
    public boolean selectedFrameMode = false;
    /**
     * The pager position of the previous onPageSelected. It starts at -1, so the first selection
     * always counts as a change and stops video.
     */
    public int lastPosition = -1;
    public Animation animIn;
    public EditVideoDialog editVideoDialog;

    @Override
    public ActivityPicturePreviewBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPicturePreviewBinding.inflate(inflater);
    }

    @Override
    public void initView() {
        // Caches the bound views in fields whose names do not always match the binding: checkIcon
        // is the title bar back image, and bottomBarView is the check button.
        previewPager = binding.previewPager;
        checkIcon = binding.titleBar.leftBackImage;
        checkButton = binding.check;
        titleText = binding.selected;
        bottomBarView = binding.checkButton;
        bottomLayout = binding.selectBar;
        selectedRecyclerView = binding.gallery;
        originalSizeText = binding.original;
        originalButton = binding.checkOriginal;
        editBarView = binding.editVideo;
        editVideoView = binding.editVideoIcon;
        sendCountText = binding.sendPhotos;
        // Each clickable view routes to onClick, which dispatches on the view id.
        binding.originalButton.setOnClickListener(this);
        binding.sendPhotos.setOnClickListener(this);
        binding.checkButton.setOnClickListener(this);
        binding.titleBar.leftBackImage.setOnClickListener(this);
        binding.leftBack.setOnClickListener(this);
        binding.editVideoIcon.setOnClickListener(this);

        // A shared pop-in animation played on the check and original buttons when they become
        // selected.
        animIn = AnimationUtils.loadAnimation(this, R.anim.picture_anim_modal_in);
        // The selected strip scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecyclerView.setLayoutManager(layoutManager);
        selectedAdapter = new PicPreviewSelectedAdapter(this, null, previewMediaList);
        selectedRecyclerView.setAdapter(selectedAdapter);
        previewAdapter = new PicturePreviewAdapter(this, this);

        // Tapping a thumbnail in the strip moves the pager to the same item, found with
        // DataUtils.indexOfMedia in the preview list. The page change listener then updates the
        // buttons and marks.
        selectedAdapter.setOnItemClickListener(new PicPreviewSelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, LocalMedia media, View v) {
                int currentPosition = DataUtils.indexOfMedia(previewMediaList, media);
                previewPager.setCurrentItem(currentPosition);
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // selectedpic names the item to open on; share chooses whether the preview list comes from
        // the shared data or the stored preview data.
        LocalMedia sharedMedia = intent.getParcelableExtra("selectedpic");
        selectedFrameMode = intent.getBooleanExtra("selectedframe", false);
        boolean isExternal = intent.getBooleanExtra("share", false);
        if (isExternal) {
            previewMediaList = ImagesObservable.getInstance().getShareData();
        } else {
            previewMediaList = ImagesObservable.getInstance().readPreviewMediaData();
        }
        // The pager starts on the index of the passed item within previewMediaList.
        startPosition = DataUtils.indexOfMedia(previewMediaList, sharedMedia);
        // These calls load selectedMedia from DBManager, and the loop below relies on that list.
        updateSendCount();
        refreshSelectedList();
        scrollToMedia(sharedMedia);
        previewAdapter.bindData(previewMediaList);
        previewPager.setAdapter(previewAdapter);
        previewPager.setCurrentItem(startPosition);
        updateCheckState(sharedMedia);
        showMediaInfo(sharedMedia);
        // Clears the checked flag on every selected entry, then marks only the entry matching the
        // opening item, so the strip highlights the page being shown.
        int size = selectedMedia.size();
        for (int i = 0; i < size; i++) {
            LocalMedia media = selectedMedia.get(i);
            media.setChecked(false);
        }
        int index = DataUtils.indexOfMedia(selectedMedia, sharedMedia);
        if (index >= 0) {
            LocalMedia currentMedia = selectedMedia.get(index);
            currentMedia.setChecked(true);
        }
        previewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stops playback only when the page really changed; because lastPosition starts at
                // -1, the first callback always stops it.
                if (previewAdapter != null && lastPosition != position) {
                    previewAdapter.stopVideo();
                }
                LocalMedia media = previewAdapter.getItem(position);
                // A null item leaves both the screen and lastPosition unchanged.
                if (null == media) {
                    return;
                }
                updateCheckState(media);
                showMediaInfo(media);
                updateSelectedMarks(media);
                lastPosition = position;
            }
        });

        // Confirming the dialog opens the video editor for the current page, the same path the
        // edit icon takes.
        editVideoDialog = new EditVideoDialog(this);
        editVideoDialog.setClickListener(new EditVideoDialog.OnEditVideoClickListener() {
            @Override
            public void onConfirm() {
                launchVideoEdit();
            }
        });
    }

    /**
     * Looks up the stored copy of the item in DBManager; a non-null result is how the screen
     * decides that an item is selected.
     */
    public LocalMedia findLocalMedia(LocalMedia localMedia) {
        return DBManager.getInstance().getLocalMedia(localMedia);
    }

    public final void scrollToMedia(LocalMedia selectedMedia) {
        if (null == selectedMedia) {
            return;
        }
        // The index is taken in the full selection from DBManager, the same list the strip shows.
        // Index 0 needs no scroll and -1 means the item is not selected, so only positive values
        // scroll. The adapter still receives the index as its current position, including -1.
        List localMediaList = DBManager.getInstance().queryAllLocalMedia();
        int index = DataUtils.indexOfMedia(localMediaList, selectedMedia);
        if (index > 0) {
            selectedRecyclerView.scrollToPosition(index);
        }
        selectedAdapter.setCurrentPosition(index);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    public final void updateSelectedMarks(LocalMedia selectedMedia) {
        if (selectedAdapter == null) {
            return;
        }
        // Walks the strip and checks only the entries matching the given media, unchecking the
        // rest.
        int size = selectedAdapter.getItemCount();
        if (size <= 0) {
            return;
        }
        boolean needRefresh = false;
        for (int i = 0; i < size; i++) {
            LocalMedia media = selectedAdapter.getItem(i);
            if (null == media) {
                continue;
            }
            if (TextUtils.isEmpty(media.getPath())) {
                continue;
            }
            boolean previousChecked = media.isChecked();
            boolean currentChecked = false;
            // A non-zero id matches by path or by id; id 0 falls back to the path alone. For
            // example, an entry with id 5 and a different path still matches an item with id 5.
            if (selectedMedia.getId() != 0) {
                if (media.getPath().equals(selectedMedia.getPath()) || media.getId() == selectedMedia.getId()) {
                    currentChecked = true;
                }
            } else {
                currentChecked = media.getPath().equals(selectedMedia.getPath());
            }
            // needRefresh stays true once any entry flips its checked flag. The adapter is redrawn
            // and scrolled only when a mark actually moved.
            if (!needRefresh) {
                needRefresh = (previousChecked && !currentChecked) || (!previousChecked && currentChecked);
            }
            media.setChecked(currentChecked);
        }
        if (needRefresh) {
            selectedAdapter.notifyDataSetChanged();
            scrollToMedia(selectedMedia);
        }
    }

    @Override
    public void finish() {
        // Stops video before closing, then plays the exit animation instead of the default
        // transition.
        if (previewAdapter != null) {
            previewAdapter.stopVideo();
        }
        super.finish();
        overridePendingTransition(0, R.anim.picture_anim_exit);
    }

    public void toggleSelect() {
        // Queries the selection again so the size limit below sees the current database state.
        selectedMedia = DBManager.getInstance().queryAllLocalMedia();
        if (previewAdapter.getSize() <= 0) {
            return;
        }
        LocalMedia media = previewAdapter.getItem(previewPager.getCurrentItem());
        String preMediaRealPath = media.getRealPath();
        // The limit of 20 applies only to adding; an item that is already checked can still be
        // unchecked when the selection is full.
        if (this.selectedMedia.size() >= 20 && !checkButton.isSelected()) {
            String maxMsg = getString(R.string.picture_message_max_num, 20);
            showToast(PicturePreviewActivity.this, maxMsg);
            return;
        }
        // An item whose real path is set but no longer exists on disk cannot be selected. The
        // toast text depends on its mime type.
        if (!TextUtils.isEmpty(preMediaRealPath) && !new File(preMediaRealPath).exists()) {
            String str = PictureMimeType.getMissingFileTip(this, media.getMimeType());
            showToast(PicturePreviewActivity.this, str);
            return;
        }
        if (!checkButton.isSelected()) {
            checkButton.setSelected(true);
            checkButton.startAnimation(animIn);
            // Missing dimensions are measured before the item is stored, after orientation is set
            // to -1. Content paths are parsed as a Uri and others are read as a file path, and
            // video and image use different readers. For a mime type that is neither, the size
            // stays 0 by 0.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                media.setOrientation(-1);
                int[] imageSize = new int[2];
                if (PictureMimeType.isContent(media.getPath())) {
                    if (PictureMimeType.isVideo(media.getMimeType())) {
                        imageSize = MediaUtils.getVideoSizeFromUri(this, Uri.parse(media.getPath()));
                    } else if (PictureMimeType.isImage(media.getMimeType())) {
                        imageSize = MediaUtils.getImageSize(this, Uri.parse(media.getPath()));
                    }
                } else {
                    if (PictureMimeType.isVideo(media.getMimeType())) {
                        imageSize = MediaUtils.getVideoSizeFromPath(media.getPath());
                    } else if (PictureMimeType.isImage(media.getMimeType())) {
                        imageSize = MediaUtils.getExifImageSize(media.getPath());
                    }
                }
                media.setWidth(imageSize[0]);
                media.setHeight(imageSize[1]);
            }
            // The item is written to DBManager before setMediaChecked, which reloads the strip
            // from the database.
            DBManager.getInstance().insertOrUpdateLocalMedia(media);
            setMediaChecked(true, media);
        } else {
            // Unselecting also clears the original button; setMediaChecked clears the original
            // flag on the item itself.
            checkButton.setSelected(false);
            originalButton.setSelected(false);
            //被选中后点击未选中
            if (DBManager.getInstance().queryLocalMedia(media)) {
                DBManager.getInstance().deleteLocalMedia(media);
                setMediaChecked(false, media);
            }
        }
        // The count is read again from the database after either branch.
        updateSendCount();
    }

    public void updateCheckState(LocalMedia media) {
        // The check button shows whether the item is stored, and the original button shows the
        // stored copy's original flag, not the in-memory item's. With a non-empty pager and a null
        // item, both buttons keep their state; with an empty pager, both are cleared.
        boolean isOriginal = false;
        if (previewAdapter.getSize() > 0) {
            if (media != null) {
                LocalMedia localMedia = findLocalMedia(media);
                checkButton.setSelected(localMedia != null);
                if (localMedia!=null) {
                    Log.i(TAG, "onImageChecked: " + localMedia.getSize()+"----"+localMedia.getIsOriginal()+"---"+localMedia.isOriginal());
                }
                if (localMedia != null && localMedia.isOriginal()) {
                    isOriginal = true;
                }
                originalButton.setSelected(isOriginal);
            }
            return;
        }
        checkButton.setSelected(false);
        originalButton.setSelected(false);
    }

    public void toggleOriginal() {
        // Applies the same query, empty-pager check, limit and missing-file rules as toggleSelect.
        // The limit is tested against the check button, so an already selected item can still
        // switch original mode at 20.
        selectedMedia = DBManager.getInstance().queryAllLocalMedia();
        if (previewAdapter.getSize() <= 0) {
            return;
        }
        LocalMedia media = previewAdapter.getItem(previewPager.getCurrentItem());
        String preMediaRealPath = media.getRealPath();
        if (this.selectedMedia.size() >= 20 && !checkButton.isSelected()) {
            String maxMsg = getString(R.string.picture_message_max_num, 20);
            showToast(PicturePreviewActivity.this, maxMsg);
            return;
        }
        //点击原图如果需要编辑处理
        if (PictureMimeType.isVideo(media.getMimeType())) {
            // Turning original on for a video whose duration is above 15995 opens the edit dialog
            // instead and changes nothing.
            if (!originalButton.isSelected() && media.getDuration() > 15995) {
                showEditVideoDialog();
                return;
            }
        }
        if (!TextUtils.isEmpty(preMediaRealPath) && !new File(preMediaRealPath).exists()) {
            String str = PictureMimeType.getMissingFileTip(this, media.getMimeType());
            showToast(PicturePreviewActivity.this, str);
            return;
        }
        // Turning original on also selects the item if needed. It then measures the item the same
        // way as toggleSelect and stores it with the original flag set.
        if (!originalButton.isSelected()) {
            if (!checkButton.isSelected()) {
                checkButton.setSelected(true);
                checkButton.startAnimation(animIn);
            }
            media.setOriginal(true);
            originalButton.setSelected(true);
            originalButton.startAnimation(animIn);
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                media.setOrientation(-1);
                int[] imageSize = new int[2];
                if (PictureMimeType.isContent(media.getPath())) {
                    if (PictureMimeType.isVideo(media.getMimeType())) {
                        imageSize = MediaUtils.getVideoSizeFromUri(this, Uri.parse(media.getPath()));
                    } else if (PictureMimeType.isImage(media.getMimeType())) {
                        imageSize = MediaUtils.getImageSize(this, Uri.parse(media.getPath()));
                    }
                } else {
                    if (PictureMimeType.isVideo(media.getMimeType())) {
                        imageSize = MediaUtils.getVideoSizeFromPath(media.getPath());
                    } else if (PictureMimeType.isImage(media.getMimeType())) {
                        imageSize = MediaUtils.getExifImageSize(media.getPath());
                    }
                }
                media.setWidth(imageSize[0]);
                media.setHeight(imageSize[1]);
            }
            DBManager.getInstance().insertOrUpdateLocalMedia(media);
            setMediaChecked(true, media);
        } else {
            // Turning original off keeps the item selected and only rewrites its flag in the
            // database.
            media.setOriginal(false);
            originalButton.setSelected(false);
            DBManager.getInstance().insertOrUpdateLocalMedia(media);
        }
        updateSendCount();
    }

    public void setMediaChecked(boolean checked, LocalMedia media) {
        // Unchecking also clears the original flag. If the database then holds no selected media,
        // the screen goes back, which sets the result and finishes.
        if (checked) {
            media.setChecked(true);
        } else {
            media.setChecked(false);
            media.setOriginal(false);
            if (DBManager.getInstance().queryAllLocalMediaSize() == 0) {
                goBack();
            }
        }
        // The count is taken before the reload; the strip scrolls to the item only if it held more
        // than 5 entries, for example 6 before one was removed.
        int oldSize = selectedAdapter.getItemCount();
        refreshSelectedList();
        if (oldSize > 5) {
            scrollToMedia(media);
        }
    }

    public final void showMediaInfo(LocalMedia media) {
        // Videos with a duration above 2999 show the edit icon, and the edit bar stays hidden in
        // every case. Only images update the original size text, formatted from the item's size.
        if (PictureMimeType.isVideo(media.getMimeType())) {
            if (media.getDuration() > 2999) {
                editVideoView.setVisibility(View.VISIBLE);
            } else {
                editVideoView.setVisibility(View.GONE);
            }
            editBarView.setVisibility(View.GONE);
        } else {
            editVideoView.setVisibility(View.GONE);
            editBarView.setVisibility(View.GONE);
            String strLength = String.format(getString(R.string.picture_original_image), FileUtils.formatFileSize(this, media.getSize()));
            originalSizeText.setText(strLength);
        }
    }

    public final void refreshSelectedList() {
        // Reloads the selection and resizes the pager around the strip. Layout params of -1 by -1
        // fill the parent, with a 70 dp top margin and a 180 dp bottom margin while the strip is
        // shown. When nothing is selected the strip is gone and the bottom margin is 100 dp.
        selectedMedia = DBManager.getInstance().queryAllLocalMedia();
        if (selectedMedia.size() > 0) {
            emptyList = false;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.setMargins(0, UIUtil.dp2px(this, 70), 0, UIUtil.dp2px(this, 180));
            previewPager.setLayoutParams(lp);
            selectedRecyclerView.setVisibility(View.VISIBLE);

            // The strip gets the fresh list and then scrolls to the item on the current page.
            selectedAdapter.setNewData(selectedMedia);
            LocalMedia media = previewAdapter.getItem(previewPager.getCurrentItem());
            scrollToMedia(media);
        } else {
            emptyList = true;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.setMargins(0, UIUtil.dp2px(this, 70), 0, UIUtil.dp2px(this, 100));
            previewPager.setLayoutParams(lp);
            selectedRecyclerView.setVisibility(View.GONE);

        }
    }

    public final void updateSendCount() {
        selectedMedia = DBManager.getInstance().queryAllLocalMedia();
        // The send label is formatted with the selection count. At zero it is hidden with
        // INVISIBLE, which keeps its space in the layout.
        String str = String.format(getString(R.string.preview_send), selectedMedia.size());
        if (selectedMedia.size() == 0) {
            sendCountText.setVisibility(View.INVISIBLE);
        } else {
            sendCountText.setVisibility(View.VISIBLE);
            sendCountText.setText(str);
        }
    }

    public void showEditVideoDialog() {
        editVideoDialog.show();
    }

    public final void launchVideoEdit() {
        // Opens the editor on the current pager item with request code 1001.
        int currentPosition = previewPager.getCurrentItem();
        VideoEditActivity.startForResult(
                this,
                previewMediaList.get(currentPosition),
                1001
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch tests the returned result code against 1001. setMediaChecked with true only
        // flags the item and reloads the strip from DBManager, so the strip shows whatever the
        // database holds after editing.
        if (resultCode == 1001) {
            int currentPosition = previewPager.getCurrentItem();
            LocalMedia currentMedia = previewMediaList.get(currentPosition);
            setMediaChecked(true, currentMedia);

            checkButton.setSelected(true);
            checkButton.startAnimation(animIn);

            previewAdapter.stopVideo();
            updateSendCount();
            selectedAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so the caller receives it.
        applyResult();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive too fast are ignored.
        if (SystemUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_send_photos:
                // Sending sets result code 100 and the isFinish flag, then leaves through
                // onBackPressed.
                if (!selectedFrameMode) {
                    resultCode = 100;
                    sendRequested = true;
                    onBackPressed();
                } else {
                    showToast(PicturePreviewActivity.this, getString(R.string.unDevicehWarn));
                }
                break;
            case R.id.btnCheck:
                toggleSelect();
                break;
            case R.id.pictureLeftBack:
            case R.id.pictureLeftBack_1:
                onBackPressed();
                break;
            case R.id.btnOriginal:
                toggleOriginal();
                break;
            case R.id.iv_edit_video:
                // Unlike the toggles, this check uses the cached selectedMedia instead of querying
                // the database again.
                if (selectedMedia.size() >= 20 && !checkButton.isSelected()) {
                    String maxMsg = getString(R.string.picture_message_max_num, 20);
                    showToast(PicturePreviewActivity.this, maxMsg);
                    return;
                } else {
                    launchVideoEdit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground.
        if (previewAdapter != null) {
            previewAdapter.pauseVideo();
        }
    }

    @Override
    public void onResume() {
        // The light status bar is applied again on every resume.
        StatusBarUtils.setLightStatusBar(this, true);
        super.onResume();
    }

    public final void applyResult() {
        // Returns resultCode, which is 1 by default or 100 after send, with sendRequested as the
        // isFinish extra.
        Log.i(TAG, "updateResult: " + resultCode + "===" + sendRequested);
        Intent intent = new Intent();
        intent.putExtra("isFinish", sendRequested);
        setResult(resultCode, intent);
    }
}
