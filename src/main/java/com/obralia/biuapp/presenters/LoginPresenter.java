/*
 * Signs a user in and then refreshes that user's locally stored data before telling the view
 * whether any frames exist. login posts the credentials. On success it clears local media and
 * frame data when a different account signs in, then stores the token and SDK profile in the User
 * row and calls finishLogin. finishLogin zips the anniversary count and the frame sync, both run
 * on the io scheduler. It saves the count on the user and finally reads the stored frames to call
 * showHasFrames.
 */
package com.obralia.biuapp.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.LoginResp;
import com.obralia.aiframesdk.model.UserInfo;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.model.AnniversaryDays;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.HttpUtils;
import com.obralia.biuapp.utils.MediaUtils;
import com.obralia.biuapp.utils.SPUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void login(Context ctx, String userName, String psw) {
        // An existing row for this username is reused so the save updates it rather than adding a
        // second user; otherwise a blank User is filled in.
        User tempUser = DBManager.getInstance().queryUser(userName);
        if (tempUser == null) {
            tempUser = new User();
        }
        // tempUser is reassigned above, so this final copy is what the anonymous listener
        // captures.
        User user = tempUser;
        Map<String, Object> data = new HashMap<>();
        data.put("username", userName);
        data.put("password", psw);

        HttpUtils.getInstance().login(data, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                // 响应中含有访问令牌，不写入日志
                Log.i("TAG", "onComplete");
                LoginResp loginResp = new Gson().fromJson(result, LoginResp.class);
                String oldMail = DataAboutSharedPreferences.getInstance(ctx).getLoginEmail();
                // On a first login the stored email is null, so equals is false and the wipe runs
                // as well.
                if (!userName.equals(oldMail)) {  //不是同一个用户，需要创建新数据
                    DBManager.getInstance().deleteAllLocalMedia();
                    DataAboutSharedPreferences.getInstance(ctx).setFramesata("");
                    DBManager.getInstance().deleteAllCloudMedia(oldMail);
                }

                DataAboutSharedPreferences.getInstance(ctx).setLoginEmail(userName);
                // The stored token is the type and value joined by one space, for example "Bearer
                // abc".
                user.setToken(loginResp.token_type + " " + loginResp.access_token);
                user.setLoginMail(userName);
                //把获取到的user数据保存进数据库
                DBManager.getInstance().insertOrUpdateUser(user);

                // Avatar, names and the custom id come from the SDK's current-user info, not from
                // the login response.
                UserInfo userInfo = AiFrame.getInstance().getCurUserInfo();
                user.setAvatar(userInfo.avatar);
                user.setFirstName(userInfo.firstName);
                user.setLastName(userInfo.lastName);
                user.setCustomID(userInfo.id);
                DBManager.getInstance().save(user);

                //开启数据更新
                finishLogin(user);
            }
        });
    }

    public void finishLogin(User user) {
        // The frame sync below rereads the user by login mail, so the saves in login must have run
        // before this call.
        Observable.zip(loadAnniversaryCount(), syncFramesForUser(user), new BiFunction<Integer, User, List<Object>>() {
            @Override
            public List<Object> apply(Integer integer, User user) {
                Log.i("TAG", "apply: 回来了");
                List<Object> result = new ArrayList<>();
                result.add(integer);
                result.add(user);
                return result;
            }
        }).subscribe(new Observer<List<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Object> result) {
                Integer integer = (Integer) result.get(0);
                User user = (User) result.get(1);
                Log.i("TAG", "onNext: 填充了");
                // The anniversary count is stored on the user returned by the frame sync, which is
                // the freshly queried row.
                user.setMemorialSum(integer);
                DBManager.getInstance().insertOrUpdateUser(user);

                checkUserHasFrames(user);
            }

            @Override
            public void onError(Throwable e) {
                view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    public final Observable<Integer> loadAnniversaryCount() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                HttpUtils.getInstance().getUserAnniversaryDays(new ResultListener<String>() {
                    @Override
                    public void onFailure(FrameSdkException e) {
                        // Error code 2234 counts as zero anniversaries; any other failure stops
                        // finishLogin with onError.
                        if (e.getCode() == 2234){
                            emitter.onNext(0);
                        }else{
                            emitter.onError(e);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onComplete(String result) {
                        Log.i("TAG", "onComplete: " + result);
                        ArrayList<AnniversaryDays> anniversaryDays = new Gson().fromJson(result, new TypeToken<ArrayList<AnniversaryDays>>() {
                        }.getType());
                        // Only the number of entries is used; the parsed items are discarded.
                        emitter.onNext(anniversaryDays.size());
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    public final Observable<User> syncFramesForUser(User cachedUser) {
        return Observable.create(new ObservableOnSubscribe<User>() {
            @Override
            public void subscribe(ObservableEmitter<User> emitter) {
                HttpUtils.getInstance().getFrameList(new ResultListener<String>() {

                    @Override
                    public void onFailure(FrameSdkException e) {
                        // Code 11001 deletes every local frame of the user, with a null list, and
                        // still continues with the cached user. Any other failure also deletes the
                        // user row and fails the zip.
                        if (e.getCode() == 11001) {//删除所有frame
                            DBManager.getInstance().deleteFrameList(cachedUser, null);
                            emitter.onNext(cachedUser);
                            emitter.onComplete();
                        } else {
                            DBManager.getInstance().deleteUser(cachedUser);
                            emitter.onError(e);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onComplete(String result) {
                        Log.i("测试", "onComplete: " + result);
                        // The user is read back by login mail to get the row with the custom id
                        // saved during login.
                        User user = DBManager.getInstance().queryUser(cachedUser.getLoginMail());
                        List<Frame> frameList = new ArrayList<>();
                        // frameList is read after this call, so only frames the call places into
                        // it are compared below.
                        DBManager.getInstance().deleteFrameList(user, frameList);
                        ArrayList<Frame> frames = new Gson().fromJson(result, new TypeToken<ArrayList<Frame>>() {
                        }.getType());

                        for (int i = 0; i < frames.size(); i++) {
                            Frame frame = frames.get(i);
                            for (Frame f : frameList) {
                                //如果是原先本地保存的相框，则可能需要进行照片备份
                                if (frame.getFrameId().longValue() == f.getFrameId().longValue()) {
                                    // The two stored image halves are joined and cached under the
                                    // frame id only when nothing is cached for that frame yet and
                                    // both halves are non-empty.
                                    if (TextUtils.isEmpty(SPUtils.getBase64Bmp(f.getFrameId()))) {
                                        if (!TextUtils.isEmpty(f.getBase64Image()) && !TextUtils.isEmpty(f.getBase64ImageTwo())) {
                                            String base64 = f.getBase64Image() + f.getBase64ImageTwo();
                                            SPUtils.setBase64Bmp(String.valueOf(f.getFrameId()), base64);
                                        }
                                    }
                                    break;
                                }
                            }
                            // DENY frames are skipped after this point and never written back, so
                            // after the delete above they are gone locally.
                            frame.setUser(user.getCustomID());
                            // 如果该相框云端请求已拒绝(DENY)，则跳过，本地已经删除了该相框
                            if ("DENY".equalsIgnoreCase(frame.getStatus())) {
                                continue;
                            }

                            if ("OK".equalsIgnoreCase(frame.getStatus())) {
                                // The expiry flag is computed only for frames with status OK.
                                frame.setIsItAboutToExpire(MediaUtils.isAboutToExpire(frame)); //设置是否即将过期
                            }
                            DBManager.getInstance().insertOrUpdateFrame(frame);
                        }
                        frameList.clear();
                        emitter.onNext(user);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    public final void checkUserHasFrames(User user) {
        List<Frame> frameList = DBManager.getInstance().getFrameList(user);
        // A null or empty list both mean the user has no frames.
        if (frameList == null || frameList.size() <= 0) {
            view.showHasFrames(false);
        } else {
            view.showHasFrames(true);
        }
    }
}
