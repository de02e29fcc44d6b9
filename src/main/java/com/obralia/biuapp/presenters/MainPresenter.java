/*
 * Connects a main screen's view to remote calls made through HttpUtils and to the local store in
 * DBManager, and reports each outcome back through the view. The remote calls are asynchronous:
 * each result arrives later in a ResultListener's onComplete or onFailure, and the presenter's own
 * requests send failures to view.showErrorCode with a number that differs per method.
 * fetchUserInfo merges the server's profile into the locally stored User, saves it, and only then
 * shows it. InviteMembersSource wraps the invite-member request as an RxJava source that emits one
 * filtered list and then completes.
 */
package com.obralia.biuapp.presenters;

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
import com.obralia.biuapp.model.InviteMember;
import com.obralia.biuapp.utils.HttpUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainView> {
    public MainPresenter(MainView mainView) {
        super(mainView);
    }

    /**
     * Sends frameId and nickname to bindFrame and parses the JSON reply into a Frame.
     */
    public void loadFrame(String frameId, String nickName) {
        Map<String, String> params = new HashMap<>();
        params.put("frameId", frameId);
        params.put("nickname", nickName);
        HttpUtils.getInstance().bindFrame(params, new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                try {
                    Frame frame = new Gson().fromJson(result, Frame.class);
                    view.onFrameBound(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onFrameBound(null);
                }
            }

            @Override
            public void onFailure(FrameSdkException error) {
                // The second argument (2 here, 7, 5 or -1 in the other methods) is read by the
                // view, not by this class.
                view.showErrorCode(error, 2);
            }
        });
    }


    public void changePassword(String oldPassword, String newPassword, String againPassword) {
        Map<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        HttpUtils.getInstance().modifyUserPwd(params, new ResultListener<String>() {
            @Override
            public void onComplete(String result) {
                // Success only hides the loading state; the reply text is not read.
                view.hideLoading();
            }

            @Override
            public void onFailure(FrameSdkException error) {
                view.showErrorCode(error, 7);
            }
        });
    }

    public void updateProfile(String firstName, String lastName, String base64Image) {
        Map<String, Object> params = new HashMap<>();
        // Names are sent only as a pair: if either one is empty, neither is sent. The avatar is
        // checked on its own, so a call with all three empty still sends a request with an empty
        // map.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
            params.put("firstName", firstName);
            params.put("lastName", lastName);
        }
        if (!TextUtils.isEmpty(base64Image)) {
            params.put("avatarBase64", base64Image);
        }
        HttpUtils.getInstance().updateCurUserInfo(params, new ResultListener<String>() {
            @Override
            public void onComplete(String s) {
                // The reply is not parsed; the view is asked to refresh the user instead.
                view.refreshUser();
            }

            @Override
            public void onFailure(FrameSdkException error) {
                view.showErrorCode(error, 5);
            }
        });
    }

    /**
     * Reads only the local database and calls the view synchronously. An email with no stored user
     * shows an empty list.
     */
    public void loadFrameStates(String email) {
        User user = DBManager.getInstance().queryUser(email);
        if (user != null) {//有值
            List<Frame> frameStateList = DBManager.getInstance().getFrameStateList(user);
            view.showFrames(frameStateList);
        } else {
            view.showFrames(new ArrayList<>());
        }
    }

    public void fetchUserInfo() {
        HttpUtils.getInstance().getCurrentUserInfo(new ResultListener<UserInfo>() {
            @Override
            public void onComplete(UserInfo result) {
                // The stored record is found by the email the server returns, and the server's
                // values overwrite the local name, avatar and id before it is saved.
                User user = DBManager.getInstance().queryUser(result.email);
                user.setFirstName(result.firstName);
                user.setLastName(result.lastName);
                user.setAvatar(result.avatar);
                user.setCustomID(result.id);
                DBManager.getInstance().save(user);

                view.showUser(user);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                view.showErrorCode(error, -1);
            }
        });
    }

    /**
     * userId must be set before subscribing; it is sent as its decimal string.
     */
    static class InviteMembersSource implements ObservableOnSubscribe<ArrayList<InviteMember>> {
        public long userId;

        @Override
        public void subscribe(final ObservableEmitter<ArrayList<InviteMember>> emitter) {
            HttpUtils.getInstance().getInviteMembers("" + this.userId, new ResultListener<String>() {
                @Override
                public void onFailure(FrameSdkException error) {
                    // 2124: no invite members, emit an empty list
                    if (error.getCode() == 2124) {
                        emitter.onNext(new ArrayList());
                    }
                    // Every failure completes the stream and none calls onError, so codes other
                    // than 2124 complete without emitting anything.
                    emitter.onComplete();
                }

                @Override
                public void onComplete(String result) {
                    Log.i("TAG", "onComplete: " + result);
                    ArrayList<InviteMember> inviteMembers = new Gson().fromJson(result, new TypeToken<ArrayList<InviteMember>>() {
                    }.getType());
                    // Entries are removed through the iterator so the list can shrink while it is
                    // being walked. The check ignores case, so statuses ACCEPTED, cancelled,
                    // Denied and PENDING leave ACCEPTED and PENDING. A null status is kept.
                    Iterator<InviteMember> iterator = inviteMembers.iterator();
                    while (iterator.hasNext()) {
                        InviteMember inviteMember = iterator.next();
                        if ("CANCELLED".equalsIgnoreCase(inviteMember.getStatus()) || "DENIED".equalsIgnoreCase(inviteMember.getStatus())) {
                            iterator.remove();
                        }
                    }
                    // Emits exactly one list and then completes.
                    emitter.onNext(inviteMembers);
                    emitter.onComplete();
                }
            });
        }
    }
}
