/*
 * Runs the splash-screen login check and the first data sync. checkLogin looks up the stored login
 * user, validates its token with the server, saves the returned profile and then calls
 * loadUserData. That method zips two IO-thread requests, the anniversary count and the frame list
 * sync. Only when both emit does it save the count on the user and tell the view whether any
 * frames exist. Failures reach the view through onError or showException, and a failed frame sync
 * also deletes the local user.
 */
package com.obralia.biuapp.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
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
import java.util.List;

/**
 * 1 根据邮箱判断本地账号是否登陆，是否存在该用户
 * 2 如果存在，获取纪念日和相框信息，更新或初始化
 * 3 回调网络加载相框和纪念日数量
 * 4 根据数据库获取相框和纪念日，以及相框数量判断是否需要添加相框
 */
public class SplashPresenter extends BasePresenter<SplashView> {


    public SplashPresenter(SplashView v) {
        super(v);
    }


    /**
     * 判断当前用户是否有相框
     */
    private void showFrameState(User u) {
        // A null frame list and an empty one both count as having no frames.
        List<Frame> frames = DBManager.getInstance().getFrameList(u);
        if (frames != null && frames.size() > 0) {
            view.showHasFrames(true);
        } else {
            view.showHasFrames(false);
        }
    }

    /**
     * 获取纪念日数量
     */
    private Observable fetchMemorialDays() {
        // Emits the number of anniversaries or an error, and the request is started on an IO
        // thread when subscribed.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {

                HttpUtils.getInstance().getUserAnniversaryDays(new ResultListener<String>() {
                    @Override
                    public void onFailure(FrameSdkException e) {
                        // Error code 2234 is treated as no anniversaries and yields a count of 0
                        // instead of failing the zip; every other code fails it.
                        if (e.getCode() != 2234) {
                            emitter.onError(e);
                        } else {
                            emitter.onNext(0);
                        }
                        emitter.onComplete();

                    }

                    @Override
                    public void onComplete(String data) {
                        Log.i("TAG", "onComplete: " + data);
                        ArrayList<AnniversaryDays> list = new ArrayList<>();
                        // If parsing throws, the list stays the empty one created above and the
                        // reported count is 0.
                        try {
                            Gson gson = new Gson();
                            list = gson.fromJson(data, new TypeToken<ArrayList<AnniversaryDays>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        emitter.onNext(list.size());
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取最新的相框列表，并更新本地数据库
     */
    private Observable syncFrames(User u) {
        // Emits the user once its local frames have been replaced by the server's list, or an
        // error.
        return Observable.create(new ObservableOnSubscribe<User>() {
            @Override
            public void subscribe(ObservableEmitter<User> emitter) {
                HttpUtils.getInstance().getFrameList(new ResultListener<String>() {
                    @Override
                    public void onFailure(FrameSdkException e) {
                        // Code 11001 is treated as the user having no frames: all of the user's
                        // local frames are deleted and the sync still succeeds. Any other error
                        // deletes the local user record and fails the zip.
                        if (e.getCode() == 11001) {
                            DBManager.getInstance().deleteFrameList(u, null);
                            emitter.onNext(u);
                            emitter.onComplete();
                        } else {
                            DBManager.getInstance().deleteUser(u);
                            emitter.onError(e);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onComplete(String data) {
                        Log.i("测试", "onComplete: " + data);
                        // Re-reads the user from the database by mail, so the frames below are
                        // tagged with the stored copy, including the custom ID saved by
                        // checkLogin.
                        User user = DBManager.getInstance().queryUser(u.getLoginMail());
                        List<Frame> localFrames = new ArrayList<>();
                        // localFrames is handed to deleteFrameList and then searched by frame ID,
                        // so matches below exist only if that call fills it.
                        DBManager.getInstance().deleteFrameList(user, localFrames);
                        List<Frame> serverFrames = new ArrayList<>();
                        try {
                            Gson gson = new Gson();
                            serverFrames = gson.fromJson(data, new TypeToken<ArrayList<Frame>>() {
                            }.getType());
                            for (int i = 0; i < serverFrames.size(); i++) {
                                Frame item = serverFrames.get(i);
                                for (Frame localItem : localFrames) {
                                    // Compares primitive longs, because comparing the boxed IDs
                                    // with == would test object identity.
                                    if (item.getFrameId().longValue() == localItem.getFrameId().longValue()) {
                                        // A frame's image is copied to SharedPreferences only when
                                        // none is cached there yet and both Base64 halves exist;
                                        // the halves are joined first then second.
                                        if (TextUtils.isEmpty(SPUtils.getBase64Bmp(localItem.getFrameId()))) {
                                            if (!TextUtils.isEmpty(localItem.getBase64Image())
                                                    && !TextUtils.isEmpty(localItem.getBase64ImageTwo())) {
                                                //将相框图片保存到SP中
                                                String base64 = localItem.getBase64Image() + localItem.getBase64ImageTwo();
                                                SPUtils.setBase64Bmp(String.valueOf(localItem.getFrameId()), base64);
                                            }
                                        }
                                        break;
                                    }
                                }
                                item.setUser(user.getCustomID());
                                // Frames with status DENY are not written back, so after the
                                // delete above they are gone locally.
                                if ("DENY".equalsIgnoreCase(item.getStatus())) {
                                    continue;
                                }
                                // Only frames with status OK get an expiry flag computed; other
                                // non-DENY frames are saved without it.
                                if ("OK".equalsIgnoreCase(item.getStatus())) {
                                    boolean isItAboutToExpire = MediaUtils.isAboutToExpire(item);
                                    item.setIsItAboutToExpire(isItAboutToExpire);
                                }
                                DBManager.getInstance().insertOrUpdateFrame(item);
                            }
                            localFrames.clear();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            emitter.onNext(user);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    public void loadUserData(User user) {
        // zip waits for one value from each source and pairs them; if either source errors,
        // onError fires and neither the count nor the frame state is applied.
        Observable.zip(fetchMemorialDays(), syncFrames(user), new BiFunction<Integer, User, List<Object>>() {
            @Override
            public List<Object> apply(Integer memorialNum, User user) {
                Log.i("TAG", "apply: 回来了");
                List<Object> data = new ArrayList<>();
                data.add(memorialNum);
                data.add(user);
                return data;
            }
        }).subscribe(new Observer<List<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<Object> data) {
                // The pair list is positional: index 0 holds the anniversary count and index 1 the
                // synced user.
                Integer memorialNum = (Integer) data.get(0);
                User user = (User) data.get(1);
                Log.i("TAG", "onNext: 填充了");
                // The count is saved on the user before showFrameState, which reads the user's
                // frames from the database.
                user.setMemorialSum(memorialNum);
                DBManager.getInstance().insertOrUpdateUser(user);
                showFrameState(user);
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

    public void checkLogin(Context context) {
        // The stored login email selects the local user; a missing user or a missing token is
        // reported as onError with an empty message.
        String loginEmail = DataAboutSharedPreferences.getInstance(context).getLoginEmail();
        User user = DBManager.getInstance().queryUser(loginEmail);
        if (user == null) {
            view.onError("");
            return;
        }
        if (TextUtils.isEmpty(user.getToken())) {
            view.onError("");
            return;
        }
        // The server lookup uses the stored token, and a failure goes to showException, not to
        // onError.
        HttpUtils.getInstance().getUserInfo(user.getToken(), new ResultListener<UserInfo>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showException(e);
            }

            @Override
            public void onComplete(UserInfo data) {
                Log.i("测试", "onComplete: 登陆成功");
                user.setAvatar(data.avatar);
                user.setFirstName(data.firstName);
                user.setLastName(data.lastName);
                // The server's ID becomes the custom ID that syncFrames later copies onto each
                // frame.
                user.setCustomID(data.id);
                // Saving before loadUserData matters, because syncFrames re-reads the user from
                // the database by mail.
                DBManager.getInstance().insertOrUpdateUser(user);
                loadUserData(user);
            }
        });
    }
}
