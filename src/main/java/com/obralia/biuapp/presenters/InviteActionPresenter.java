/*
 * Loads, merges and changes the members of a frame for the invite screen, and reports every
 * outcome through the view field inherited from the base presenter. Each action method sends one
 * request through the shared HttpUtils instance. On failure it passes the SDK exception to
 * showError. On success it mostly reports a fixed code to showActionResult: 1100 for remove, 1101
 * for send, 1102 for a member status reply and 1103 for an invite update. getFrameMembers is the
 * one method that combines requests. It zips the invite list and the bound-user list, each fetched
 * by its own observable on the io scheduler, into one set of FrameUser rows.
 */
package com.obralia.biuapp.presenters;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.model.FrameBindUser;
import com.obralia.biuapp.model.FrameUser;
import com.obralia.biuapp.model.InviteMember;
import com.obralia.biuapp.utils.HttpUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请成员业务逻辑表示层
 */
public class InviteActionPresenter extends BasePresenter<InviteActionView> {

    /**
     * The view given here is the one every listener below calls back into.
     */
    public InviteActionPresenter(InviteActionView view) {
        super(view);
    }

    /**
     * 发送邀请邮件
     *
     * @param user 成员用户信息
     */
    public void sendInviteEmails(FrameUser user) {
        // The request body takes lists, so the single email and frame id are wrapped in
        // one-element arrays under the "emails" and "frameIds" keys.
        Map<String, Object> data = new HashMap<>();
        String[] emails = new String[1];
        emails[0] = user.getEmail();
        long[] frameIds = new long[1];
        frameIds[0] = user.getFrameId();

        data.put("emails", emails);
        data.put("frameIds", frameIds); //电子相框id列表

        HttpUtils.getInstance().inviteMembers(data, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                Log.i("TAG", "onComplete: " + result);
                view.showActionResult(1101);
            }
        });
    }

    /**
     * 移除邀请成员/邮件
     *
     * @param user
     */
    public void removeInvite(FrameUser user) {
        // The invite id is sent as a string by concatenating it onto an empty string.
        HttpUtils.getInstance().cancelInviteMembers("" + user.getInviteId(), new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                Log.i("TAG", "onComplete: " + result);

                view.showActionResult(1100);
            }
        });
    }

    /**
     * Both loaders emit exactly one list, so zip fires once when the later of the two answers
     * arrives. An error from either source goes to onError instead. There is no observeOn, so the
     * observer runs on whatever thread delivers that last emission.
     */
    public void getFrameMembers(long frameId) {

        Observable.zip(loadInviteMembers(frameId), loadBoundUsers(frameId), new BiFunction<ArrayList<InviteMember>, ArrayList<FrameBindUser>, HashSet<FrameUser>>() {
            @Override
            public HashSet<FrameUser> apply(ArrayList<InviteMember> inviteMembers, ArrayList<FrameBindUser> frameBindUsers) {
                Log.i("TAG", "apply: " + inviteMembers.size() + frameBindUsers.size());
                // Which entries count as duplicates depends on FrameUser's equals and hashCode.
                HashSet<FrameUser> users = new HashSet<>(inviteMembers.size() + frameBindUsers.size());
                // Bound users go in first. Their join time comes from createdAt, and their
                // isMaster flag is always false here because loadBoundUsers drops masters.
                for (FrameBindUser frameBindUser : frameBindUsers) {
                    FrameUser frameUser = new FrameUser();
                    frameUser.setEmail(frameBindUser.getEmail());
                    frameUser.setId(frameBindUser.getId());
                    frameUser.setAvatar(frameBindUser.getAvatar());
                    frameUser.setFirstName(frameBindUser.getFirstName());
                    frameUser.setLastName(frameBindUser.getLastName());
                    frameUser.setMaster(frameBindUser.isMaster());
                    frameUser.setStatus(frameBindUser.getStatus());
                    frameUser.setAcceptedAt(frameBindUser.getCreatedAt());
                    users.add(frameUser);
                }
                // Invite entries carry invite, user and frame ids but no avatar or names, so the
                // view must handle both shapes of FrameUser.
                for (InviteMember inviteMember : inviteMembers) {
                    FrameUser frameUser = new FrameUser();
                    frameUser.setEmail(inviteMember.getEmail());
                    frameUser.setInviteId(inviteMember.getId());
                    frameUser.setUserId(inviteMember.getUserId());
                    frameUser.setUserName(inviteMember.getUserName());
                    frameUser.setFrameId(inviteMember.getFrameId());
                    frameUser.setStatus(inviteMember.getStatus());
                    frameUser.setAcceptedAt(inviteMember.getCreatedAt());
                    // HashSet.add keeps an existing equal element, so the old entry is removed
                    // first. That way an invite replaces a bound user it equals instead of being
                    // ignored.
                    if (users.contains(frameUser)) {
                        users.remove(frameUser);
                    }
                    users.add(frameUser);
                }
                return users;
            }
        }).subscribe(new Observer<HashSet<FrameUser>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HashSet<FrameUser> frameUsers) {
                view.showMembers(frameUsers);
            }

            @Override
            public void onError(Throwable e) {
                // Only the message text reaches the view here, unlike the action methods, which
                // pass the whole exception.
                view.onError(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The request starts on subscription, not when this method is called, and each subscription
     * makes a new request.
     */
    public final Observable<ArrayList<InviteMember>> loadInviteMembers(long frameId) {
        return Observable.create(new ObservableOnSubscribe<ArrayList<InviteMember>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<InviteMember>> emitter) {
                HttpUtils.getInstance().getInviteMembers("" + frameId, new ResultListener<String>() {
                    @Override
                    public void onFailure(FrameSdkException e) {
                        // Error code 2124 is turned into an empty list so the zip in
                        // getFrameMembers can still produce a result from the bound users alone.
                        if (e.getCode() == 2124) {
                            emitter.onNext(new ArrayList<>());
                        } else {
                            emitter.onError(e);
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onComplete(String result) {
                        Log.i("TAG", "onComplete: " + result);

                        // Invites whose status is CANCELLED or DENIED, in any letter case, are
                        // dropped. The iterator's remove avoids a ConcurrentModificationException
                        // while filtering in place.
                        ArrayList<InviteMember> inviteMembers = new Gson().fromJson(result, new TypeToken<ArrayList<InviteMember>>() {
                        }.getType());
                        Iterator<InviteMember> iterator = inviteMembers.iterator();
                        while (iterator.hasNext()) {
                            InviteMember inviteMember = iterator.next();
                            // Calling equalsIgnoreCase on the literal means a null status does not
                            // throw; it is simply kept.
                            if ("CANCELLED".equalsIgnoreCase(inviteMember.getStatus()) || "DENIED".equalsIgnoreCase(inviteMember.getStatus())) {
                                iterator.remove();
                            }
                        }

                        emitter.onNext(inviteMembers);
                        emitter.onComplete();
                    }
                });

            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Works like loadInviteMembers, but for users already bound to the frame.
     */
    public final Observable<ArrayList<FrameBindUser>> loadBoundUsers(long frameId) {
        return Observable.create(new ObservableOnSubscribe<ArrayList<FrameBindUser>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<FrameBindUser>> emitter) {
                HttpUtils.getInstance().getFrameBindList("" + frameId, new ResultListener<String>() {
                    @Override
                    public void onFailure(FrameSdkException e) {
                        int code = e.getCode();
                        switch (code) {
                            // Codes 11001 and 11030 both produce an empty list; any other code
                            // fails the zip.
                            case 11001:
                                emitter.onNext(new ArrayList<>());
                                break;
                            case 11030:
                                emitter.onNext(new ArrayList<>());
                                break;
                            default:
                                emitter.onError(e);
                                break;
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onComplete(String result) {
                        Log.i("测试", "onComplete: " + result);
                        ArrayList<FrameBindUser> frameBindUsers = new Gson().fromJson(result, new TypeToken<ArrayList<FrameBindUser>>() {
                        }.getType());
                        Iterator<FrameBindUser> iterator = frameBindUsers.iterator();
                        while (iterator.hasNext()) {
                            FrameBindUser user = iterator.next();
                            // Users with status DENY and the master user are removed, so the
                            // member list never shows the master.
                            if ("DENY".equalsIgnoreCase(user.getStatus()) || user.isMaster()) {
                                iterator.remove();
                            }
                        }
                        emitter.onNext(frameBindUsers);
                        emitter.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 更新Invite邀请状态
     *
     * @param data 请求参数
     */
    public void updateInviteInfo(Map<String, Object> data) {
        // The caller builds the whole body. It uses the same endpoint as sendInviteEmails but
        // reports 1103 instead of 1101.
        HttpUtils.getInstance().inviteMembers(data, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                e.getCode();
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                Log.i("TAG", "onComplete: " + result);
                view.showActionResult(1103);
            }
        });
    }

    /**
     * 更新Invite成员信息
     *
     * @param user
     * @param status
     */
    public void updateMemberStatus(FrameUser user, String status) {
        // Only the status is sent. The frame id comes from the user as a string, and the user id
        // is passed separately in the request path arguments.
        Map<String, Object> data = new HashMap<>();
        data.put("status", status); //申请状态

        HttpUtils.getInstance().replyFrameBind("" + user.getFrameId(), user.getUserId(), data, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                Log.i("TAG", "onComplete: " + result);
                view.showActionResult(1102);
            }
        });
    }

    /**
     * 更新Invite成员信息
     */
    public void updateMemberStatusByIds(String frameId, String userId, String status) {
        // Same request as updateMemberStatus, for callers that hold raw id strings instead of a
        // FrameUser. It reports the same 1102 code.
        Map<String, Object> data = new HashMap<>();
        data.put("status", status); //申请状态

        HttpUtils.getInstance().replyFrameBind(frameId, userId, data, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                Log.i("TAG", "onComplete: " + result);
                view.showActionResult(1102);
            }
        });
    }

    /**
     * 获取Invite邀请链接
     *
     * @param frameId 电子相框id
     */
    public void requestInviteLink(long frameId) {
        // The frame id goes into the body as a long under "frameId".
        Map<String, Object> data = new HashMap<>();
        data.put("frameId", frameId);
        HttpUtils.getInstance().shareInviteMembers(data, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                Log.i("TAG", "onComplete: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when "link" is absent, so such a reply ends in the catch
                    // and the view is never called. An empty link is also dropped without telling
                    // the view.
                    String link = jsonObject.getString("link");
                    if (!TextUtils.isEmpty(link)) {
                        view.showInviteLink(link);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
