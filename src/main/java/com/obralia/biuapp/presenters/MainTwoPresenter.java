/*
 * Drives the main frame screen. Each action calls HttpUtils with a ResultListener; on success it
 * updates the local store through DBManager and then calls back the MainTwoView held in view, and
 * failures go to showError or a dedicated error callback. Feature flags from the server fill
 * featureFrameIds and per-device SPUtils settings. Calendar sync reads device events, compares
 * them with the JSON last accepted for that device, and pushes only when they differ. The
 * compression and cloud-marking jobs keep their Disposable in public fields, so a running job can
 * be checked or disposed.
 */
package com.obralia.biuapp.presenters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.cjt2325.cameralibrary.util.FileUtil;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UserInfo;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.R;
import com.obralia.biuapp.calender.CalendarEvent;
import com.obralia.biuapp.db.CloudLocalMedia;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.entity.ImagesObservable;
import com.obralia.biuapp.entity.LocalMedia;
import com.obralia.biuapp.entity.LocalMediaFolder;
import com.obralia.biuapp.model.CalendarInstanceModel;
import com.obralia.biuapp.model.CalenderFeature;
import com.obralia.biuapp.model.InviteMember;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.utils.CommonCompressTool;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.FileUtils;
import com.obralia.biuapp.utils.HttpUtils;
import com.obralia.biuapp.utils.PictureMimeType;
import com.obralia.biuapp.utils.SPUtils;
import com.obralia.biuapp.utils.ThreadUtils;
import com.obralia.biuapp.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class MainTwoPresenter extends BasePresenter<MainTwoView> {

    public int selectedIndex = 0;
    /**
     * Holds the last non-empty output path reported by a compression run; an empty result leaves
     * the previous path in place.
     */
    public String compressedPath = "";
    /**
     * Maps feature codes, such as BIUFRAME_FEATRUE_ALARM, to the frame IDs that have that feature.
     * loadFeatureFlags refills it on each successful response and leaves it unchanged on failure.
     */
    public Map<String, List<Long>> featureFrameIds = new ArrayMap<>();

    public MainTwoPresenter(MainTwoView mainTvoView) {
        super(mainTvoView);
    }

    /**
     * Renames on the server first. The Frame object and its database copy take the new nickname
     * only after the request succeeds, so a failed rename leaves local state untouched.
     */
    public void updateFrameNickname(final Frame frame, final String name) {
        Map params = new HashMap();
        params.put("nickname", name);
        HttpUtils.getInstance().renameFrame(frame.getFrameId(), params, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                frame.setNickname(name);
                DBManager.getInstance().insertOrUpdateFrame(frame);
                view.onNicknameUpdated();
            }
        });
    }

    /**
     * Only the old and new passwords are sent; the view learns either success or the server's
     * error.
     */
    public void changePassword(String oldPassword, String password, String confirmPassword) {
        Map params = new HashMap();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", password);
        HttpUtils.getInstance().modifyUserPwd(params, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                view.onPasswordChanged();
            }
        });
    }

    /**
     * Names are sent only as a pair: if either one is empty, neither goes out. The avatar is sent
     * only when non-empty, so all-empty input sends an empty map. On success the view gets the
     * three original arguments, including any that were not sent.
     */
    public void updateProfile(final String firstName, final String lastName, final String avatar) {
        Map params = new HashMap();
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            params.put("firstName", firstName);
            params.put("lastName", lastName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatarBase64", avatar);
        }
        HttpUtils.getInstance().updateCurUserInfo(params, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                view.onProfileUpdated(firstName, lastName, avatar);
            }
        });
    }

    /**
     * Each handle is set in onSubscribe and nulled on success (compression) or on completion
     * (cloud marking). updateCloudLocalMedia disposes a non-null cloudSubscription before starting
     * again.
     */
    public Disposable compressSubscription;
    public Disposable cloudSubscription;

    /**
     * Delegates the work to CommonCompressTool. Progress counts go straight to the view, while the
     * final path is only stored in compressedPath.
     */
    public void compressAndUpload(Activity context, UploadService service, String loginMail, List<LocalMedia> rawData,
                                  List<Frame> selectData, String targetPath) {
        CommonCompressTool.getInstance().compressAndUpload(context, service, loginMail, rawData,
            selectData, targetPath, new CommonCompressTool.CompressCallBack() {
                @Override
                public void onResult(Integer num) {
                    view.showCompressProgress(num);
                }

                @Override
                public void onSuccess(String path) {
                    compressSubscription = null;
                    if (!TextUtils.isEmpty(path)) {
                        compressedPath = path;
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    compressSubscription = disposable;
                }
            });
    }

    /**
     * Asks the server which features each of the user's frames has, sending all of the user's
     * frame IDs in one request.
     */
    public void loadFeatureFlags(User user, String email) {
        Map calnderParams = new HashMap();
        calnderParams.put("frameId", DBManager.getInstance().getAllFrameID(user));
        HttpUtils.getInstance()
            .getCalendarAllow(calnderParams, new ResultListener<List<CalenderFeature>>() {
                @Override
                public void onFailure(FrameSdkException e) {
                    if (e.getCode() != 3301) {
                        int errno = e.getCode();
                    }
                    // On failure, loading ends and the error is logged. featureFrameIds keeps
                    // whatever the previous success stored.
                    view.hideLoading();
                    LogUtil.i("Calender", "异常信息:" + e.getMessage());
                }

                @Override
                public void onComplete(List<CalenderFeature> result) {
                    LogUtil.d("Calender", result.toString());
                    // Clearing first means codes missing from this response drop out of the map
                    // instead of keeping old frame IDs.
                    featureFrameIds.clear();
                    // device ids joined with "&&&"
                    String allDevices = "";
                    // allDevices keeps growing across features and is saved after each qualifying
                    // one, so the last save wins. For example, PRO with devices a and b, then
                    // CALENDAR with c, saves "a&&&b" and then "a&&&b&&&c". A device listed under
                    // both codes appears twice.
                    for (CalenderFeature calenderFeature : result) {
                        if (calenderFeature.getCode().equals("BIUFRAME_BRAND_PRO") ||
                            calenderFeature.getCode().equals("BIUFRAME_FEATRUE_CALENDAR") ||
                            calenderFeature.getCode().equals("BIUFRAME_FEATRUE_ALARM")) {
                            featureFrameIds.put(calenderFeature.getCode(), calenderFeature.getFrameIds());
                        }
                        if (calenderFeature.getCode().equals("BIUFRAME_BRAND_PRO") ||
                            calenderFeature.getCode().equals("BIUFRAME_FEATRUE_CALENDAR")) {
                            for (String device : calenderFeature.getDeviceIds()) {
                                if (TextUtils.isEmpty(allDevices)) {
                                    allDevices = device;
                                } else {
                                    allDevices += "&&&" + device;
                                }
                                // Devices already set by hand keep their setting. The others are
                                // saved through saveSettingWithManual with the current
                                // isCalendarPermission() value.
                                if (!SPUtils.isManual(device)) {
                                    SPUtils.saveSettingWithManual(device, SPUtils.isCalendarPermission(), true);
                                }
                            }
                            SPUtils.setCalendarPro(allDevices);
                        }
                    }
                    view.hideLoading();
                }
            });
    }

    /**
     * Reads frames from the local database only, with no network call. An unknown email shows an
     * empty list rather than nothing.
     */
    public void loadFrames(String email) {
        User user = DBManager.getInstance().queryUser(email);
        if (user != null) {
            final List<Frame> frames = DBManager.getInstance().getFrameStateList(user);
            view.showFrames(frames);
        } else {
            view.showFrames(new ArrayList<>());
        }
    }

    /**
     * Returns the live map, not a copy, so later loadFeatureFlags calls change what callers
     * already hold.
     */
    public Map<String, List<Long>> getFeatureFrameIds() {
        return featureFrameIds;
    }

    public void refreshUserInfo() {
        HttpUtils.getInstance().getCurrentUserInfo(new ResultListener<UserInfo>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(UserInfo data) {
            	// If no local user matches the email, the first setter throws and the catch logs
            	// it; the finally block still calls showUser, here with null. If the save fails,
            	// the view gets the updated but unsaved user.
            	User user = null;
        		try { 
        		    user = DBManager.getInstance().queryUser(data.email);
        			user.setFirstName(data.firstName);
        			user.setLastName(data.lastName);
        			user.setAvatar(data.avatar);
        			user.setCustomID(data.id);

	                DBManager.getInstance().save(user);
        		} catch (Exception ex) {
        			ex.printStackTrace();
				} finally {
					view.showUser(user);
				}
            }
        });
    }

    /**
     * Pushes upcoming calendar events for one device only when they differ from the last
     * successfully sent set. With silent true, the success and error callbacks are skipped, which
     * is how syncAllFrames uses it.
     */
    public void syncCalendarEvents(final String deviceId, final boolean silent) {
        // Without READ_CALENDAR the method returns at once, and the view hears nothing even when
        // silent is false.
        if (!EasyPermissions.hasPermissions(MyApplication.getInstance(), calendarPermissions)) {
            return;
        }
        final Map params = new HashMap();
        ThreadUtils.execute(new ThreadUtils.SimpleTask<List<CalendarInstanceModel>>() {

            @Override
            public List doInBackground() {
                List<CalendarInstanceModel> instanceModels = CalendarEvent.getUpcomingEvents();
                String cacheData = SPUtils.getCalendarOldSendData(deviceId);
                if (!TextUtils.isEmpty(cacheData)) {
                    Gson gson = new Gson();
                    List<CalendarInstanceModel> cacheInstanceModels = gson.fromJson(cacheData,
                        new TypeToken<List<CalendarInstanceModel>>() {
                        }.getType());
                    // nothing to send when the events equal the cached ones
                    if (instanceModels.size() == cacheInstanceModels.size()) {
                        // Lists are compared index by index, so the same events in a new order
                        // count as a change and are resent. For example, three events matching
                        // three cached ones in order give null, while three events against two
                        // cached ones return all three.
                        for (int i = 0; i < instanceModels.size(); ++i) {
                            if (!instanceModels.get(i).equals(cacheInstanceModels.get(i))) {
                                return instanceModels;
                            }
                        }
                        instanceModels.clear();
                        cacheInstanceModels.clear();
                        // null is the nothing-changed signal that onSuccess checks for.
                        instanceModels = null;
                    }
                }
                return instanceModels;
            }

            @Override
            public void onSuccess(final List instanceModels) {
                // When nothing changed, success is reported without any request, unless silent is
                // true.
                if (instanceModels == null) {
                    if (!silent) {
                        view.onCalendarSynced();
                    }
                    return;
                }
                // The exact JSON sent is kept in json, so the cache stores precisely what the
                // server accepted.
                final String json = new Gson().toJson(instanceModels);
                LogUtil.e("calendar", deviceId + "-> 发送消息:" + json);
                params.put("calendar", json);
                HttpUtils.getInstance().pushCalendar(deviceId, params, new ResultListener<String>() {
                    @Override
                    public void onFailure(FrameSdkException apiException) {
                        instanceModels.clear();
                        if (!silent) {
                            view.showCalendarSyncError(apiException);
                        }
                        LogUtil.i("calendar", "异常信息:" + apiException.getMessage());
                    }

                    @Override
                    public void onComplete(String result) {
                        // The cache is updated only after success. After a failure, the next sync
                        // compares against the older data and sends again.
                        SPUtils.setCalendarOldSendData(deviceId, json);
                        instanceModels.clear();
                        if (!silent) {
                            view.onCalendarSynced();
                        }
                    }
                });
            }
        });
    }

    /**
     * Schedules a silent sync for each frame whose device setting is enabled; frames with the
     * setting off are skipped. Every frame gets the same 500 ms delay.
     */
    public void syncAllFrames(List<Frame> frames) {
        for (final Frame frame : frames) {
            if (SPUtils.isSettingEnabled(frame.getDeviceId())) {
                ThreadUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncCalendarEvents(frame.getDeviceId(), true);
                    }
                }, 500);
            }
        }
    }

    /**
     * menuTitles/menuIcons and calendarMenuTitles/calendarMenuIcons are parallel arrays: entry i
     * of a title array pairs with entry i of its icon array. Each pair must keep the same length
     * (4 and 6) and order when items change.
     */
    public int[] menuTitles = new int[]{R.string.invite_friends, R.string.rename, R.string.frame_renew,
        R.string.delete};
    public int[] menuIcons = new int[]{R.mipmap.ic_home_add_user, R.mipmap.ic_home_rename_frame,
        R.mipmap.ic_home_frame_rewal, R.mipmap.ic_home_delete_frame};
    public int[] calendarMenuTitles = new int[]{R.string.invite_friends, R.string.calender, R.string.alarm,
        R.string.rename, R.string.frame_renew, R.string.delete};
    public int[] calendarMenuIcons = new int[]{R.mipmap.ic_home_add_user, R.mipmap.ic_home_rename_frame,
        R.mipmap.ic_home_rename_frame, R.mipmap.ic_home_rename_frame, R.mipmap.ic_home_frame_rewal,
        R.mipmap.ic_home_delete_frame};

    /**
     * Unbinds through the server, then deletes the local frame row only on success.
     */
    public void unbindFrame(Frame frame) {
        HttpUtils.getInstance().unbindFrame(frame.getFrameId(), new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                DBManager.getInstance().deleteFrame(frame);
                view.onFrameDeleted();
            }
        });
    }

    /**
     * Does the same local cleanup as unbindFrame, but through the server's reset call, with the
     * frame ID passed as a string.
     */
    public void removeFrame(Frame frame) {
        HttpUtils.getInstance().resetFrame(frame.getFrameId() + "", new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                DBManager.getInstance().deleteFrame(frame);
                view.onFrameDeleted();
            }
        });
    }

    /**
     * syncCalendarEvents requires these permissions before it reads the device calendar.
     */
    public String[] calendarPermissions = {
        Manifest.permission.READ_CALENDAR
    };

    public void openRenewalPage(Context context, Frame frame, String email) {
        // Precondition: the user must exist locally and the stored token must contain a space,
        // because the second space-separated part is taken.
        String token = DBManager.getInstance().queryUser(email).getToken().split(" ")[1];
        Long frameId = frame.getFrameId();
        // The payload joins the token, the frame ID and a flag with "$". The flag is 0 when
        // getMaxAiImages() is -1 and 1 otherwise, so token abc on frame 42 with a limit gives
        // "abc$42$1" before Utils.encode.
        String cryptedToken = Utils.encode(
            token + "$" + frameId + "$" + (frame.getMaxAiImages() == -1L ? 0 : 1), true);
        String url = String.format(context.getString(R.string.url_service_renewal),
            "https://service.example", cryptedToken);
        // Newlines and outer whitespace are removed from the formatted string before parsing, so
        // the URI contains none.
        Uri uri = Uri.parse(url.replace("\n", "").trim());
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Marks each local media item as cloud-backed when it matches a cloud record of the logged-in
     * user, then saves the folders back.
     */
    public void updateCloudLocalMedia(final Context context) {
        // Disposing any earlier run first means only the latest pass writes its folders back.
        if (cloudSubscription != null) {
            cloudSubscription.dispose();
        }
        Log.i("LoadMedia", "updateCloudLocalMedia: 云标签开始" + System.currentTimeMillis());
        // Folders and cloud records are read on the calling thread. The matching loop runs on the
        // io scheduler, and the save happens on the main thread in onNext.
        final List<LocalMediaFolder> folders = ImagesObservable.getInstance().getFolderData();
        String email = DataAboutSharedPreferences.getInstance(context).getLoginEmail();
        final List<CloudLocalMedia> cloudLocalMediaList = DBManager.getInstance().queryAllCloudMedia(
            email);
        Log.i("LoadMedia", "updateCloudLocalMedia: " + cloudLocalMediaList.size());
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                for (LocalMediaFolder folder : folders) {
                    for (LocalMedia media : folder.getData()) {
                        // Items already marked as cloud are skipped and are never unmarked here.
                        if (media.getIsCloud()) {
                            continue;
                        }
                        for (CloudLocalMedia cloudLocalMedia : cloudLocalMediaList) {
                            // Inside the match loop, any video record whose compressed file still
                            // exists has that file deleted through both helpers.
                            if (PictureMimeType.isVideo(cloudLocalMedia.getMimeType()) &&
                                !TextUtils.isEmpty(cloudLocalMedia.getCompressPath())) {
                                File file = new File(cloudLocalMedia.getCompressPath());
                                if (file.exists()) {
                                    LogUtil.i("what_face_is", "output path:" + cloudLocalMedia.getCompressPath());
                                    FileUtils.deleteVideoByPath(cloudLocalMedia.getCompressPath(), context);
                                    FileUtil.deleteFile(cloudLocalMedia.getCompressPath());
                                }
                            }
                            // The flag is overwritten for each record, so it ends true only if
                            // some record matches by ID, real path or path (paths ignore case).
                            // The break stops later records from resetting a true flag.
                            media.setIsCloud(media.getId() == cloudLocalMedia.getId() ||
                                media.getRealPath().equalsIgnoreCase(cloudLocalMedia.getRealPath()) ||
                                media.getPath().equalsIgnoreCase(cloudLocalMedia.getPath()));
                            if (media.getIsCloud()) {
                                break;
                            }
                        }
                    }
                }
                Log.i("LoadMedia", "updateCloudLocalMedia: 云标签处理完成 " + System.currentTimeMillis());
                // The empty string only carries the signal to onNext, which ignores its value.
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onNext(String s) {
                Log.i("LoadMedia", "updateCloudLocalMedia: 云标签完成 " + System.currentTimeMillis());
                ImagesObservable.getInstance().saveMediaData(folders);
            }

            @Override
            public void onComplete() {
                cloudSubscription = null;
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                cloudSubscription = disposable;
            }
        });
    }

    /**
     * Binds a frame ID to the account under the given nickname; the server's response is parsed as
     * the new Frame.
     */
    public void createFrame(String frameId, String nickName, final String loginEmail) {
        Map params = new HashMap();
        params.put("frameId", frameId);
        params.put("nickname", nickName);
        HttpUtils.getInstance().bindFrame(params, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                try {
                    Gson gson = new Gson();
                    Frame frame = gson.fromJson(result, Frame.class);
                    // The frame is tied to the local user's custom ID and its base64 image is
                    // dropped before storing. Any exception here, such as a missing local user, is
                    // reported as onFrameBound(null).
                    frame.setUser(DBManager.getInstance().queryUser(loginEmail).getCustomID());
                    frame.setBase64Image(null);

                    DBManager.getInstance().insertOrUpdateFrame(frame);

                    view.onFrameBound(frame);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.onFrameBound(null);
                }
            }
        });
    }

    /**
     * Subscription source for a frame's invite list. frameId must be set before subscribing, and
     * each subscription starts a fresh request whose listener owns that subscription's emitter.
     */
    static class FrameInviteMembersSource implements ObservableOnSubscribe<ArrayList<InviteMember>> {
        public long frameId;

        @Override
        public void subscribe(ObservableEmitter emitter) {
            HttpUtils.getInstance().getInviteMembers(frameId + "", new InviteMembersListener(this, emitter));
        }
    }
}
