/*
 * Lets the user pick photos and videos from device storage and send them to one or more frames
 * through a bound upload service. Picked media live in the local media table of DBManager, while
 * the chosen frames are held in selectedFrames and mirrored as JSON in DataAboutSharedPreferences
 * so syncSelectedFrames can rebuild the set. The presenter loads frames, albums and folders and
 * answers through the PhotoAlbumView callbacks. The send button opens an adjustment preview, and
 * when it returns with the adjust flag set, prepareSend starts compressAndUpload. Upload progress,
 * completion and failure come back on uploadListener, which drives the progress dialog and clears
 * the stored picks afterwards.
 */
package com.obralia.biuapp.ui.album;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.Listener.MediaAlbumContentObserver;
import com.obralia.biuapp.R;
import com.obralia.biuapp.adapter.FrameStateAdapter;
import com.obralia.biuapp.adapter.PictureGridAdapter;
import com.obralia.biuapp.databinding.ActivityPhotoAlbumBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.UploadRecord;
import com.obralia.biuapp.entity.ImageSection;
import com.obralia.biuapp.entity.ImagesObservable;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.presenters.PhotoAlbumPresenter;
import com.obralia.biuapp.presenters.PhotoAlbumView;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.utils.BarUtils;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.DataUtils;
import com.obralia.biuapp.utils.SPUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.ThreadUtils;
import com.obralia.biuapp.utils.TimeUtils;
import com.obralia.biuapp.utils.Utils;
import com.obralia.biuapp.video.UIUtil;
import com.obralia.biuapp.widget.AdJustPromptPopupWindow;
import com.obralia.biuapp.widget.CompressProgressDialog;
import com.obralia.biuapp.widget.DragSelectTouchListener;
import com.obralia.biuapp.widget.EditVideoDialog;
import com.obralia.biuapp.widget.NotifyPopWindow;
import com.obralia.biuapp.widget.PhotoAlbumFolderListPopupWindow;
import com.obralia.biuapp.widget.PictureCustomDialog;
import com.obralia.biuapp.widget.PressTipDialog;
import com.obralia.biuapp.widget.RetrySendDialog;
import com.obralia.biuapp.widget.RetryUpLoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity itself is the callback target for the picture grid, the frame strip, the folder
 * popup, the adjust prompt, the retry and edit-video dialogs, view clicks and permission results,
 * so several of the methods below are entered from those widgets rather than from the lifecycle.
 */
public class PhotoAlbumActivity extends BaseActivity<ActivityPhotoAlbumBinding> implements PhotoAlbumView,
     PictureGridAdapter.OnPictureItemClickListener, PhotoAlbumFolderListPopupWindow.OnItemClickeLister, FrameStateAdapter.OnItemClickListener,
        AdJustPromptPopupWindow.OnClickListener, RetryUpLoadDialog.OnRetryUpLoadClickListener, EditVideoDialog.OnEditVideoClickListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public RecyclerView pictureRecycler;
    public PictureGridAdapter pictureAdapter;
    public PointF touchDownPoint = new PointF();
    public LinearLayout folderAlbumLayout;
    public TextView albumTitleText;
    public RecyclerView frameRecycler;
    public ImageView framesToggleIcon;
    public RelativeLayout showFramesLayout;
    public LinearLayout framesPanel;
    public TextView sendToFramesText;
    public TextView frameCountText;
    public RelativeLayout sendBar;
    public TextView previewSendText;
    public View framesBackView;
    public TextView dateHeaderText;
    public ImageView topButton;
    public LinearLayout topBarLayout;
    public View folderMask;
    public FrameStateAdapter frameAdapter;
    /**
     * Frames whose state and status both equal "OK", ignoring case, rebuilt by showAlbums.
     * frameAdapter is built with this same list instance in initView, so it is cleared and
     * refilled in place rather than replaced.
     */
    public List<Frame> validFrames = new ArrayList<>();
    /**
     * Frames the user will send to. Both onSelectionChanged and syncSelectedFrames replace the
     * reference, and each change is written back to preferences as JSON.
     */
    public List<Frame> selectedFrames = new ArrayList<>();
    public NotifyPopWindow notifyPopup;
    public boolean isResumed;
    public String currentUserId;
    public PhotoAlbumFolderListPopupWindow folderListPopup;
    public AdJustPromptPopupWindow adjustPromptPopup;
    /**
     * Holds the "adjust" extra from the last adjustment preview result. A true value triggers the
     * send.
     */
    public boolean adjustedFlag = false;
    public PictureCustomDialog pictureDialog;
    public CompressProgressDialog compressProgressDialog;
    public DragSelectTouchListener dragSelectListener;
    public RetryUpLoadDialog retryUploadDialog;
    /**
     * Main-looper handler used to delay dialog work after service events, so posted runnables
     * touch views on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public RetrySendDialog retrySendDialog;
    /**
     * Raw list of the picked media, re-read from DBManager before each send and in several
     * callbacks, so it matches the database at the moment it is used.
     */
    public List selectedMediaList;
    public EditVideoDialog editVideoDialog;
    public PressTipDialog pressTipDialog;
    /**
     * Built on mainHandler. registerMediaObserver registers it for the image and video URIs below,
     * and onDestroy unregisters it and sets it to null.
     */
    public MediaAlbumContentObserver mediaObserver = new MediaAlbumContentObserver(mainHandler);
    public Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public PhotoAlbumPresenter presenter;
    public UploadService uploadService;
    /**
     * Frame id from the "frame" intent extra, parsed as a double. It is compared as a long in
     * showAlbums and passed on as text by concatenation, so an extra of "12" becomes 12.0 and is
     * forwarded as "12.0".
     */
    public double frameId = 0;
    // The frame passed in via the intent is preselected only once
    public boolean isFirstFrameSelection = true;
    // Frame list sizes: a frame's width and the space after it
    public int itemWidth;
    public int rightMargrgin;


    /**
     * Counts the picked media in the database, shows the send bar only when the count is above
     * zero, and puts the count into the preview-send label.
     */
    private void refreshSendBar() {
        int localMediaSize = DBManager.getInstance().queryAllLocalMediaSize();
        if (localMediaSize > 0) {
            sendBar.setVisibility(View.VISIBLE);
        } else {
            sendBar.setVisibility(View.GONE);
        }
        previewSendText.setText(String.format(getString(R.string.preview_send, localMediaSize)));
    }

    /**
     * Reloads all albums with a true flag, unlike the initial load and the folder loads, which
     * pass false. scheduleMediaRefresh posts it after media store changes.
     */
    public Runnable mediaChangeRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i("private Runnable mMediaAlbumChange = new Runnable()");
            presenter.loadAlbums(PhotoAlbumActivity.this, true);
        }
    };


    /**
     * On connection, keeps the service and registers uploadListener under the "LOCAL" key. The
     * same key is used to remove the listener on back, on finish paths and in onDestroy.
     */
    public ServiceConnection uploadConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UploadService.LocalBinder binder = (UploadService.LocalBinder) service;
            uploadService = binder.getService();
            uploadService.addListener("LOCAL", uploadListener);
            // One second after binding, checks whether an earlier send left media and an upload
            // record behind and offers to retry it.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRetrySendDialog();
                }
            }, 1000);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {


        }
    };

    /**
     * Upload callbacks may arrive off the main thread. Progress and failure switch to it with
     * runOnUiThread, while completion and per-item results are posted to mainHandler with a 100 ms
     * delay.
     */
    public UploadService.OnDataUpdateListener uploadListener = new UploadService.OnDataUpdateListener() {

        @Override
        public void onUploadProgress(int currentPositon, int totalCount, int selectedMediaCount) {
            // The pair picks the dialog method. When the second value is exactly 100 more than the
            // first, for example 20 and 120, updateProgress is used, otherwise updateSendProgress.
            // Updates are dropped while the dialog is missing or hidden.
            final int[] position = DataUtils.createPositionPair(currentPositon, selectedMediaCount, totalCount);
            PhotoAlbumActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        Log.i(TAG, "compressProgress: " + position[0] + "----" + position[1]);
                        if (position[1] == (position[0] + 100)) {
                            compressProgressDialog.updateProgress(position[0], position[1]);
                        } else {
                            compressProgressDialog.updateSendProgress(position[0], position[1]);
                        }

                    }
                }
            });


        }

        @Override
        public void onUploadFailure(FrameSdkException e) {
            PhotoAlbumActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        compressProgressDialog.dismiss();
                    }
                    // The warning text comes from getUploadErrorMessage, which maps known SDK
                    // error codes to messages.
                    showWarning(PhotoAlbumActivity.this, getUploadErrorMessage(e));
                }
            });


        }

        @Override
        public void onUploadComplete(List<UploadResult> successFileList) {


            // After all files are done, the code dismisses the dialog, caches the compressed path
            // per frame, refreshes cloud status, wipes the stored picks and shows the result
            // popup.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, " public void onAllDone(int totalFileCnt) ");
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        compressProgressDialog.dismiss();
                        Log.i(TAG, " public void onAllDone(int totalFileCnt) dismiss");
                    } else {
                        Log.i(TAG, " public void onAllDone(int totalFileCnt) no need dismiss");
                    }
                    // TextUtils.isEmpty is true for null and for "", so the cache is written only
                    // when the presenter produced a path. Each selected frame's id, as a string,
                    // is used as the key.
                    if (!TextUtils.isEmpty(presenter.compressedPath)) {
                        for (Frame f : selectedFrames) {
                            SPUtils.setBase64Bmp(String.valueOf(f.getFrameId()), presenter.compressedPath);
                        }
                    }

                    presenter.updateCloudStatus(PhotoAlbumActivity.this);
                    // Passing false keeps the stored frame selection, so the same frames stay
                    // chosen for the next send.
                    resetAlbumState(false);
                    showUploadNotify(successFileList);
                }
            }, 100);

        }

        @Override
        public void onItemDone(UploadResult uploadResult) {
            // Shows the done and failed counts in the retry dialog unless it is already open. Any
            // exception while doing so is printed and ignored, and cloud status is refreshed
            // either way.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        compressProgressDialog.dismiss();
                    }
                    try {
                        if (retryUploadDialog != null && (!retryUploadDialog.isShowing())) {
                            if (PhotoAlbumActivity.this != null)
                                retryUploadDialog.showResult(uploadResult.doneFileCnt, uploadResult.failedList.size());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    presenter.updateCloudStatus(PhotoAlbumActivity.this);
                }
            }, 100);


        }
    };

    /**
     * Clears the picked media, cropped videos and this user's upload records, then resyncs frames
     * and reloads the grid. The first refreshSendBar runs before the deletes, but reloadGridData
     * refreshes the bar again afterwards, so the bar ends up matching the emptied table.
     */
    private void resetAlbumState(boolean removeFrameCache) {
        refreshSendBar();
        DBManager.getInstance().deleteAllLocalMedia();
        DBManager.getInstance().delAllCropVideo();
        // Only a true argument blanks the stored frame JSON, and all three calls in this class
        // pass false.
        if (removeFrameCache)
            DataAboutSharedPreferences.getInstance(this).setFramesata("");
        // Upload records are scoped by the logged-in email held in currentUserId.
        DBManager.getInstance().deleteAllUploadRecord(currentUserId);
        syncSelectedFrames();
        reloadGridData();
    }

    /**
     * Replaces the grid contents with the shared ImagesObservable data and refreshes the send bar.
     * onStart also calls it, so the grid is rebuilt each time the screen becomes visible.
     */
    private void reloadGridData() {
        List<ImageSection> gridData = ImagesObservable.getInstance().getGridData();
        pictureAdapter.setNewData(gridData);
        refreshSendBar();
    }

    /**
     * When exactly one valid frame exists and it is OK in both state and status, it becomes the
     * only selection and is persisted. The stored JSON list is then added, the result is filtered
     * against validFrames by Utils.filterSelectedFrames, and the filtered list is saved and pushed
     * to frameAdapter.
     */
    private void syncSelectedFrames() {
        if (validFrames.size() == 1) {
            Frame frame = validFrames.get(0);
            if (null != frame && "OK".equalsIgnoreCase(frame.getState()) && "OK".equalsIgnoreCase(frame.getStatus())) {
                selectedFrames.clear();
                selectedFrames.add(frame);
                DataAboutSharedPreferences.getInstance(this).setFramesata(new Gson().toJson(selectedFrames));
            }
        }
        // Gson returns null for an empty string, which is what initData stores at start, hence the
        // null check before adding.
        List<Frame> cachedFrames = new Gson().fromJson(DataAboutSharedPreferences.getInstance(this).getFramesata(), new TypeToken<List<Frame>>() {
        }.getType());
        if (null != cachedFrames) {
            selectedFrames.addAll(new Gson().fromJson(DataAboutSharedPreferences.getInstance(this).getFramesata(), new TypeToken<List<Frame>>() {
            }.getType()));
        }
        // Replaces the list reference with the filtered result, so code holding the old list will
        // not see later changes.
        selectedFrames = Utils.filterSelectedFrames(validFrames, selectedFrames);
        DataAboutSharedPreferences.getInstance(this).setFramesata(new Gson().toJson(selectedFrames));
        frameAdapter.updateFrames(validFrames, selectedFrames);
    }

    /**
     * Offers to resume an unfinished send. It is skipped while the progress dialog is showing, and
     * needs both leftover picked media and at least one upload record for this user. Any open
     * retry dialog is dismissed and a new one is built.
     */
    private void showRetrySendDialog() {
        Log.i(TAG, "queryTask: ");
        if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
            return;
        }
        final List<LocalMedia> localMedia = DBManager.getInstance().queryAllLocalMedia();
        final List<UploadRecord> uploadRecords = DBManager.getInstance().queryAllUploadRecord(currentUserId);
        if (localMedia.size() > 0 && uploadRecords.size() > 0) {
            if (retrySendDialog != null && retrySendDialog.isShowing()) {
                retrySendDialog.dismiss();
            }
            retrySendDialog = new RetrySendDialog(this);
            retrySendDialog.setRetrySendListener(new RetrySendDialog.OnRetrySendClickListener() {
                @Override
                public void onCancelClick() {
                    // Declining wipes the leftover picks and upload records but keeps the frame
                    // selection.
                    resetAlbumState(false);
                }

                @Override
                public void onConfirmClick() {
                    // Only the first upload record is removed before the stored media are sent
                    // again.
                    DBManager.getInstance().deleteUploadRecord(uploadRecords.get(0));
                    selectedMediaList = DBManager.getInstance().queryAllLocalMedia();
                    prepareSend();
                }
            });
            retrySendDialog.show();
        }


    }

    /**
     * Sends only when media are picked and at least one frame is selected, and otherwise shows the
     * matching warning. With media and frames present it starts the progress dialog at 0 of N and
     * hands everything to the presenter under the "LOCAL" tag.
     */
    private void prepareSend() {
        Log.i(TAG, "readySend: " + selectedMediaList.size());
        if (selectedMediaList != null && selectedMediaList.size() > 0) {
            if (selectedFrames != null && selectedFrames.size() > 0) {
                // The dialog is started only when it exists and is not already showing, but
                // compressAndUpload runs in both cases.
                if (compressProgressDialog != null && !compressProgressDialog.isShowing()) {
                    compressProgressDialog.showForMedia(selectedMediaList, selectedFrames.size());
                    compressProgressDialog.updateCompressProgress(0, selectedMediaList.size());
                }
                presenter.compressAndUpload(this, uploadService, currentUserId, selectedMediaList, selectedFrames, "LOCAL");
            } else
                showWarning(this, getString(R.string.unDevicehWarn));
        } else
            showWarning(this, getString(R.string.unPublishWarn));
    }

    /**
     * Shows at most one prompt at a time: a call while one is open returns at once. Any exception
     * while building the dialog is printed and swallowed.
     */
    public void showPromptDialog(Context context, String content) {

        try {
            if (pictureDialog != null && pictureDialog.isShowing()) {
                return;
            }
            pictureDialog = new PictureCustomDialog(context, R.layout.picture_prompt_dialog);
            TextView btnOk = (TextView) pictureDialog.findViewById(R.id.btnOk);
            TextView tvContent = (TextView) pictureDialog.findViewById(R.id.tv_content);
            tvContent.setText(content);
            btnOk.setOnClickListener(view -> onPromptDismiss(view));
            pictureDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onPromptDismiss(View mView) {
        pictureDialog.dismiss();
    }

    /**
     * Starts from the network error text. Code 11010 maps to the not-bound message, and any other
     * code uses Utils.getErrorMessage when that returns non-empty text. For example, code 11010
     * gives not_found_bind.
     */
    public final String getUploadErrorMessage(FrameSdkException e) {
        String errorMessage = getString(R.string.network_error);
        if (e != null && e.getCode() == 11010) {
            errorMessage = getString(R.string.not_found_bind);
        } else if (!TextUtils.isEmpty(Utils.getErrorMessage(this, e.getCode())))
            errorMessage = Utils.getErrorMessage(this, e.getCode());
        return errorMessage;
    }


    /**
     * Dismisses the progress dialog, shows the upload results popup and hides it again after two
     * seconds if it is still showing.
     */
    public void showUploadNotify(List successFileList) {

        if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
            compressProgressDialog.dismiss();
        }
        notifyPopup.showUploadResults(this, successFileList);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notifyPopup != null && notifyPopup.isShowing()) {
                    notifyPopup.dismiss();
                }
            }
        }, 2000);

    }


    /**
     * Receives the frame list from the presenter. It rebuilds validFrames in place, preselects the
     * frame named by the intent once, and then resyncs the selection.
     */
    @Override
    public void showAlbums(List list) {
        validFrames.clear();
        for (Frame f : (List<Frame>) list) {
            // isFirstFrameSelection makes this preselection run only once per activity. With
            // frameId 12.0, longValue is 12, so the frame with id 12 is added to selectedFrames.
            if (isFirstFrameSelection && f.getFrameId() == Double.valueOf(frameId).longValue()){
                selectedFrames.add(f);
                isFirstFrameSelection = false;
            }
            if (null != f && "OK".equalsIgnoreCase(f.getState()) && "OK".equalsIgnoreCase(f.getStatus())) {
                validFrames.add(f);
            }
        }

        // With no usable frame there is nothing to send to, so the screen closes. finish only
        // schedules the close, so syncSelectedFrames below still runs.
        if (validFrames.size() == 0) {
            showToast(this, getString(R.string.no_send_frame));
            if (uploadService != null)
                uploadService.removeListener("LOCAL", uploadListener);
            finish();
        }
        syncSelectedFrames();

    }

    /**
     * Runs the setup in order: observer, cleared frame cache, intent frame id, presenter, user id
     * and a frame-state request. Albums are then loaded if album permissions are granted, and
     * otherwise requested or explained. Binding the upload service comes last.
     */
    @Override
    public void initData() {
        registerMediaObserver();
        // Clearing the stored frame JSON makes every visit start without a cached selection.
        DataAboutSharedPreferences.getInstance(this).setFramesata("");
        frameId = Double.valueOf(getIntent().hasExtra("frame") ? getIntent().getStringExtra("frame") : "0");
        // The count label is preset to 1, matching the "send to 1 frame" label set in initView.
        frameCountText.setText("1");
        presenter = new PhotoAlbumPresenter(this);
        presenter.attachView(this);
        currentUserId = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
        presenter.loadFrameStates(currentUserId);
        if (BaseActivity.hasPermissions(this, Utils.getAlbumPermissions())) {
            showLoading( R.style.CustomProgressDialoglight);
            presenter.loadAlbums(this, false);
        } else {
            // permission stays true only if the system would show a rationale for every album
            // permission. On first launch the rationale is false, but isPhotoWallFirstPermission
            // still allows the request. Later, a false rationale with that flag cleared leads to
            // the settings dialog.
            boolean permission = true;
            for (String per : Utils.getAlbumPermissions()) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                    permission = false;
                }
            }
            if (permission || SPUtils.isPhotoWallFirstPermission()) {
                // Request code 123. onRequestPermissionsResult below clears the first-request flag
                // whatever the outcome.
                ActivityCompat.requestPermissions(this, Utils.getAlbumPermissions(),
                        123);
                showPermissionTip(binding.getRoot(), getString(R.string.read_permission_key) + "\n" + getString(R.string.album_permission_explanation));
            } else {
                showPermissionSettingDialog(this, getString(R.string.album_permission_explanation) + "\n" + getString(R.string.permissions));
            }

        }
        // BIND_AUTO_CREATE creates the service if needed, and uploadConnection receives it
        // asynchronously, so uploadService is null until then.
        bindService(new Intent(this, UploadService.class),
                uploadConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Converts compression progress into a pair sized against the current selection and passes it
     * to the dialog. Any exception while doing so is printed and ignored.
     */
    @Override
    public void showProgress(int progress) {
        try {

            int[] position = DataUtils.createSizePair(progress, selectedMediaList.size());
            Log.i(TAG, "compressProgress: " + position[0] + "---" + position[1]);
            compressProgressDialog.updateCompressProgress(position[0], position[1]);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns at once when both the photo and the video hints have already been prompted.
     * Otherwise it sets the tip mode for the picked type if that type's hint has not been shown,
     * with true meaning video.
     */
    @Override
    public void showFirstSelectHint(boolean isVideo) {
        LogUtil.i("wocaonimei_","firstselectIsVideo:"+isVideo);
        if (DataAboutSharedPreferences.getInstance(this).isPressTipPrompt() && DataAboutSharedPreferences.getInstance(this).isPressTipVideoPrompt()) {
            return;
        }
        if (isVideo) {
            if (!DataAboutSharedPreferences.getInstance(this).isPressTipVideoPrompt()) {
                pressTipDialog.setTipMode(true);
            }
        } else {
            if (!DataAboutSharedPreferences.getInstance(this).isPressTipPrompt()) {
                pressTipDialog.setTipMode(false);
            }
        }

    }

    /**
     * Called by the frame strip with the new selection. It adopts the list, updates the counter
     * and the "send to N frames" label, and persists the list as JSON.
     */
    @Override
    public void onSelectionChanged(List<Frame> frames) {
        selectedFrames = frames;
        frameCountText.setText(frames.size() + "");
        DataAboutSharedPreferences.getInstance(this).setFramesata(new Gson().toJson(selectedFrames));
        sendToFramesText.setText(String.format(getString(R.string.send_to_frames), frames.size()));
    }

    /**
     * Handles a finished media load. It refreshes the picks and the send bar, then either updates
     * the folder popup or fills the grid, and finally hides the loading spinner.
     */
    @Override
    public void showEmptyState(boolean folderChange) {
        selectedMediaList = DBManager.getInstance().queryAllLocalMedia();
        refreshSendBar();
        List<ImageSection> entity = ImagesObservable.getInstance().getGridData();
        // The screen closes only when the "photos and videos" view is empty, so an empty subfolder
        // just shows an empty grid.
        if (entity.size() == 0 && albumTitleText.getText().toString().equals(getString(R.string.photo_and_video))) {
            pictureAdapter.getEmptyView().setVisibility(View.VISIBLE);
            showToast(this, getString(R.string.empty_picture));
            if (uploadService != null)
                uploadService.removeListener("LOCAL", uploadListener);
            finish();
        }
        Log.i("LoadMedia", "loadPictureListSuccess:填充数据" + System.currentTimeMillis());
        // A true folderChange only refreshes the folder list in the popup and leaves the grid as
        // it is.
        if (folderChange) {
            folderListPopup.updateFolders(presenter.folderMap);
        } else {
            if (entity.size() > 0) {
                ImageSection imageSection = entity.get(0);
                int position = ((LinearLayoutManager) pictureRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                // The date header is set from the first entry only when the list is at its top.
                // findFirstVisibleItemPosition gives 0 there, or -1 before layout. A header row
                // supplies its text, and a media row has its folder time formatted.
                if (pictureAdapter.getData() == null || position < 1) {
                    dateHeaderText.setText(imageSection.isHeader ? imageSection.header : TimeUtils.formatFolderTime(imageSection.t.getFolderTime()));
                }
                pictureAdapter.setNewData(entity);

            }
        }
        hideLoading();
    }

    @Override
    public void onShowPrompt(String content) {
        showPromptDialog(this, content);
    }


    /**
     * Opens the preview for the tapped item with request code 1. The "selectedframe" extra is true
     * when no frame is selected.
     */
    @Override
    public void onPictureClick(LocalMedia localMedia, int position) {
        Intent intent = new Intent(this, PicturePreviewActivity.class);
        intent.putExtra("selectedpic", localMedia);
        intent.putExtra("selectedframe", selectedFrames == null || selectedFrames.size() <= 0);
        startActivityForResult(intent, 1);

        overridePendingTransition(R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
    }

    /**
     * Caches binding views into fields and wires click handling. It registers with EventBus, which
     * onDestroy undoes, and builds the frame strip, the picture grid with its scroll, drag and
     * touch handling, and the dialogs and popups used later.
     */
    @Override
    public void initView() {
        pictureRecycler = binding.pictureList;
        folderAlbumLayout = binding.folderAlbum;
        albumTitleText = binding.folderSelect;
        frameRecycler = binding.frameList;
        framesToggleIcon = binding.framesIcon;
        showFramesLayout = binding.showSelectFrames;
        framesPanel = binding.frames;
        sendToFramesText = binding.selectSendFrame;
        frameCountText = binding.frameSize;
        sendBar = binding.sendPhoto;
        previewSendText = binding.sendPhotos;
        framesBackView = binding.viewBack;
        dateHeaderText = binding.date;
        topButton = binding.top;
        topBarLayout = binding.topBar;
        folderMask = binding.topPopBack;

        binding.back.setOnClickListener(this);
        binding.top.setOnClickListener(this);
        binding.folderAlbum.setOnClickListener(this);
        binding.showSelectFrames.setOnClickListener(this);
        binding.sendPhotos.setOnClickListener(this);
        binding.viewBack.setOnClickListener(this);
        EventBus.getDefault().register(this);
        applyStatusBarMargin();
        // Frame items take a quarter of the screen width, for example 270 px on a 1080 px screen,
        // with 10 dp after each.
        itemWidth = screenWidth / 4;
        rightMargrgin = UIUtil.dp2px(this, 10);
        frameAdapter = new FrameStateAdapter(this, validFrames, rightMargrgin, itemWidth);
        frameAdapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecycler.setLayoutManager(manager);
        frameRecycler.setAdapter(frameAdapter);
        sendToFramesText.setText(String.format(getString(R.string.send_to_frames), 1));
        pictureAdapter = new PictureGridAdapter(R.layout.layout_picture, R.layout.layout_picture_header, null, this);
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_picture_footerview, null, false);
        pictureAdapter.setFooterView(footerView);
        pictureRecycler.setAdapter(pictureAdapter);

        // The empty view is attached to the window's decor view and kept hidden until
        // showEmptyState finds the all-media grid empty.
        pictureAdapter.setEmptyView(R.layout.layout_home_empty_picture, (ViewGroup) getWindow().getDecorView());
        pictureAdapter.setOnPictureItemClickListener(this);
        pictureAdapter.getEmptyView().setVisibility(View.GONE);
        // When scrolling stops, the back-to-top button is hidden at the first item and shown
        // elsewhere. While scrolling, the date header follows the first visible entry.
        pictureRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int position = linearLayoutManager.findFirstVisibleItemPosition();
                Log.i("------first", String.valueOf(position));

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (position == 0) {
                        topButton.setVisibility(View.GONE);

                    } else
                        topButton.setVisibility(View.VISIBLE);
                }

            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    View view = layoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition());
                    view.getTop();
                    List<ImageSection> datas = pictureAdapter.getData();
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is visible, so the
                    // lookup is guarded by position >= 0 and a non-empty data list.
                    if (position >= 0 && datas != null && datas.size() > 0) {
                        ImageSection imageSection = datas.get(position);
                        dateHeaderText.setText(imageSection.isHeader ? imageSection.header : TimeUtils.formatFolderTime(imageSection.t.getFolderTime()));
                    }
                }
            }
        });

        // Drag selection marks or unmarks a range of items and refreshes the send bar. Changes are
        // ignored while the edit-video dialog is showing.
        dragSelectListener = new DragSelectTouchListener();
        pictureRecycler.addOnItemTouchListener(dragSelectListener);
        dragSelectListener.setSelectListener(new DragSelectTouchListener.onSelectListener() {
            @Override
            public void onSelectChange(int start, int end, boolean isSelected) {
                Log.i(TAG, "onSelectChange: " + start + "----" + end + "---" + isSelected);
                if (editVideoDialog != null && editVideoDialog.isShowing())
                    return;
                pictureAdapter.selectRange(start, end, isSelected);
                refreshSendBar();
            }

            @Override
            public void onSelectEnd() {
                pictureAdapter.endDragSelect();
            }
        });
        // The per-item touch handler turns a mostly horizontal drag into range selection, starting
        // from the touched item.
        pictureAdapter.setOnItemTouchListener(new View.OnTouchListener() {

            int localMediaCount = 0;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        localMediaCount = DBManager.getInstance().queryAllLocalMediaSize();
                        touchDownPoint.set(event.getX(), event.getY());
                        Log.i(TAG, "onTouch: Down" + touchDownPoint.toString());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(TAG, "onTouch: now" + event.getX() + "---" + event.getY());
                        // A mostly horizontal move starts a drag selection from this item
                        if (Math.abs(touchDownPoint.x - event.getX()) > 20 && Math.abs(touchDownPoint.y - event.getY()) < 20) {
                            int position = pictureRecycler.getChildAdapterPosition(v);
                            pictureAdapter.setItemSelected(position, true);
                            refreshSendBar();
                            dragSelectListener.startDragSelect(position);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The down point is reset and any drag selection is ended when the finger
                        // lifts.
                        touchDownPoint.set(-1, -1);
                        pictureAdapter.endDragSelect();
                        break;
                    default:
                        break;
                }


                // Returning false leaves the event unconsumed, so normal item clicks still reach
                // the item.
                return false;
            }
        });


        notifyPopup = new NotifyPopWindow(this);
        compressProgressDialog = new CompressProgressDialog(this);
        folderListPopup = new PhotoAlbumFolderListPopupWindow(this, this);
        adjustPromptPopup = new AdJustPromptPopupWindow(this, this);

        // The retry dialog reports back through onConfirmClick and onCancelClick of this activity.
        retryUploadDialog = new RetryUpLoadDialog(this);
        retryUploadDialog.setRetryUpLoadListener(this);
        editVideoDialog = new EditVideoDialog(this);
        editVideoDialog.setClickListener(this);
        pressTipDialog = new PressTipDialog(this);
    }

    /**
     * Only stops the loading spinner, and shows no message.
     */
    @Override
    public void onError(String errMsg) {
        hideLoading();
    }

    /**
     * Switching folders scrolls to the top, clears the picked media and reloads. The
     * photos-and-videos entry loads everything, and any other name loads that folder.
     */
    @Override
    public void onFolderSelected(String folderName) {
        pictureRecycler.scrollToPosition(0);
        DBManager.getInstance().deleteAllLocalMedia();
        albumTitleText.setText(folderName);
        topButton.setVisibility(View.GONE);
        showLoading( R.style.CustomProgressDialoglight);
        if (getString(R.string.photo_and_video).equals(folderName)) {
            presenter.loadAlbums(this, false);
        } else {
            presenter.loadFolderMedia(this, folderName);
        }

    }

    @Override
    public void onDismiss() {
        folderMask.setVisibility(View.GONE);
    }

    /**
     * Loads the named folder like onFolderSelected, but keeps the current picks and scroll
     * position.
     */
    @Override
    public void onFolderChanged(String folderName) {
        albumTitleText.setText(folderName);
        showLoading(R.style.CustomProgressDialoglight);
        if (getString(R.string.photo_and_video).equals(folderName)) {
            presenter.loadAlbums(this, false);
        } else {
            presenter.loadFolderMedia(this, folderName);
        }
    }

    /**
     * Refreshes the grid and frame selection, re-reads the picks from the database, then sends.
     */
    @Override
    public void onConfirmClick() {
        reloadGridData();
        syncSelectedFrames();
        selectedMediaList = DBManager.getInstance().queryAllLocalMedia();
        prepareSend();
    }

    @Override
    public void onConfirm() {

    }

    /**
     * Opens the adjustment preview with the frame id text and request code 1001, like the send
     * button.
     */
    @Override
    public void openAdjustPreview() {
        Intent adIntent = new Intent(PhotoAlbumActivity.this, AdJustPicturePreviewActivity.class);
        adIntent.putExtra("frame", frameId + "");
        startActivityForResult(adIntent, 1001);
    }

    /**
     * Drops the leftover picks and upload records while keeping the frame selection.
     */
    @Override
    public void onCancelClick() {
        resetAlbumState(false);
    }

    /**
     * count is a string resource id, resolved with getString for the toast.
     */
    @Override
    public void showFolderCount(int count) {
        hideLoading();
        showToast(this, getString(count));

    }

    /**
     * Branches on resultCode, not requestCode. A 1001 result with "adjust" true sends the current
     * picks. A 100 result with "isFinish" true opens the adjustment preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            adjustedFlag = data.getBooleanExtra("adjust", false);
            if (adjustedFlag) {
                selectedMediaList = DBManager.getInstance().queryAllLocalMedia();
                prepareSend();
            }
        }
        if (resultCode == 100) {
            if (!data.getBooleanExtra("isFinish", false))
                return;
            Intent adIntent = new Intent(PhotoAlbumActivity.this, AdJustPicturePreviewActivity.class);
            adIntent.putExtra("frame", frameId + "");
            startActivityForResult(adIntent, 1001);
        }


    }


    /**
     * Re-reads the picks and refreshes the send bar after the selection changes.
     */
    @Override
    public void onChange() {
        selectedMediaList = DBManager.getInstance().queryAllLocalMedia();
        refreshSendBar();
    }

    @Override
    public void onClick(View v) {
        // SystemUtil.isFastClick drops taps that come too close together, so one tap cannot open a
        // screen twice.
        if (SystemUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                if (uploadService != null)
                    uploadService.removeListener("LOCAL", uploadListener);
                finish();

                break;
            case R.id.ll_folder_album:
                // Folder taps are ignored until the presenter has filled its folder map.
                if (presenter.folderMap.size() <= 0)
                    return;
                if (!folderListPopup.isShowing()) {
                    folderMask.setVisibility(View.VISIBLE);
                    folderListPopup.showFolders(folderAlbumLayout, presenter.folderMap);
                }
                break;
            case R.id.top:
                pictureRecycler.scrollToPosition(0);
                topButton.setVisibility(View.GONE);
                break;
            // Both the frames toggle and the dim backdrop open or close the frame panel, and the
            // icon changes to match.
            case R.id.rl_show_select_frames:
            case R.id.view_back:
                if (framesPanel.getVisibility() == View.GONE) {
                    framesPanel.setVisibility(View.VISIBLE);
                    framesToggleIcon.setImageResource(R.mipmap.ic_photo_album_frames_hide);
                    framesBackView.setVisibility(View.VISIBLE);
                } else {
                    framesPanel.setVisibility(View.GONE);
                    framesToggleIcon.setImageResource(R.mipmap.ic_photo_album_frames_show);
                    framesBackView.setVisibility(View.GONE);
                }

                break;
            // The send button only opens the adjustment preview, and the upload starts when the
            // preview returns a 1001 result with adjust set.
            case R.id.tv_send_photos:
                selectedMediaList = DBManager.getInstance().queryAllLocalMedia();
                Intent adIntent = new Intent(PhotoAlbumActivity.this, AdJustPicturePreviewActivity.class);
                adIntent.putExtra("frame", frameId + "");
                startActivityForResult(adIntent, 1001);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers on the main thread. An UPDATEFRAME event requests fresh frame states for
     * the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Log.i(TAG, "onMessageEvent: " + messageEvent.mType);
        switch (messageEvent.mType) {
            case UPDATEFRAME:
                presenter.loadFrameStates(currentUserId);
                break;
            default:
                break;
        }

    }

    /**
     * Once permission is granted, the tip is hidden and the full album load starts behind a
     * spinner.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        hidePermissionTip();
        showLoading( R.style.CustomProgressDialoglight);
        presenter.loadAlbums(this,false);
    }

    /**
     * On Android 14 and above the settings dialog appears only when exactly three permissions were
     * denied. On older versions it appears for any denial.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        hidePermissionTip();
        if (Utils.isAndroid14OrAbove()){
            if (perms.size() == 3){
                showPermissionSettingDialog(this, getString(R.string.album_permission_explanation) + "\n" + getString(R.string.permissions));
            }
        }else {
            showPermissionSettingDialog(this, getString(R.string.album_permission_explanation) + "\n" + getString(R.string.permissions));
        }
    }

    /**
     * Rebuilds the grid from the shared data each time the activity starts, for example on return
     * from the preview.
     */
    @Override
    public void onStart() {
        super.onStart();
        reloadGridData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Tears down in order: detaches the presenter and dismisses dialogs, then unregisters
     * EventBus, unbinds the service with any exception printed, and removes the upload listener.
     * The media observer is unregistered after that, shared preview data is cleared, and
     * super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.detachView();
        if (notifyPopup != null && notifyPopup.isShowing()) {
            notifyPopup.dismiss();
            notifyPopup = null;
        }
        if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
            compressProgressDialog.dismiss();
            compressProgressDialog = null;
        }
        if (retryUploadDialog != null && retryUploadDialog.isShowing()) {
            retryUploadDialog.dismiss();
            retryUploadDialog = null;
        }
        if (retrySendDialog != null && retrySendDialog.isShowing()) {
            retrySendDialog.dismiss();
            retrySendDialog = null;
        }
        EventBus.getDefault().unregister(this);
        if (uploadConnection != null) {
            try {
                unbindService(uploadConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (uploadService != null) {
            uploadService.removeListener("LOCAL", uploadListener);
        }
        if (mediaObserver != null) {
            getContentResolver().unregisterContentObserver(mediaObserver);
            mediaObserver.setOnChangeListener(null);
            mediaObserver = null;
        }
        ImagesObservable.getInstance().clearPreviewMediaData();
        super.onDestroy();
    }

    /**
     * Pushes the top bar below the status bar by setting its top margin to the status bar height.
     * This relies on the bar having RelativeLayout parameters.
     */
    public final void applyStatusBarMargin() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBarLayout.getLayoutParams();
        lp.topMargin = BarUtils.getStatusBarHeight();
        topBarLayout.setLayoutParams(lp);
    }

    // Debounces bursts of media store changes into a single reload
    public final void scheduleMediaRefresh() {
        // Removing the pending runnable before posting means only the last change in a burst
        // triggers a reload. Changes at 0, 0.4 and 0.9 s give one reload at about 1.9 s.
        ThreadUtils.getMainHandler().removeCallbacks(mediaChangeRunnable);
        ThreadUtils.getMainHandler().postDelayed(mediaChangeRunnable, 1000);
    }

    /**
     * Watches the external image and video collections, including their descendant URIs. Every
     * change goes through scheduleMediaRefresh, so bursts of changes cause a single reload.
     */
    public final void registerMediaObserver() {
        getContentResolver().registerContentObserver(videoUri, true, mediaObserver);
        getContentResolver().registerContentObserver(imageUri, true, mediaObserver);
        mediaObserver.setOnChangeListener(new MediaAlbumContentObserver.OnChangeListener() {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                Log.i(TAG, "onChange:变化 " + uri + "=====" + selfChange);
                scheduleMediaRefresh();
            }
        });
    }

    /**
     * Supplies the view binding that BaseActivity uses for this screen.
     */
    @Override
    public ActivityPhotoAlbumBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPhotoAlbumBinding.inflate(inflater);
    }

    /**
     * Clears the first-request flag after any result, so a later permission check in initData can
     * route to the settings dialog instead of asking again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPUtils.setPhotoWallFirstPermission(false);
    }

}
