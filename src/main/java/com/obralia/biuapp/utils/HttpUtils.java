/*
 * Wraps the AiFrame SDK behind one shared instance. Each request method forwards its arguments to
 * the matching SDK call and passes an adapter listener that hands successes straight to the
 * caller. Failures go to handleNetError, either directly or through handleError,
 * handleErrorWithParam or handleErrorWithMap. That method decides whether the failure reaches the
 * caller (true) or is swallowed (false). Error codes not in its known list are also reported
 * through the SDK's submitLogs, with a level and code chosen from the exception's nested cause.
 * Code 1002 instead clears the saved session and reopens the login screen.
 */
package com.obralia.biuapp.utils;

import android.content.Intent;
import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.AiFrame;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.UploadResultListener;
import com.obralia.aiframesdk.exception.ErrorCode;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.aiframesdk.model.UserInfo;
import com.obralia.biuapp.AppManager;
import com.obralia.biuapp.EventType;
import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.model.CalenderFeature;
import com.obralia.biuapp.model.MessageEvent;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.ui.account.LoginActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Name: HttpUtils
 * <p>
 * <p>
 * Function:Encapsulating AiFrmaeSDK
 */
public class HttpUtils {
    /**
     * Set from AiFrame.getInstance() at construction. Only initSdk reads this field; every request
     * method calls AiFrame.getInstance() afresh.
     */
    public AiFrame aiFrame = null;

    public HttpUtils() {
        aiFrame = AiFrame.getInstance();
    }

    /**
     * volatile makes an instance written inside the synchronized block visible to threads that
     * read it in the unlocked first check of getInstance.
     */
    public static volatile HttpUtils instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }


    /**
     * Success data is forwarded unchanged. A failure reaches stringResultListener only if
     * handleError returns true, so on code 1002 the caller gets neither callback; most methods
     * below follow this same pattern.
     */
    public void login(Map loginMap, final ResultListener<String> stringResultListener) {
        AiFrame.getInstance().login(loginMap, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                stringResultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    stringResultListener.onFailure(error);
            }

        });
    }
    /**
     * Uses the cached aiFrame field and takes no listener, so no result or error comes back to the
     * caller.
     */
    public void initSdk(Map loginMap) {
        aiFrame.initSDK(loginMap);
    }

    /**
     * Follows the login pattern, calling the SDK's regist method. Failures are logged with no
     * request data and an empty httpParams string.
     */
    public void register(Map registerMap, final ResultListener<String> stringResultListener) {
        AiFrame.getInstance().regist(registerMap, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                stringResultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    stringResultListener.onFailure(error);
            }
        });
    }


    public void resetPwdByEmail(Map registerMap, final ResultListener<String> stringResultListener) {
        AiFrame.getInstance().resetPwdByEmail(registerMap, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                stringResultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    stringResultListener.onFailure(error);
            }
        });
    }

    /**
     * Failures go through handleError, so the password map itself is never attached to an error
     * log.
     */
    public void modifyUserPwd(Map map, final ResultListener<String> objectResultListener) {
        AiFrame.getInstance().modifyUserPwd(map, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                objectResultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    objectResultListener.onFailure(error);
            }
        });
    }
    /**
     * Same forwarding pattern as login. handleError records no map, so the user info fields are
     * not attached to error logs.
     */
    public void updateCurUserInfo( Map userInfo,  final ResultListener<String> objectResultListener){
        AiFrame.getInstance().updateCurUserInfo(userInfo, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                objectResultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    objectResultListener.onFailure(error);
            }
        });
    }
    /**
     * Failures are forwarded directly without handleError. They are never logged to the SDK, and
     * code 1002 does not start the logout flow here.
     */
    public void deleteUserAccount(String id, final ResultListener<String> objectResultListener) {
        AiFrame.getInstance().delUserAccount(id, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException error) {
                objectResultListener.onFailure(error);
            }

            @Override
            public void onComplete(String data) {
                objectResultListener.onComplete(data);
            }
        });
    }


    /**
     * Takes no token; getUserInfo below is the variant that passes one explicitly.
     */
    public void getCurrentUserInfo(final ResultListener<UserInfo> objectResultListener) {
        AiFrame.getInstance().getCurUserInfo(new ResultListener<UserInfo>() {
            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    objectResultListener.onFailure(error);
            }

            @Override
            public void onComplete(UserInfo data) {
                objectResultListener.onComplete(data);
            }
        });
    }

    public void getFrameNextConfig(String frameId, final ResultListener<String> resultListener) {
        // Long.valueOf throws NumberFormatException for a null or non-numeric frameId before the
        // SDK is called, and then the listener gets no callback. On failure, the original frameId
        // text becomes the httpParams entry of any error log.
        AiFrame.getInstance().getFrameNextConfig(Long.valueOf(frameId), new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithParam(error, frameId))
                    resultListener.onFailure(error);
            }

            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }
        });
    }

    /**
     * Progress updates are passed through unfiltered. Failures follow the handleError rule.
     */
    public void uploadPhotos(UploadService uploadService, List frameIds, List assetList, final UploadResultListener<UploadResult> uploadResultListener) {
        AiFrame.getInstance().uploadPhotos(uploadService, frameIds, assetList, new UploadResultListener<UploadResult>() {
            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    uploadResultListener.onFailure(error);
            }

            @Override
            public void onComplete(UploadResult data) {
                // A null result is turned into a failure with ErrorCode.UNKNOWN_ERROR and the
                // message "Upload Fail". That failure goes straight to the caller without
                // handleError, so it is never logged or swallowed.
                if (data != null)
                    uploadResultListener.onComplete(data);
                else uploadResultListener.onFailure(new FrameSdkException(ErrorCode.UNKNOWN_ERROR.code, "Upload Fail"));
            }

            @Override
            public void onProgress(UploadResult data) {
                uploadResultListener.onProgress(data);
            }
        });
    }

    /**
     * The SDK answers with a JSON string, which is turned into a typed list here before the caller
     * sees it.
     */
    public void getCalendarAllow(Map map, final ResultListener<List<CalenderFeature>> objectResultListener) {
        AiFrame.getInstance().getCalenderAllow(map, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    objectResultListener.onFailure(error);
            }

            @Override
            public void onComplete(String data) {
                Gson gson = new Gson();
                Log.d("Calender", data);
                // The anonymous TypeToken keeps the CalenderFeature element type; a plain
                // List.class would give Gson no element type. Malformed JSON makes fromJson throw
                // inside this callback, and then the caller receives no onFailure.
                List<CalenderFeature> calenderFeatureList = gson.fromJson(data, new TypeToken<List<CalenderFeature>>(){}.getType());
                objectResultListener.onComplete(calenderFeatureList);
            }
        });
    }

    /**
     * The password is passed to the SDK as a separate argument. Failures go through handleError,
     * which attaches neither the password nor the map to any log.
     */
    public void pushCalendar(String password, Map map, final ResultListener<String> objectResultListener) {
        AiFrame.getInstance().pushCalender(password, map, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    objectResultListener.onFailure(error);
            }

            @Override
            public void onComplete(String data) {
                objectResultListener.onComplete(data);
            }
        });
    }

    /**
     * Uses the token overload of the SDK's getCurUserInfo. The failure handling matches
     * getCurrentUserInfo.
     */
    public void getUserInfo(String token, final ResultListener<UserInfo> objectResultListener) {
        AiFrame.getInstance().getCurUserInfo(token, new ResultListener<UserInfo>() {
            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    objectResultListener.onFailure(error);
            }

            @Override
            public void onComplete(UserInfo data) {
                objectResultListener.onComplete(data);
            }
        });
    }

    /**
     * The frame list comes back as the raw SDK string. Parsing it is left to the caller.
     */
    public void getFrameList(final ResultListener<String> objectResultListener) {
        AiFrame.getInstance().getFrameList(new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    objectResultListener.onFailure(error);
            }

            @Override
            public void onComplete(String data) {
                objectResultListener.onComplete(data);
            }
        });
    }

    public void getUserAnniversaryDays(final ResultListener<String> listener) {
        AiFrame.getInstance().getUserAnniversaryDays(new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException error) {
                if (handleError(error))
                    listener.onFailure(error);
            }

            @Override
            public void onComplete(String data) {
                listener.onComplete(data);
            }
        });
    }

    /**
     * The request map itself goes to handleErrorWithMap. A logged failure therefore carries its
     * entries, and also an httpParams key written into this same map.
     */
    public void inviteMembers(Map invitedMap, final ResultListener<String> resultListener) {
        AiFrame.getInstance().inviteMembers(invitedMap, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithMap(error, invitedMap))
                    resultListener.onFailure(error);
            }
        });
    }

    /**
     * The fid string is recorded as httpParams if the failure is logged.
     */
    public void getInviteMembers(String fid, final ResultListener<String> resultListener) {
        AiFrame.getInstance().getInviteMembers(fid, new ResultListener<String>() {

            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithParam(error, fid))
                    resultListener.onFailure(error);
            }
        });
    }

    /**
     * cancelMap is a single string here, and it is recorded verbatim as httpParams.
     */
    public void cancelInviteMembers(String cancelMap, final ResultListener<String> resultListener) {
        AiFrame.getInstance().cancelInviteMembers(cancelMap, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithParam(error, cancelMap))
                    resultListener.onFailure(error);
            }
        });
    }

    /**
     * The frameId string is passed to the SDK without conversion, unlike getFrameNextConfig and
     * setFrameConfig.
     */
    public void removeInviteFrameBind(String frameId, final ResultListener<String> resultListener) {
        AiFrame.getInstance().removeInviteFrameBind(frameId, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithParam(error, frameId))
                    resultListener.onFailure(error);
            }

        });
    }

    /**
     * The map is attached to the error log, like inviteMembers.
     */
    public void shareInviteMembers(Map map, final ResultListener<String> resultListener) {
        AiFrame.getInstance().shareInviteMembers(map, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithMap(error, map))
                    resultListener.onFailure(error);
            }

        });
    }


    /**
     * Failure logs carry frameId as httpParams.
     */
    public void getFrameBindList(String frameId, final ResultListener<String> resultListener) {
        AiFrame.getInstance().getFrameBindList(frameId, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithParam(error, frameId))
                    resultListener.onFailure(error);
            }
        });
    }

    /**
     * Both ids identify the binding. On failure they are combined into one log string.
     */
    public void removeFrameBind(String frameId, String memberId, final ResultListener<String> resultListener) {
        AiFrame.getInstance().removeFrameBind(frameId, memberId, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {

                // The two ids are joined with "--"; for example, frameId "12" and memberId "7"
                // give "12--7".
                if (handleErrorWithParam(error, frameId + "--" + memberId))
                    resultListener.onFailure(error);
            }
        });
    }


    /**
     * The shared map goes to handleErrorWithMap, so it gains an httpParams key if the failure is
     * logged.
     */
    public void bindFrame(Map sharedMap, final ResultListener<String> resultListener) {
        AiFrame.getInstance().bindFrame(sharedMap, new ResultListener<String>() {

            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithMap(error, sharedMap))
                    resultListener.onFailure(error);
            }
        });
    }

    /**
     * The only method here that logs both a map and an id string on failure.
     */
    public void replyFrameBind(String frameId, String memberId, Map sharedMap, final ResultListener<String> resultListener) {
        AiFrame.getInstance().replyFrameBind(frameId, memberId, sharedMap, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                // Calls handleNetError directly, so both sharedMap and the joined
                // "frameId--memberId" text are logged together.
                if (handleNetError(error, sharedMap, frameId + "--" + memberId))
                    resultListener.onFailure(error);
            }
        });
    }

    public void renameFrame(Long frameId, Map map, final ResultListener<String> stringResultListener) {
        AiFrame.getInstance().renameFrame(frameId, map, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                stringResultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                // Concatenating with "" turns the Long into its decimal text; a null frameId
                // becomes "null".
                if (handleNetError(error, map, frameId + ""))
                    stringResultListener.onFailure(error);
            }
        });
    }

    public void setFrameConfig(String fid, Map frameMap, final ResultListener<String> resultListener) {
        // As in getFrameNextConfig, a non-numeric fid throws here before any request is made.
        AiFrame.getInstance().setFrameConfig(Long.valueOf(fid), frameMap, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                resultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithParam(error, fid))
                    resultListener.onFailure(error);
            }
        });
    }


    public void unbindFrame(Long fId, final ResultListener<String> stringResultListener) {
        AiFrame.getInstance().unbindFrame(fId, new ResultListener<String>() {
            @Override
            public void onComplete(String data) {
                stringResultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                // fId + "" gives the decimal text of the Long, or "null" when fId is null.
                if (handleErrorWithParam(error, fId + ""))
                    stringResultListener.onFailure(error);
            }
        });
    }

    /**
     * The string frameId is passed through unchanged and is also the log parameter.
     */
    public void resetFrame(String frameId, final ResultListener<String> stringResultListener) {
        AiFrame.getInstance().resetFrame(frameId, new ResultListener<String>() {


            @Override
            public void onComplete(String data) {
                stringResultListener.onComplete(data);
            }

            @Override
            public void onFailure(FrameSdkException error) {
                if (handleErrorWithParam(error, frameId))
                    stringResultListener.onFailure(error);
            }
        });
    }

    /**
     * Entry point with no map and an empty httpParams string. The boolean tells the caller whether
     * to still forward the failure.
     */
    public final boolean handleError(FrameSdkException e) {
        return handleNetError(e, null, "");
    }

    /**
     * Records one string as httpParams, with no extra data map.
     */
    public final boolean handleErrorWithParam(FrameSdkException e, String params) {
        return handleNetError(e, null, params);
    }

    /**
     * Records the given map's entries, with an empty httpParams string added to it.
     */
    public final boolean handleErrorWithMap(FrameSdkException e, Map params) {
        return handleNetError(e, params, "");
    }

    /**
     * Returns true for every code except 1002. Code 1002 runs the logout flow and returns false,
     * so the wrapper stays silent. Listed codes return true without logging, and any other code is
     * submitted via submitErrorLog and then returns true. For example, 2001 is forwarded unlogged,
     * while an unlisted code is logged and then forwarded.
     */
    public final boolean handleNetError(FrameSdkException e, Map params, String httpParamsStr) {
        // Every failure is written to logcat before its code is examined, including one that is
        // later swallowed.
        Log.i("TAG", "netError: " + e.toString());

        // Known business codes are passed on to the caller without being logged
        switch (e.getCode()) {
            case 1000:
            case 1001:
            case 1003:
            case 1004:
            case 1008:
            case 1010:
            case 2001:
            case 2002:
            case 2050:
            case 2122:
            case 2124:
            case 2224:
            case 2234:
            case 3001:
            case 11001:
            case 11002:
            case 11003:
            case 11004:
            case 11010:
            case 11011:
            case 11012:
            case 11013:
            case 11050:
            case 11060:
            case 20001:
            case 21001:
            case 22001:
            case 30002:
            case 30004:
                break;
            case 1002:
                // The order here is: end the SDK session, then overwrite the stored token of the
                // user saved under the login email with an empty string, then post a STOP event.
                // Only after that are all activities closed and the login screen started.
                AiFrame.getInstance().logout();
                DataAboutSharedPreferences preferences = DataAboutSharedPreferences.getInstance(MyApplication.getInstance());
                String userName = preferences.getLoginEmail();
                User user = DBManager.getInstance().queryUser(userName);
                user.setToken("");
                DBManager.getInstance().insertOrUpdateUser(user);
                MessageEvent messageEvent = new MessageEvent(EventType.STOP);
                EventBus.getDefault().post(messageEvent);

                AppManager.getInstance().finishAllActivities();
                Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
                intent.putExtra("showResetLogin", true);
                // Starting an activity from the application context instead of an activity needs
                // FLAG_ACTIVITY_NEW_TASK on Android.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
                // false makes every wrapper skip the caller's onFailure, so the caller gets no
                // callback for this error.
                return false;
            default:

                // Any code not listed above reaches here and is reported before the failure is
                // forwarded.
                submitErrorLog(e, params, httpParamsStr);
                break;
        }

        return true;
    }

    /**
     * Builds one report map with the keys time, level, code, message, data, client, os and trace,
     * and sends it through the SDK's submitLogs. The level and code come from the exception two
     * causes down, not from e itself.
     */
    public final void submitErrorLog(FrameSdkException e, Map params, String httpParamsStr) {
        // A null map is replaced with a new one. A non-null map is written into directly, so the
        // caller's own map gains the httpParams key.
        if (params == null) {
            params = new HashMap();
        }
        params.put("httpParams", httpParamsStr);

        // Checking getCause() first avoids a NullPointerException when e has no cause. The nested
        // cause may still be null, and null matches none of the instanceof tests below.
        Throwable aThrowable = e.getCause() == null ? null : e.getCause().getCause();


        // An error whose nested cause is UnknownHostException returns here, and no report is sent.
        if (aThrowable instanceof UnknownHostException)
            return;

        String level = "ERROR";
        String code = "";
        // For example, a nested SocketTimeoutException gives code 3102 at WARNING, and a nested
        // JSONException gives 3100 at ERROR. Any other cause, null included, falls to 3103 at
        // ERROR.
        if (aThrowable instanceof JsonParseException
                || aThrowable instanceof JSONException
                || aThrowable instanceof ParseException) {
            code = "3100";
        } else if (aThrowable instanceof ConnectException) {
            code = "3101";
            level = "WARNING";
        } else if (aThrowable instanceof SocketTimeoutException) {
            code = "3102";
            level = "WARNING";
        } else code = "3103";


        HashMap<String, Object> submitMap = new HashMap();
        submitMap.put("time", TimeUtils.getCurrentTime());
        submitMap.put("level", level);
        submitMap.put("code", code);
        // A null or empty exception message is replaced with the text "not message".
        submitMap.put("message", TextUtils.isEmpty(e.getMessage()) ? "not message" : e.getMessage());
        submitMap.put("data", params);
        submitMap.put("client", "Android " + Utils.getVersionName(MyApplication.getInstance()));
        submitMap.put("os", "Android " + SystemUtil.getSystemVersion());
        // The trace is taken from e's direct cause, one level above the nested cause used for
        // classification.
        submitMap.put("trace", SystemUtil.getStackTrace(e.getCause()));
        // No result listener is supplied, so this code never learns whether the report was
        // accepted.
        AiFrame.getInstance().submitLogs(submitMap, null);
    }



}
