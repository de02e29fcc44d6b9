/*
 * Receives images shared from other apps through ACTION_SEND or ACTION_SEND_MULTIPLE, lets the
 * user pick target frames and images, then compresses and uploads them through a bound
 * UploadService. initData checks the stored login, starts FrameService and UploadService, binds to
 * the upload service, creates the presenter, loads frames and then passes the launching intent to
 * onNewIntent. The presenter imports the shared URIs and calls back onShareComplete; frame lists
 * come back through showFrames. The chosen frames are kept as JSON in shared preferences and
 * rebuilt by refreshFrameSelection, while DBManager's local media table supplies both the send
 * list and the preview count. Upload progress, completion and failure arrive through
 * uploadDataListener, which is registered under the "SHARE" key once the service connects.
 */
package com.obralia.biuapp.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.Listener.ScreenListener;
import com.obralia.biuapp.R;
import com.obralia.biuapp.adapter.FrameStateAdapter;
import com.obralia.biuapp.adapter.SharePictureGridAdapter;
import com.obralia.biuapp.databinding.ActivityShareSendBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.entity.ImagesObservable;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.presenters.ShareSendPresenter;
import com.obralia.biuapp.presenters.ShareSendView;
import com.obralia.biuapp.servers.FrameService;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.ui.account.LoginActivity;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.DataUtils;
import com.obralia.biuapp.utils.SPUtils;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.biuapp.utils.Utils;
import com.obralia.biuapp.widget.CompressProgressDialog;
import com.obralia.biuapp.widget.DragSelectTouchListener;
import com.obralia.biuapp.widget.FailUpLoadDialog;
import com.obralia.biuapp.widget.NotifyPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享接收入口
 * - ACTION_SEND_MULTIPLE: 多张图片
 * - ACTION_SEND:          单张图片
 */
public class ShareSendActivity extends BaseActivity<ActivityShareSendBinding> implements ShareSendView, FrameStateAdapter.OnItemClickListener, FailUpLoadDialog.OnFailUploadClickListener, SharePictureGridAdapter.OnPictureItemClickListener, View.OnClickListener {
    /**
     * View references copied from the binding in initView; they are null until initView has run.
     */
    public TextView sendPhotosText;
    public ImageView backImage;
    public LinearLayout headerLayout;
    // 画面状态
    public RecyclerView frameRecyclerView;
    // 图片网格
    public RecyclerView pictureRecyclerView;
    public SharePictureGridAdapter pictureGridAdapter;
    // 底部预览条
    public LinearLayout previewBarLayout;
    public TextView previewText;
    public TextView sendToFramesText;
    // 已选画框数
    public TextView selectedCountText;
    // 适配器
    public FrameStateAdapter frameStateAdapter;
    // 数据
    public List<Frame> frames = new ArrayList<>();
    /**
     * Frames chosen as upload targets; replaced by onSelectionChanged and rebuilt from preferences
     * by refreshFrameSelection, and null until one of them runs.
     */
    public List<Frame> selectedFrames;
    /**
     * Snapshot of the local media table, re-queried before each send and in onChange; null until
     * first assigned.
     */
    public List<LocalMedia> mediaList;
    /**
     * Login email read in initData; used for the user lookup, frame loading and deleting upload
     * records.
     */
    public String userId;
    // 按住拖动选中
    public DragSelectTouchListener dragSelectListener;
    /**
     * Created with the activity on the main thread, so posted runnables update views directly;
     * onDestroy clears every pending callback.
     */
    public Handler handler = new Handler();
    /**
     * Set from the "adjust" extra in onActivityResult; when true the media is sent straight away.
     */
    public boolean adjusted;
    // 拖动选中
    public PointF touchDownPoint = new PointF();
    public NotifyPopWindow notifyPopWindow;
    public CompressProgressDialog compressProgressDialog;
    public FailUpLoadDialog failUploadDialog;
    public ShareSendPresenter presenter;
    public ScreenListener screenListener;
    /**
     * Makes the empty-frame toast and finish happen at most once, even if showFrames is called
     * again after an UPDATEFRAME event.
     */
    public boolean noFrameWarned = false;
    public UploadService uploadService;
    /**
     * Set true in onServiceConnected and false only in onServiceDisconnected.
     */
    public boolean serviceBound;
    /**
     * Gets the UploadService from its LocalBinder and registers uploadDataListener under "SHARE",
     * the same key that submitSend passes to compressMedia and that is removed before unbinding.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            UploadService.LocalBinder binder = (UploadService.LocalBinder) iBinder;
            uploadService = binder.getService();
            uploadService.addListener("SHARE", uploadDataListener);
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };
    /**
     * Completion and per-item results are posted to the handler with a 100 ms delay, while
     * progress and failure use runOnUiThread, so every callback touches views on the main thread.
     */
    public UploadService.OnDataUpdateListener uploadDataListener = new UploadService.OnDataUpdateListener() {
        @Override
        public void onUploadComplete(List<UploadResult> result) {
            // Because the runnable goes through handler, onDestroy's removeCallbacksAndMessages
            // drops it if the activity is destroyed within the delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        compressProgressDialog.dismiss();
                    }
                    // When the presenter produced a compressed file path, it is stored through
                    // SPUtils once for each selected frame id.
                    if (!TextUtils.isEmpty(presenter.compressedPath)) {
                        for (Frame frame : selectedFrames) {
                            SPUtils.setBase64Bmp(String.valueOf(frame.getFrameId()), presenter.compressedPath);
                        }
                    }
                    // Clearing the local media makes refreshPictureGrid's updatePreviewCount read
                    // a count of 0, which hides the preview bar before the result popup appears.
                    DBManager.getInstance().deleteAllLocalMedia();
                    refreshPictureGrid();
                    showUploadResult(result);
                }
            }, 100);
        }

        @Override
        public void onUploadProgress(int position, int totalNum, int progress) {
            // The pair decides which dialog method is used: if the second value equals the first
            // plus 100, for example {3, 103}, updateProgress is called; otherwise, for example {3,
            // 50}, updateSendProgress is called.
            int[] showProgress = DataUtils.createPositionPair(position, progress, totalNum);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        if (showProgress[1] == showProgress[0] + 100) {
                            compressProgressDialog.updateProgress(showProgress[0], showProgress[1]);
                        } else {
                            compressProgressDialog.updateSendProgress(showProgress[0], showProgress[1]);
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadFailure(FrameSdkException exception) {
            LogUtil.i("卧槽泥煤", "==========" + exception.getCode() + "========" + exception.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        compressProgressDialog.dismiss();
                    }
                    // Upload records for userId are deleted before any message is shown, whatever
                    // the failure was.
                    DBManager.getInstance().deleteAllUploadRecord(userId);
                    // Code 0 with a message containing "1099", code -1 with an empty message, or
                    // the literal message "null" all show the network-unavailable string; any
                    // other failure shows the exception's own message.
                    if ((exception.getCode() == 0 && !TextUtils.isEmpty(exception.getMessage()) && exception.getMessage().contains("1099")) || (exception.getCode() == -1
                            && TextUtils.isEmpty(exception.getMessage())) || (!TextUtils.isEmpty(exception.getMessage()) && exception.getMessage().equals("null"))) {
                        showToast(ShareSendActivity.this,getString(R.string.code_network_not));
                        return;
                    }
                    showToast(ShareSendActivity.this,exception.getMessage());
                }
            });
        }

        @Override
        public void onItemDone(UploadResult uploadResult) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DBManager.getInstance().deleteAllUploadRecord(userId);
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        compressProgressDialog.dismiss();
                    }
                    if (failUploadDialog != null && !failUploadDialog.isShowing()) {
                        // The result dialog gets the done-file count and the number of failed
                        // items, and only if it is not already showing; its buttons come back
                        // through onConfirm.
                        failUploadDialog.showResult(uploadResult.doneFileCnt, uploadResult.failedList.size());
                    }
                }
            }, 100);
        }
    };

    @Override
    public ActivityShareSendBinding inflateBinding(LayoutInflater inflater) {
        return ActivityShareSendBinding.inflate(inflater);
    }

    @Override
    public void initView() {
        // The title text, back icon and send text all come from the inflated binding, so these
        // fields stay in step with the layout.
        sendPhotosText = binding.topBar.titleText;
        backImage = binding.topBar.backIcon;
        headerLayout = binding.framesLayout;
        frameRecyclerView = binding.frameRecyclerView;
        pictureRecyclerView = binding.pictureRecyclerView;
        previewBarLayout = binding.sendPhotoLayout;
        previewText = binding.sendPhotosText;
        sendToFramesText = binding.selectSendFrameText;
        selectedCountText = binding.frameSizeText;
        binding.topBar.backIcon.setOnClickListener(this);
        binding.sendPhotosText.setOnClickListener(this);
        binding.sendPhotosText.setOnClickListener(this);
        // Registration here is matched by unregister in onDestroy; events arrive in
        // onMessageEvent.
        EventBus.getDefault().register(this);
        notifyPopWindow = new NotifyPopWindow(this);
        compressProgressDialog = new CompressProgressDialog(this);
        failUploadDialog = new FailUpLoadDialog(this);
        failUploadDialog.setClickListener(this);
        // 初始化画面状态
        frameStateAdapter = new FrameStateAdapter(this, frames, screenWidth, screenHeight);
        frameStateAdapter.setOnItemClickListener(this);
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this);
        frameLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRecyclerView.setLayoutManager(frameLayoutManager);
        frameRecyclerView.setAdapter(frameStateAdapter);
        // 初始化图片网格
        pictureGridAdapter = new SharePictureGridAdapter(R.layout.layout_picture, null, this);
        pictureRecyclerView.setAdapter(pictureGridAdapter);
        pictureGridAdapter.setEmptyView(R.layout.layout_home_empty_picture, (ViewGroup) getWindow().getDecorView());
        pictureGridAdapter.setPictureClickListener(this);
        screenListener = new ScreenListener(this);
        // When the screen turns off, the progress dialog is dismissed only if presenter.cancelTask
        // reports that it cancelled a task.
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOff() {
                if (presenter.cancelTask()) {
                    if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
                        compressProgressDialog.dismiss();
                    }
                }
            }
        });
        // Drag selection toggles every item from start to end as one range, then refreshes the
        // preview count from the database.
        dragSelectListener = new DragSelectTouchListener();
        pictureRecyclerView.addOnItemTouchListener(dragSelectListener);
        dragSelectListener.setSelectListener(new DragSelectTouchListener.onSelectListener() {
            @Override
            public void onSelectChange(int start, int end, boolean isTouch) {
                Log.i(TAG, "onSelectChange: " + start + "----" + end + "---" + isTouch);
                pictureGridAdapter.toggleRange(start, end, isTouch);
                updatePreviewCount();
            }

            @Override
            public void onSelectEnd() {
            }
        });
        // A horizontal drag on an item starts drag selection from it; for example, with DOWN at
        // (100, 50) and MOVE at (125, 60), dx is 25 > 20 and dy is 10 < 20, so the item is toggled
        // and dragging begins. Returning false leaves normal click handling in place.
        pictureGridAdapter.setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: //按下
                        touchDownPoint.set(event.getX(), event.getY());
                        Log.i(TAG, "onTouch: Down" + touchDownPoint.toString());
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        Log.i(TAG, "onTouch: now" + event.getX() + "---" + event.getY());
                        if (Math.abs(touchDownPoint.x - event.getX()) > 20 && Math.abs(touchDownPoint.y - event.getY()) < 20) {
                            int downPosition = pictureRecyclerView.getChildAdapterPosition(view);
                            pictureGridAdapter.toggleItem(downPosition, true);
                            updatePreviewCount();
                            dragSelectListener.startDragSelect(downPosition);
                        }
                        break;
                    case MotionEvent.ACTION_UP: //提起
                        // UP resets the stored point to (-1, -1), so the next gesture starts from
                        // a fresh DOWN position.
                        touchDownPoint.set(-1, -1);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Counters start at zero until frames and media have loaded.
        selectedCountText.setText("0");
        sendPhotosText.setText(getString(R.string.send_photos));
        sendToFramesText.setText(String.format(getString(R.string.send_to_frames), 0));
        // A missing user sends the app to LoginActivity; a user with an empty token sends it to
        // SplashActivity. In both cases every activity is finished first.
        userId = DataAboutSharedPreferences.getInstance(this).getLoginEmail();
        User user = DBManager.getInstance().queryUser(userId);
        if (user == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            appManager.finishAllActivities();
            startActivity(intent);
            // bindService has not yet run at this point in initData, so unbinding happens only if
            // an upload service was already connected.
            if (uploadService != null) {
                uploadService.removeListener("SHARE", uploadDataListener);
                if (serviceConnection != null) {
                    unbindService(serviceConnection);
                }
            }
            finish();
            return;
        }
        if (TextUtils.isEmpty(user.getToken())) {
            Intent intent = new Intent(this, SplashActivity.class);
            appManager.finishAllActivities();
            startActivity(intent);
            if (uploadService != null) {
                uploadService.removeListener("SHARE", uploadDataListener);
                if (serviceConnection != null) {
                    unbindService(serviceConnection);
                }
            }
            finish();
            return;
        }
        // 启动FrameService
        Intent m = new Intent(this, FrameService.class);
        startService(m);
        Intent intent = new Intent(this, UploadService.class);
        startService(intent);
        // Binding is asynchronous; uploadService stays null until onServiceConnected runs later on
        // the main thread.
        bindService(new Intent(this, UploadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // The presenter must exist before loadFrames and before onNewIntent, which hands URIs to
        // presenter.addUri or addUris.
        presenter = new ShareSendPresenter(this);
        presenter.attachView(this);
        // 加载数据
        presenter.loadFrames(userId);
        // The launching share intent goes through the same path as later intents delivered to this
        // activity.
        onNewIntent(getIntent());
    }

    /**
     * Shows a message from the presenter as a toast.
     */
    public void onMessage(String s) {
        showToast(this, s);
    }

    @Override
    public void showFrames(List<Frame> frameList) {
        frames.clear();
        for (Frame frame : frameList) {
            if (frame == null) {
                continue;
            }
            if ("OK".equalsIgnoreCase(frame.getState()) && "OK".equalsIgnoreCase(frame.getStatus())) {
                this.frames.add(frame);
            }
        }
        if (frames.size() == 0 && !noFrameWarned) {
            noFrameWarned = true;
            showToast(this, getString(R.string.no_send_frame), Toast.LENGTH_LONG);
            if (uploadService != null) {
                uploadService.removeListener("SHARE", uploadDataListener);
                if (serviceConnection != null) {
                    unbindService(serviceConnection);
                }
            }
            finish();
        }
        refreshFrameSelection();
    }

    @Override
    public void showProgress(int total) {
        // The compress progress is built from the presenter's total and the size of mediaList,
        // which submitSend sets before compression starts.
        int[] showProgress = DataUtils.createSizePair(total, mediaList.size());
        Log.i(TAG, "compressProgress: " + showProgress[0] + "---" + showProgress[1]);
        compressProgressDialog.updateCompressProgress(showProgress[0], showProgress[1]);
    }

    @Override
    public void onShareComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty media table after importing means nothing usable was shared, so a toast
                // is shown and the grid is left unchanged.
                mediaList = DBManager.getInstance().queryAllLocalMedia();
                if (mediaList.size() == 0) {
                    showToast(ShareSendActivity.this,getString(R.string.only_support_picture_sharing));
                    return;
                }
                updatePreviewCount();
                List<LocalMedia> data = ImagesObservable.getInstance().getShareData();
                // More than 20 share items only produces a toast; the full list is still given to
                // the grid.
                if (data.size() > 20) {
                    showToast(ShareSendActivity.this,getString(R.string.sharing_limit));
                }
                Log.i("LoadMedia", "loadPictureListSuccess:填充数据" + System.currentTimeMillis());
                pictureGridAdapter.setNewData(data);
                hideLoading();
            }
        });
    }

    /**
     * 发送
     */
    private void submitSend() {
        Log.i(TAG, "readySend: " + mediaList.size());
        // Sending requires at least one media item and at least one selected frame; otherwise a
        // warning toast is shown. The dialog opens at 0 of mediaList.size() only if it is not
        // already showing, and compression runs either way.
        if (mediaList != null && mediaList.size() > 0) {
            if (selectedFrames != null && selectedFrames.size() > 0) {
                if (compressProgressDialog != null) {
                    if (!compressProgressDialog.isShowing()) {
                        compressProgressDialog.showForMedia(mediaList, selectedFrames.size());
                        compressProgressDialog.updateCompressProgress(0, mediaList.size());
                    }
                }
                presenter.compressMedia(this, uploadService, userId, mediaList, selectedFrames, "SHARE");
            } else {
                showToast(this,getString(R.string.unDevicehWarn));
            }
        } else {
            showToast(this,getString(R.string.unPublishWarn));
        }
    }

    @Override
    public void onSelectionChanged(List<Frame> selected) {
        this.selectedFrames = selected;
        selectedCountText.setText("" + selectedFrames.size());
        DataAboutSharedPreferences.getInstance(this).setFramesata(new Gson().toJson(selectedFrames));
        updateFrameCountText();
    }

    //适配器及一些回调
    @Override
    public void onConfirm() {
        // Clears the local media and refreshes both lists while keeping the stored frame
        // selection.
        resetSelection(false);
    }

    @Override
    public void onChange() {
        // Re-reads the media table after the grid changed it, so the next send and the preview
        // count match.
        mediaList = DBManager.getInstance().queryAllLocalMedia();
        updatePreviewCount();
    }

    @Override
    public void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
            showToast(this,"正在发送，请稍后再试。", Toast.LENGTH_LONG);
            return;
        }
        DBManager.getInstance().deleteAllLocalMedia();
        DBManager.getInstance().deleteAllUploadRecord(userId);
        ImagesObservable.getInstance().setShareData(null);
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) { //接收单张图片（ACTION_SEND）
                Uri data = intent.getParcelableExtra(Intent.EXTRA_STREAM);  //获取分享过来的对应的URI
                if (data != null) {
                    Log.i(TAG, "onNewIntent: " + data.toString());
                    showLoading();
                    presenter.addUri(this, data);
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {//接收多张图片（ACTION_SEND_MULTIPLE）
            Log.i(TAG, "onNewIntent: " + type);
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null && uris.size() > 0) {
                showLoading();
                presenter.addUris(this, uris);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        DBManager.getInstance().deleteAllLocalMedia();
        DataAboutSharedPreferences.getInstance(this).setFramesata("");
        finish();
    }

    @Override
    public void onClick(View view) {
        // isFastClick ignores taps that come too close together, so one tap cannot start two
        // sends.
        if (SystemUtil.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.tv_send_photos) {
            mediaList = DBManager.getInstance().queryAllLocalMedia();
            submitSend();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 is handled; the media is re-queried before sending because editing
        // may have changed it.
        if (resultCode == 1001) {
            adjusted = data.getBooleanExtra("adjust", false);
            if (adjusted) {//编辑后自动发送
                mediaList = DBManager.getInstance().queryAllLocalMedia();
                submitSend();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("卧槽", "onResume");
        // The media table can change while the activity is in the background, so the preview bar
        // is recalculated on every resume.
        updatePreviewCount();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i("卧槽", "onStop");
    }

    /**
     * Always clears the local media; the stored frame selection is erased only when
     * clearSelectedFrames is true, and then refreshFrameSelection falls back to auto-selecting the
     * first frame.
     */
    private void resetSelection(boolean clearSelectedFrames) {
        DBManager.getInstance().deleteAllLocalMedia();
        if (clearSelectedFrames) {
            DataAboutSharedPreferences.getInstance(this).setFramesata("");
        }
        refreshFrameSelection();
        refreshPictureGrid();
    }

    public final void refreshFrameSelection() {
        // Restores the saved selection from preferences and filters it against the current frames
        // through Utils.filterSelectedFrames. For example, if the filtered list is empty and three
        // frames are loaded, frames.get(0) is selected and the count text shows 1; the result is
        // saved again before the adapter is updated.
        selectedFrames = new Gson().fromJson(DataAboutSharedPreferences.getInstance(this).getFramesata(), new TypeToken<List<Frame>>() {
        }.getType());
        selectedFrames = Utils.filterSelectedFrames(frames, selectedFrames);
        // 自动选中第一项
        if (selectedFrames.size() == 0 && frames.size() > 0) {
            selectedFrames.add(frames.get(0));
        }
        DataAboutSharedPreferences.getInstance(this).setFramesata(new Gson().toJson(selectedFrames));
        frameStateAdapter.updateFrames(frames, selectedFrames);
        updateFrameCountText();
    }

    public final void updateFrameCountText() {
        // Formats the same string resource with the selection size, or with 0 when nothing is
        // selected.
        if (selectedFrames.size() > 0) {
            sendToFramesText.setText(String.format(getString(R.string.send_to_frames), selectedFrames.size()));
        } else {
            sendToFramesText.setText(String.format(getString(R.string.send_to_frames), 0));
        }
    }

    public final void refreshPictureGrid() {
        // Loads the share data held by ImagesObservable into the grid, then refreshes the preview
        // bar.
        List<LocalMedia> data = ImagesObservable.getInstance().getShareData();
        pictureGridAdapter.setNewData(data);
        updatePreviewCount();
    }

    public final void updatePreviewCount() {
        // The count comes from the database rather than from the adapter; the preview bar is shown
        // only when it is above 0.
        int count = DBManager.getInstance().queryAllLocalMediaSize();
        if (count > 0) {
            previewBarLayout.setVisibility(View.VISIBLE);
            previewText.setText(String.format(getString(R.string.preview_send, count)));
        } else {
            previewBarLayout.setVisibility(View.GONE);
            previewText.setText(String.format(getString(R.string.preview_send, 0)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("卧槽", "onDestroy");
        DataAboutSharedPreferences.getInstance(this).setFramesata("");
        handler.removeCallbacksAndMessages(null);
        if (notifyPopWindow != null && notifyPopWindow.isShowing()) {
            notifyPopWindow.dismiss();
        }
        if (compressProgressDialog != null && compressProgressDialog.isShowing()) {
            compressProgressDialog.dismiss();
        }
        if (failUploadDialog != null && failUploadDialog.isShowing()) {
            failUploadDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
        if (presenter != null) {
            presenter.cancelTask();
        }
        ImagesObservable.getInstance().setShareData(null);
        DBManager.getInstance().deleteAllLocalMedia();
        stopService(new Intent(this, UploadService.class));
    }

    /**
     * The popup closes itself after 2000 ms through handler, and any dismissal, timed or manual,
     * finishes the activity.
     */
    public void showUploadResult(List<UploadResult> failedList) {
        notifyPopWindow.showUploadResults(this, failedList);
        notifyPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notifyPopWindow != null && notifyPopWindow.isShowing()) {
                    notifyPopWindow.dismiss();
                }
            }
        }, 2000);
    }

    /**
     * Runs on the main thread; UPDATEFRAME reloads the frames, and the new list goes back through
     * showFrames and refreshFrameSelection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Log.i(TAG, "onMessageEvent: " + messageEvent.mType);
        switch (messageEvent.mType) {
            case UPDATEFRAME:
                presenter.loadFrames(userId);
                break;
        }
    }
}
