/*
 * Central singleton client of the SDK. It keeps the session state (login response, current user,
 * temporary storage tokens, chosen bucket, upload counters) and turns each public call into an
 * ApiClient request whose URL comes from BaseUrl. Many account, frame, invite and anniversary
 * calls need userInfo to be stored first and otherwise return silently. Photo upload depends on
 * call order: getCurUserInfo fetches an OSS or S3 temporary token, findOptimalBucket picks an OSS
 * bucket, and then one of four upload routines stores the files and reports them through
 * pushMedias. The public static accessors that take an AiFrame let the task and listener classes
 * read and write this private state, and upload counters are changed under the AiFrame.class lock.
 */
package com.obralia.aiframesdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.config.BaseUrl;
import com.obralia.aiframesdk.config.Settings;
import com.obralia.aiframesdk.http.ApiClient;
import com.obralia.aiframesdk.http.BaseHttpClient;
import com.obralia.aiframesdk.http.NameValuePair;
import com.obralia.aiframesdk.http.UrlConnectionClient;
import com.obralia.aiframesdk.util.FileUtils;
import com.obralia.aiframesdk.util.HttpLogger;
import com.obralia.aiframesdk.util.ThreadPoolUtils;
import com.obralia.aiframesdk.exception.ErrorCode;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.LoginResp;
import com.obralia.aiframesdk.model.S3TmpSecurityToken;
import com.obralia.aiframesdk.model.S3UploadParam;
import com.obralia.aiframesdk.model.TmpSecurityToken;
import com.obralia.aiframesdk.model.UploadFile;
import com.obralia.aiframesdk.model.UploadParam;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.aiframesdk.model.UserInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiFrame {
    /**
     * Set by cancelUploadTask and cleared only by uploadPhotos. It is read only by
     * uploadOssSequential, once its file loop has finished, to skip the report.
     */
    private boolean cancelled;
    private static AiFrame instance;
    /**
     * OAuth response stored through setLoginResp; buildAuthorization reads it and logout clears
     * it.
     */
    private LoginResp loginResp = null;
    private UserInfo userInfo = null;
    /**
     * Temporary OSS and S3 credentials from the storage sts calls. The upload routines read them
     * without a null check, so the matching fetch in getCurUserInfo must have succeeded before an
     * upload starts.
     */
    private TmpSecurityToken tmpToken = null;
    private S3TmpSecurityToken s3Token = null;
    private UploadParam uploadParam = null;
    /**
     * OSS bucket chosen by pickFastestBucket; both OSS upload routines report a failure when it is
     * still null.
     */
    private UploadParam.PhotoBucket photoBucket = null;
    /**
     * Bucket and region for S3 uploads; in this class it is assigned only through
     * setS3PhotoBucket.
     */
    private S3UploadParam.S3PhotoBucket s3PhotoBucket = null;
    private com.alibaba.sdk.android.oss.OSSClient ossClient = null;
    private com.amazonaws.services.s3.AmazonS3Client s3Client = null;
    /**
     * Files stored so far in the running upload. Each upload routine resets it to 0, and it rises
     * only when a path is removed from that run's failed list.
     */
    private Integer doneCount = 0;
    /**
     * Files whose upload reached an end, whether or not it succeeded; uploadOssSequential and
     * uploadS3Concurrent wait until it equals the list size.
     */
    private Integer finishedCount = 0;
    /**
     * Chosen by initSDK; getCurUserInfo uses it to fetch the S3 token instead of the OSS token.
     */
    private boolean isS3 = false;
    private boolean isConcurrent = true;
    /**
     * Optional tag added to the push-media body only when it is non-empty.
     */
    private String uploadClient = "";

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static AiFrame getInstance() {
        if (instance == null) {
            synchronized (AiFrame.class) {
                if (instance == null) {
                    instance = new AiFrame();
                }
            }
        }

        return instance;
    }

    private AiFrame() {
        loginResp = null;
        userInfo = null;
        tmpToken = null;
        uploadParam = null;
        photoBucket = null;
        ossClient = null;
    }

    /**
     * Applies only the keys that are present; a null map does nothing. Each value is cast to the
     * type shown, so a value of another type throws ClassCastException. A key mapped to null makes
     * the isS3 and isConcurrent assignments throw NullPointerException on unboxing.
     */
    public void initSDK(Map<String, Object> initParam) {
        if (null == initParam) {
            return;
        }

        if (initParam.containsKey("isDebug")) {
            Settings.setDebug((Boolean)initParam.get("isDebug"));
        }

        // The customer value is compared ignoring case, so "SWM" also matches; a match adds a
        // fixed x-api-key header through Settings.
        if (initParam.containsKey("customer") && ((String)initParam.get("customer")).equalsIgnoreCase("swm")) {
            Settings.putHeader("x-api-key", "YOUR_API_KEY");
        }

        if (initParam.containsKey("serverDomain")) {
            BaseUrl.setBaseHost((String)initParam.get("serverDomain"));
        }

        if (initParam.containsKey("isS3")){
            this.isS3 = (Boolean) initParam.get("isS3");
        }

        if (initParam.containsKey("isConcurrent")){
            this.isConcurrent = (Boolean) initParam.get("isConcurrent");
        }

        if (initParam.containsKey("UploadClient")){
            this.uploadClient = (String) initParam.get("UploadClient");
        }
    }

    /**
     * init
     *
     * @param initParam
     */
    public void initSDK(Map<String, Object> initParam, Application application) {
        // Reads the same keys as the one-argument overload except isConcurrent, which keeps its
        // current value (true unless it was set earlier).
        if (null == initParam) {
            return;
        }

        if (initParam.containsKey("isDebug")) {
            Settings.setDebug((Boolean)initParam.get("isDebug"));
        }

        if (initParam.containsKey("customer") && ((String)initParam.get("customer")).equalsIgnoreCase("swm")) {
            Settings.putHeader("x-api-key", "YOUR_API_KEY");
        }

        if (initParam.containsKey("serverDomain")) {
            BaseUrl.setBaseHost((String)initParam.get("serverDomain"));
        }

        if (initParam.containsKey("isS3")){
            this.isS3 = (Boolean) initParam.get("isS3");
        }

        if (initParam.containsKey("UploadClient")){
            this.uploadClient = (String) initParam.get("UploadClient");
        }
    }

    /**
     * Forms the header value from the stored token: token_type "bearer" and access_token "abc"
     * give "bearer abc". Before login or after logout it returns null.
     */
    private String buildAuthorization() {
        if (null == loginResp) {
            return null;
        }

        return loginResp.token_type + " " + loginResp.access_token;
    }

    /**
     * Static bridge that lets classes outside AiFrame read the header value built by the private
     * method.
     */
    public static String getAuthorization(AiFrame aiFrame) {
        return aiFrame.buildAuthorization();
    }

    /**
     * Registers users
     *
     * @param regist
     * @param resultListener
     * @param <T>
     */
    public <T> void regist(Map<String, Object> regist, ResultListener<T> resultListener) {
        // Needs no stored user or token; the map is posted as the new user's data.
        String url = BaseUrl.getBaseUrl() + "users/";

        ApiClient.getInstance().request(url, regist, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * user login
     *
     * @param signup
     * @param resultListener
     * @param <T>
     */
    public <T> void login(Map<String, Object> signup, ResultListener<T> resultListener) {
        // Adds the OAuth password-grant fields to the caller's own map, so that map changes and
        // must be mutable. Any existing grant_type or client_id entries are overwritten.
        signup.put("grant_type", "password");
        signup.put("client_id", "app");
        // Wraps the caller's listener together with this instance; the login response reaches the
        // caller only through this wrapper.
        LoginResultListener loginResultListener = new LoginResultListener(this, resultListener);

        String url = BaseUrl.getBaseUrl() + "uaa/oauth/token";
        ApiClient.getInstance().request(url, signup, BaseHttpClient.HttpMethod.POST_PARAM, loginResultListener);
    }

    // save login info
    public static LoginResp setLoginResp(AiFrame aiFrame, LoginResp loginResp) {
        aiFrame.loginResp = loginResp;
        return aiFrame.loginResp;
    }

    /**
     * user logout
     */
    public void logout() {
        // The token is cleared before buildAuthorization runs, so the Authorization header is set
        // to null; swapping the two steps would write the old token back. userInfo and the storage
        // tokens are kept.
        synchronized (AiFrame.class) {
            loginResp = null;
            Settings.putHeader("Authorization", buildAuthorization());
        }
    }

    /**
     * Returns the user stored by the two-argument getCurUserInfo or by setUserInfo; it is null
     * until then.
     */
    public UserInfo getCurUserInfo() {
        return userInfo;
    }

    public <T> void getCurUserInfo(String authorization,ResultListener<UserInfo> resultListener) {
        // The header is set before the request, so both the users/current call and the token fetch
        // below carry this authorization.
        Settings.putHeader("Authorization", authorization);

        String url = BaseUrl.getBaseUrl() + "users/current";
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, new ResultListener<UserInfo>() {
            @Override
            public void onComplete(UserInfo result) {
                // The user is stored before the caller hears of it, so the caller's onComplete can
                // already use the methods that require userInfo.
                AiFrame.setUserInfo(AiFrame.this, result);
                resultListener.onComplete(result);
            }

            @Override
            public void onFailure(FrameSdkException e) {
                resultListener.onFailure(e);
            }
        });


        // The token request is sent right after the user request, not from its callback, and a
        // token failure is never reported to the caller.
        if (this.isS3){
            fetchS3Token();
        }else {
            fetchOssToken();
        }

    }

    /**
     * get user info
     *
     * @param resultListener
     * @param <T>
     */
    public <T> void getCurUserInfo(ResultListener<T> resultListener) {
        // Unlike the two-argument form, the result goes straight to the caller and is not stored
        // in userInfo, and the Authorization header is left unchanged.
        String url = BaseUrl.getBaseUrl() + "users/current";

        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, resultListener);

        if (this.isS3){
            fetchS3Token();
        }else {
            fetchOssToken();
        }

    }

    /**
     * On success it stores the OSS credentials; on failure nothing happens and tmpToken keeps its
     * earlier value, which may be null.
     */
    private void fetchOssToken() {
        String url = BaseUrl.getBaseUrl() + "storage/oss/sts";
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, new ResultListener<TmpSecurityToken>() {
            @Override
            public void onComplete(TmpSecurityToken result) {
                AiFrame.setTmpToken(AiFrame.this, result);
            }

            @Override
            public void onFailure(FrameSdkException e) {

            }
        });
    }

    /**
     * S3 counterpart of fetchOssToken. A failure leaves s3Token as it was.
     */
    private void fetchS3Token() {
        String url = BaseUrl.getBaseUrl() + "storage/s3/sts";
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, new ResultListener<S3TmpSecurityToken>() {
            @Override
            public void onComplete(S3TmpSecurityToken result) {
                AiFrame.setS3Token(AiFrame.this, result);
            }

            @Override
            public void onFailure(FrameSdkException e) {

            }
        });
    }

    /**
     * Static bridge used by the user-info callback above; it returns the stored value.
     */
    public static UserInfo setUserInfo(AiFrame aiFrame, UserInfo userInfo) {
        aiFrame.userInfo = userInfo;
        return aiFrame.userInfo;
    }

    /**
     * modify user info
     *
     * @param map
     * @param resultListener
     * @param <T>
     */
    public <T> void updateCurUserInfo(Map<String, Object> map, ResultListener<T> resultListener) {
        // Without a stored user the method returns without calling the listener, so the caller
        // gets no callback at all. The same guard is used by the other user- and frame-scoped
        // methods below.
        if (null == userInfo) {
            return;
        }
        // The path comes from the stored user: id 42 gives users/42.
        String url = BaseUrl.getBaseUrl() + String.format("users/%d", userInfo.id);
        ApiClient.getInstance().request(url, map, BaseHttpClient.HttpMethod.PUT, resultListener);
    }

    /**
     * delete user account
     */
    public <T> void delUserAccount(String userId, ResultListener<T> resultListener) {
        // Needs no stored user; userId goes into the path exactly as given.
        String addrs = String.format("users/%s", userId);
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + addrs, null, BaseHttpClient.HttpMethod.DELETE, resultListener);
    }

    /**
     * reset password
     *
     * @param resetPassword
     * @param resultListener
     * @param <T>
     */
    public <T> void resetPwd(Map<String, Object> resetPassword, ResultListener<T> resultListener) {
        String url = BaseUrl.getBaseUrl() + "password-reset/reset";
        ApiClient.getInstance().request(url, resetPassword, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * reset password by email
     *
     * @param email
     * @param resultListener
     * @param <T>
     */
    public <T> void resetPwdByEmail(Map<String, Object> email, ResultListener<T> resultListener) {
        String url = BaseUrl.getBaseUrl() + "password-reset/tokens";
        ApiClient.getInstance().request(url, email, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * modify password
     *
     * @param password
     * @param resultListener
     * @param <T>
     */
    public <T> void modifyUserPwd(Map<String, Object> password, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // Path example: user 42 gives uaa/users/42/pass. The password map is the PUT body.
        String url = BaseUrl.getBaseUrl() + String.format("uaa/users/%d/pass", userInfo.id);
        ApiClient.getInstance().request(url, password, BaseHttpClient.HttpMethod.PUT, resultListener);
    }

    /**
     * Reports the uploaded files so they are pushed to the frames
     *
     * @param medias
     * @param resultListener
     * @param <T>
     */
    private <T> void pushMedias(Map<String, Object> medias, ResultListener<T> resultListener) {
        // Last step of the upload routines. It posts the uploaded file records, the user id, the
        // target frame ids and the optional uploadClient tag.
        String url = BaseUrl.getBaseUrl() + "frame/medias/push";
        ApiClient.getInstance().request(url, medias, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Get frames bound to your account
     *
     * @param resultListener
     * @param <T>
     */
    public <T> void getFrameList(ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // Lists the frames of the stored user, e.g. frame/users/42/frames for id 42.
        String url = BaseUrl.getBaseUrl() + String.format("frame/users/%d/frames", userInfo.id);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    /**
     * Get frame status
     *
     * @param frameId
     * @param resultListener
     * @param <T>
     */
    public <T> void getFrameStatus(Long frameId, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // User 42 and frame 7 give frame/users/42/frames/7. The same path serves status (GET),
        // rename (PUT) and unbind (DELETE).
        String url = BaseUrl.getBaseUrl() + String.format("frame/users/%d/frames/%d", userInfo.id, frameId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    /**
     * Modify frames names
     *
     * @param frameId
     * @param frameName
     * @param resultListener
     * @param <T>
     */
    public <T> void renameFrame(Long frameId, Map<String, Object> frameName, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        String url = BaseUrl.getBaseUrl() + String.format("frame/users/%d/frames/%d", userInfo.id, frameId);
        ApiClient.getInstance().request(url, frameName, BaseHttpClient.HttpMethod.PUT, resultListener);
    }

    /**
     * unbind frame
     *
     * @param frameId
     * @param resultListener
     * @param <T>
     */
    public <T> void unbindFrame(Long frameId, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        String url = BaseUrl.getBaseUrl() + String.format("frame/users/%d/frames/%d", userInfo.id, frameId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.DELETE, resultListener);

    }

    public <T> void getFrameConfig(Long deviceId, ResultListener<T> resultListener) {
        // Needs no stored user. A null deviceId is formatted as the text "null" in the path.
        String url = BaseUrl.getBaseUrl() + String.format("things/frame/devices/%d/current", deviceId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    public <T> void getFrameNextConfig(Long deviceId, ResultListener<T> resultListener) {
        String url = BaseUrl.getBaseUrl() + String.format("things/frame/devices/%d/next", deviceId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    public <T> void setFrameConfig(Long deviceId, Map<String, Object> params, ResultListener<T> resultListener) {
        // Posts params as an action for the device. pushCalender uses the same endpoint with a
        // string device id.
        String url = BaseUrl.getBaseUrl() + String.format("things/frame/devices/%d/action", deviceId);
        ApiClient.getInstance().request(url, params, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Static bridge used by the findOptimalBucket callback to store the bucket configuration.
     */
    public static UploadParam setUploadParam(AiFrame aiFrame, UploadParam uploadParam) {
        aiFrame.uploadParam = uploadParam;
        return aiFrame.uploadParam;
    }

    public static UploadParam getUploadParam(AiFrame aiFrame) {
        return aiFrame.uploadParam;
    }

    /**
     * Frame binding
     *
     * @param frameInfo
     * @param resultListener
     * @param <T>
     */
    public <T> void bindFrame(Map<String, Object> frameInfo, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }

        // Same path as getFrameList, but POST adds a binding from frameInfo.
        String url = BaseUrl.getBaseUrl() + String.format("frame/users/%d/frames", userInfo.id);
        ApiClient.getInstance().request(url, frameInfo, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    public <T> void getUnreadMsgCnt(ResultListener<T> resultListener) {
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + "im/messages/stat/myframe", null, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    /**
     * The param map is handed to ApiClient with GET; how it is placed on the URL is decided there.
     */
    public <T> void getMsgList(Map<String, Object> param, ResultListener<T> resultListener) {
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + "im/messages/myframe", param, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    public <T> void setMsgRead(Map<String, Object> param, ResultListener<T> resultListener) {
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + "im/messages/read", param, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Joins the recipients with commas: [3, 7, 9] gives "3,7,9", an empty list gives "" and a null
     * item appears as "null". The result is written into the caller's msg map under "to",
     * replacing any earlier value.
     */
    public <T> void sendMsg(List<Object> toList, Map<String, Object> msg, ResultListener<T> resultListener) {
        StringBuilder sb = new StringBuilder();
        int len = toList.size();
        for (int i = 0; i < len; i++) {
            Object item = toList.get(i);
            if (i == len - 1) {
                sb.append(item);
            } else {
                sb.append(item);
                sb.append(",");
            }
        }
        msg.put("to", sb.toString());
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + "im/messages", msg, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Builds a fresh body, so the caller's collections are not changed. argName goes under "which"
     * and the comma-joined values under "value": "id" with [1, 2] gives which=id and value=1,2.
     */
    public <T> void delMsg(String argName, List<Object> argList, ResultListener<T> resultListener) {
        Map<String, Object> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();

        int len = argList.size();
        for (int i = 0; i < len; i++) {
            Object item = argList.get(i);
            if (i == len - 1) {
                sb.append(item);
            } else {
                sb.append(item);
                sb.append(",");
            }
        }

        params.put("which", argName);
        params.put("value", sb.toString());
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + "im/messages/delete", params, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Needs no stored user; the log map is posted as given.
     */
    public <T> void submitLogs(Map<String, Object> param, ResultListener<T> resultListener) {
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + "watch/logs", param, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Static bridges that let the upload listener classes read and change the shared counters.
     */
    public static Integer setDoneCount(AiFrame aiFrame, Integer doneCount) {
        aiFrame.doneCount = doneCount;
        return aiFrame.doneCount;
    }

    public static Integer getDoneCount(AiFrame aiFrame) {
        return aiFrame.doneCount;
    }

    /**
     * Static entry points that let the upload task classes run the private routines. These
     * routines block while files upload, so they belong on a background thread.
     */
    public static void runOssSequentialUpload(AiFrame aiFrame, Context context, List<Map<String, Object>> list, List<Long> frameIds, UploadResultListener<UploadResult> resultListener) {
        aiFrame.uploadOssSequential(context, list, frameIds, resultListener);
    }

    public static void runS3SequentialUpload(AiFrame aiFrame, Context context, List<Map<String, Object>> list, List<Long> frameIds, UploadResultListener<UploadResult> resultListener) {
        aiFrame.uploadS3Sequential(context, list, frameIds, resultListener);
    }

    public static void runOssConcurrentUpload(AiFrame aiFrame, Context context, List<Map<String, Object>> list, List<Long> frameIds, UploadResultListener<UploadResult> resultListener) {
        aiFrame.uploadOssConcurrent(context, list, frameIds, resultListener);
    }

    public static void runS3ConcurrentUpload(AiFrame aiFrame, Context context, List<Map<String, Object>> list, List<Long> frameIds, UploadResultListener<UploadResult> resultListener) {
        aiFrame.uploadS3Concurrent(context, list, frameIds, resultListener);
    }

    public static Integer setFinishedCount(AiFrame aiFrame, Integer finishedCount) {
        aiFrame.finishedCount = finishedCount;
        return aiFrame.finishedCount;
    }

    public static Integer getFinishedCount(AiFrame aiFrame) {
        return aiFrame.finishedCount;
    }

    /**
     * Exposes the flag set by the one-argument initSDK to other classes.
     */
    public static boolean isConcurrent(AiFrame aiFrame) {
        return aiFrame.isConcurrent;
    }

    public void uploadPhotos(Context context, List<Map<String, Object>> list, List<Long> frameIds, UploadResultListener<UploadResult> resultListener) {
        // Clears cancelled first, so a cancel from an earlier run does not stop this one. The task
        // runs on a new thread, so the method returns at once.
        this.cancelled = false;
        new Thread(new OssUploadTask(this, frameIds, resultListener, context, list)).start();
    }

    public void uploadPhotos2S3(Context context, List<Map<String, Object>> list, List<Long> frameIds, UploadResultListener<UploadResult> resultListener) {
        // Starts the S3 task on a new thread and returns at once; cancelled is not reset here.
        new Thread(new S3UploadTask(this, frameIds, resultListener, context, list)).start();
    }

    public static S3UploadParam.S3PhotoBucket setS3PhotoBucket(AiFrame aiFrame, S3UploadParam.S3PhotoBucket s3PhotoBucket) {
        aiFrame.s3PhotoBucket = s3PhotoBucket;
        return aiFrame.s3PhotoBucket;
    }

    public static S3UploadParam.S3PhotoBucket getS3PhotoBucket(AiFrame aiFrame) {
        return aiFrame.s3PhotoBucket;
    }

    /**
     * Uploads each file with the blocking putObject call, one after another, and then reports the
     * stored files. A path leaves failedList and doneCount rises only after both its upload and
     * its record build succeed. For files a, b and c where b fails, failedList ends as [b] and
     * doneCount as 2.
     */
    private void uploadOssSequential(final Context context, List<Map<String, Object>> list, List<Long> frameIds, final UploadResultListener<UploadResult> listener) {
        String endPoint;
        // Without a chosen bucket the listener fails at once on the calling thread, not through
        // the main looper.
        if (photoBucket == null) {
            FrameSdkException frameSdkException = new FrameSdkException(ErrorCode.UNKNOWN_ERROR);
            listener.onFailure(new FrameSdkException(frameSdkException));

            return;
        } else {
            endPoint = photoBucket.endpoint;
        }

        // tmpToken is read without a null check; it is filled by the token fetch that
        // getCurUserInfo starts.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(tmpToken.accessKeyId, tmpToken.accessKeySecret, tmpToken.securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout
        conf.setSocketTimeout(15 * 1000 * 1); // socket timeout
        conf.setMaxConcurrentRequest(50); // concurrent request number
        conf.setMaxErrorRetry(2); // retry times

        // A new client is built on every run, so it picks up the current bucket endpoint and
        // token.
        ossClient = new OSSClient(context, endPoint, credentialProvider);

        ArrayList<UploadFile> uploadFileList = new ArrayList<>();
        final Map<String, UploadResult> resultsByKey = new HashMap<>();

        doneCount = 0;
        finishedCount = 0;
        final List<String> failedList = new ArrayList<>();
        // failedList starts with every path, and each success removes one entry. Whatever remains
        // at the end was not uploaded, and duplicate paths each get their own entry.
        for (int i = 0; i < list.size(); i++) {
            failedList.add((String) list.get(i).get("filePath"));
        }

        for (int i = 0; i < list.size(); i++) {
            try {
                final UploadResult result = new UploadResult();
                result.filePath = (String) list.get(i).get("filePath");
                // getCurUserInfo() here returns the stored user. Without one this throws
                // NullPointerException; the catch below then counts the file as finished and
                // leaves it in failedList.
                result.objectKey = FileUtils.buildObjectKey(getCurUserInfo().id, result.filePath);
                result.totalFileCnt = list.size();

                final com.alibaba.sdk.android.oss.model.PutObjectRequest request = new com.alibaba.sdk.android.oss.model.PutObjectRequest(photoBucket.bucket, result.objectKey, result.filePath);

                // The result is registered under its object key before the upload, so the report
                // listener can find it by key.
                resultsByKey.put(result.objectKey, result);

                // Blocking call that returns only after the object is stored, or throws; the catch
                // below absorbs the exception and the loop moves on.
                com.alibaba.sdk.android.oss.model.PutObjectResult putObjectResult = ossClient.putObject(request);
                HttpLogger.logInfo("oSS result:" + putObjectResult);

                UploadFile uploadFile = new UploadFile();

                File tmpFile = new File(result.filePath);
                uploadFile.size = (int) tmpFile.length();
                uploadFile.mimeType = FileUtils.getMimeType(tmpFile);
                uploadFile.md5 = FileUtils.getFileMd5(tmpFile);
                uploadFile.object = result.objectKey;
                uploadFile.url = String.format("oss://%s/%s", photoBucket.bucket, uploadFile.object);
                uploadFile.description = (String) list.get(i).get("fileDesc");
                // fileModifyAt must be a numeric string. A missing or non-numeric value throws
                // here after the object is already stored, so the file is neither reported nor
                // removed from failedList.
                uploadFile.fileModifyAt = Long.parseLong((String) list.get(i).get("fileModifyAt"));
                String userMetadata = (String) list.get(i).get("userMetadata");
                // Parses the userMetadata JSON into a string map; a null string gives null
                // metadata.
                uploadFile.userMetadata = new Gson().fromJson(userMetadata, new TypeToken<Map<String, String>>() {
                }.getType());

                // Counters and the file list change under the class lock used for every counter
                // update. Sizes stay 0 because this routine reports per file, not per byte.
                synchronized (AiFrame.class) {
                    uploadFileList.add(uploadFile);
                    result.currentSize = 0;
                    result.totalSize = 0;

                    // doneCount rises only if the path was still pending, so the two values stay
                    // in step: pending paths plus doneCount equals the list size.
                    if (failedList.remove(result.filePath)) {
                        doneCount += 1;
                    }

                    result.doneFileCnt = doneCount;
                    // onProgress is called on this worker thread, not on the main thread.
                    listener.onProgress(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counted for every file, success or exception, so it equals list.size() when the loop
            // ends.
            synchronized (AiFrame.class) {
                HttpLogger.logInfo("上传数量：" + finishedCount);
                finishedCount++;
            }
        }

        // A cancel that arrives during the loop ends the run here. Nothing is reported and the
        // listener gets no completion callback.
        if (cancelled == true) {
            return;
        }

        HttpLogger.logInfo("等待：" + finishedCount);
        // Because every iteration counted once, this wait normally ends at once unless another
        // thread changes finishedCount.
        while (list.size() != finishedCount) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            HttpLogger.logInfo("上传完毕，开始上报");

            Map<String, Object> medias = new HashMap<>();
            medias.put("files", uploadFileList);
            medias.put("userId", getCurUserInfo().id);
            medias.put("frameIds", frameIds);
            if (!TextUtils.isEmpty(uploadClient)){
                medias.put("uploadClient",uploadClient);
            }


            // When nothing was uploaded, pushMedias is skipped and onComplete is posted to the
            // main looper with the failed paths and counts. The lambda reads doneCount when the
            // message is handled.
            if (uploadFileList.size() < 1) {
                Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                    UploadResult result = new UploadResult();
                    result.failedList = failedList;
                    result.doneFileCnt = doneCount;
                    result.totalFileCnt = list.size();
                    listener.onComplete(result);
                    return false;
                });
                handler.sendEmptyMessage(0);

                return;
            }
            // The server reply is handled by UploadStepListener, which receives the per-key
            // results, the file lists, the input list and the caller's listener.
            pushMedias(medias, new UploadStepListener(this, resultsByKey, uploadFileList, list, failedList, listener));
        } catch (Exception e) {
            // Any exception while building the report posts a generic UNKNOWN_ERROR failure to the
            // main looper.
            Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                FrameSdkException frameSdkException = new FrameSdkException(ErrorCode.UNKNOWN_ERROR);
                listener.onFailure(new FrameSdkException(frameSdkException));
                return false;
            });
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Uploads to S3 one file at a time. Each transfer is started through TransferUtility and then
     * polled once a second until it leaves the waiting and running states. Only transfers that end
     * COMPLETED get a file record; finishedCount is neither reset nor used here.
     */
    private void uploadS3Sequential(Context context, List<Map<String, Object>> list, List<Long> frameIds, final UploadResultListener<UploadResult> listener) {
        // s3Token and s3PhotoBucket are read without null checks; the token comes from
        // getCurUserInfo when isS3 is set.
        com.amazonaws.auth.BasicSessionCredentials credentialProvider = new com.amazonaws.auth.BasicSessionCredentials(s3Token.accessKeyId, s3Token.secretAccessKey, s3Token.sessionToken);

        com.amazonaws.ClientConfiguration conf = new com.amazonaws.ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout
        conf.setSocketTimeout(15 * 1000 * 1); // socket timeout
        conf.setMaxConnections(50); // max connections
        conf.setMaxErrorRetry(2); // retry times


        s3Client = new com.amazonaws.services.s3.AmazonS3Client(credentialProvider, com.amazonaws.regions.Region.getRegion(s3PhotoBucket.region), conf);

        ArrayList<UploadFile> uploadFileList = new ArrayList<>();
        final Map<String, UploadResult> resultsByKey = new HashMap<>();

        // Reset per run; a file counts as done once its progress reaches its total byte count.
        doneCount = 0;
        final List<String> failedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            failedList.add((String) list.get(i).get("filePath"));
        }

        // TransferNetworkLossHandler has to be initialised with a context before TransferUtility
        // is built.
        TransferNetworkLossHandler.getInstance(context);

        TransferUtility transferUtility = TransferUtility.builder()
                .context(context)
                .s3Client(s3Client)
                .build();

        for (int i = 0; i < list.size(); i++) {
            final UploadResult result = new UploadResult();
            result.filePath = (String) list.get(i).get("filePath");
            result.objectKey = FileUtils.buildObjectKey(getCurUserInfo().id, result.filePath);
            result.totalFileCnt = list.size();

            try {
                final TransferObserver observer = transferUtility.upload(s3PhotoBucket.bucket, result.objectKey, new File(result.filePath));

                resultsByKey.put(result.objectKey, result);
                // The listener marks a file done once its byte count reaches the total, e.g. 5,000
                // of 5,000 bytes. remove returns false on a repeated final event, so the file is
                // not counted twice.
                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {

                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // The observer's key is the object key under which the result was
                        // registered.
                        final UploadResult progressResult = resultsByKey.get(observer.getKey());
                        progressResult.currentSize = bytesCurrent;
                        progressResult.totalSize = bytesTotal;

                        if (bytesCurrent == bytesTotal) {
                            if (failedList.remove(progressResult.filePath)) {
                                doneCount += 1;
                            }
                        }

                        progressResult.doneFileCnt = doneCount;
                        listener.onProgress(progressResult);
                    }

                    @Override
                    public void onError(int id, Exception ex) {

                    }
                });


                // wait until this transfer reaches a final state
                while (observer.getState() == TransferState.WAITING || observer.getState() == TransferState.IN_PROGRESS || observer.getState() == TransferState.WAITING_FOR_NETWORK) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Any other final state, such as FAILED or CANCELED, cancels the transfer and
                // deletes its stored record; the path stays in failedList unless progress already
                // reached the total.
                if (observer.getState() != TransferState.COMPLETED) {
                    transferUtility.cancel(observer.getId());
                    transferUtility.deleteTransferRecord(observer.getId());
                } else {
                    UploadFile uploadFile = new UploadFile();

                    File tmpFile = new File(result.filePath);
                    uploadFile.size = (int) tmpFile.length();
                    uploadFile.mimeType = FileUtils.getMimeType(tmpFile);
                    uploadFile.md5 = FileUtils.getFileMd5(tmpFile);
                    uploadFile.object = result.objectKey;
                    uploadFile.url = String.format("s3://%s/%s", s3PhotoBucket.bucket, uploadFile.object);
                    uploadFile.description = (String) list.get(i).get("fileDesc");
                    // A missing or non-numeric fileModifyAt throws NumberFormatException. It is
                    // not an AmazonClientException, so it leaves the loop and the method before
                    // any report is sent.
                    uploadFile.fileModifyAt = Long.parseLong((String) list.get(i).get("fileModifyAt"));
                    String userMetadata = (String) list.get(i).get("userMetadata");
                    uploadFile.userMetadata = new Gson().fromJson(userMetadata, new TypeToken<Map<String, String>>() {
                    }.getType());
                    if (observer.getState() == TransferState.COMPLETED) {
                        uploadFileList.add(uploadFile);
                    }
                }
            } catch (AmazonClientException e) {
                e.printStackTrace();
            }
        }

        try {
            Map<String, Object> medias = new HashMap<>();
            medias.put("files", uploadFileList);
            medias.put("userId", getCurUserInfo().id);
            medias.put("frameIds", frameIds);
            if (!TextUtils.isEmpty(this.uploadClient)){
                medias.put("uploadClient",this.uploadClient);
            }
            // Unlike uploadOssSequential, the report is sent even when no file was uploaded;
            // BatchUploadListener handles the reply.
            pushMedias(medias, new BatchUploadListener(this, uploadFileList, listener, resultsByKey, failedList));
        } catch (Exception e) {
            Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                FrameSdkException frameSdkException = new FrameSdkException(ErrorCode.UNKNOWN_ERROR);
                listener.onFailure(new FrameSdkException(frameSdkException));
                return false;
            });
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Files are uploaded one after another with the blocking putObject, as in uploadOssSequential.
     * Here a progress callback reports byte counts and marks a file done when its last byte is
     * sent. finishedCount is not reset and cancelled is not checked.
     */
    private void uploadOssConcurrent(Context context, List<Map<String, Object>> list, List<Long> frameIds, final UploadResultListener<UploadResult> listener) {
        String endPoint;
        if (photoBucket == null) {
            FrameSdkException frameSdkException = new FrameSdkException(ErrorCode.UNKNOWN_ERROR);
            listener.onFailure(new FrameSdkException(frameSdkException));

            return;
        } else {
            endPoint = photoBucket.endpoint;
        }

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(tmpToken.accessKeyId, tmpToken.accessKeySecret, tmpToken.securityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout
        conf.setSocketTimeout(15 * 1000 * 1); // socket timeout
        conf.setMaxConcurrentRequest(50); // concurrent request number
        conf.setMaxErrorRetry(2); // retry times

        ossClient = new OSSClient(context, endPoint, credentialProvider);

        ArrayList<UploadFile> uploadFileList = new ArrayList<>();
        final Map<String, UploadResult> resultsByKey = new HashMap<>();

        // Reset per run. The progress callback raises it, and the ServiceException branch below
        // can lower it again.
        doneCount = 0;
        final List<String> failedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            failedList.add((String) list.get(i).get("filePath"));
        }
        for (int i = 0; i < list.size(); i++) {
            final UploadResult result = new UploadResult();
            result.filePath = (String) list.get(i).get("filePath");
            result.objectKey = FileUtils.buildObjectKey(getCurUserInfo().id, result.filePath);
            result.totalFileCnt = list.size();

            final com.alibaba.sdk.android.oss.model.PutObjectRequest request = new com.alibaba.sdk.android.oss.model.PutObjectRequest(photoBucket.bucket, result.objectKey, result.filePath);

            resultsByKey.put(result.objectKey, result);

            // The callback finds the result by object key. When currentSize reaches totalSize it
            // removes the path and counts it, before the server has confirmed the store.
            request.setProgressCallback(new com.alibaba.sdk.android.oss.callback.OSSProgressCallback<com.alibaba.sdk.android.oss.model.PutObjectRequest>() {
                @Override
                public void onProgress(com.alibaba.sdk.android.oss.model.PutObjectRequest request, long currentSize, long totalSize) {
                    final UploadResult result = resultsByKey.get(request.getObjectKey());
                    result.currentSize = currentSize;
                    result.totalSize = totalSize;

                    if (currentSize == totalSize) {
                        if (failedList.remove(result.filePath)) {
                            doneCount += 1;
                        }
                    }

                    result.doneFileCnt = doneCount;
                    listener.onProgress(result);
                }
            });

            try {
                ossClient.putObject(request);

                UploadFile uploadFile = new UploadFile();

                File tmpFile = new File(result.filePath);
                uploadFile.size = (int) tmpFile.length();
                uploadFile.mimeType = FileUtils.getMimeType(tmpFile);
                uploadFile.md5 = FileUtils.getFileMd5(tmpFile);
                uploadFile.object = result.objectKey;
                uploadFile.url = String.format("oss://%s/%s", photoBucket.bucket, uploadFile.object);
                uploadFile.description = (String) list.get(i).get("fileDesc");
                uploadFile.fileModifyAt = Long.parseLong((String) list.get(i).get("fileModifyAt"));
                String userMetadata = (String) list.get(i).get("userMetadata");
                uploadFile.userMetadata = new Gson().fromJson(userMetadata, new TypeToken<Map<String, String>>() {
                }.getType());
                // Only files whose putObject returned normally enter the report.
                uploadFileList.add(uploadFile);
            } catch (com.alibaba.sdk.android.oss.ClientException e) {
                e.printStackTrace();
            } catch (com.alibaba.sdk.android.oss.ServiceException e) {
                e.printStackTrace();
                // refused after all its bytes went: the progress callback counted it done
                if (!failedList.contains(result.filePath)) {
                    failedList.add(result.filePath);
                    doneCount -= 1;
                }
            }
        }

        try {
            Map<String, Object> medias = new HashMap<>();
            medias.put("files", uploadFileList);
            medias.put("userId", getCurUserInfo().id);
            medias.put("frameIds", frameIds);
            if (!TextUtils.isEmpty(this.uploadClient)){
                medias.put("uploadClient",this.uploadClient);
            }
            // The report is sent even when uploadFileList is empty; UploadCompletionListener
            // handles the reply.
            pushMedias(medias, new UploadCompletionListener(this, uploadFileList, listener, resultsByKey, failedList));
        } catch (Exception e) {
            Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                FrameSdkException frameSdkException = new FrameSdkException(ErrorCode.UNKNOWN_ERROR);
                listener.onFailure(new FrameSdkException(frameSdkException));
                return false;
            });
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Starts every S3 transfer at once, lets listener callbacks record each outcome, and polls
     * every 300 ms until finishedCount reaches the list size before reporting. Each file raises
     * finishedCount through one path: COMPLETED, another final state, onError, or an exception
     * when starting. Each callback calls cleanTransferListener before counting, which detaches the
     * listener from later events for that transfer.
     */
    private void uploadS3Concurrent(Context context, List<Map<String, Object>> list, List<Long> frameIds, final UploadResultListener<UploadResult> listener) {
        com.amazonaws.auth.BasicSessionCredentials credentialProvider = new com.amazonaws.auth.BasicSessionCredentials(s3Token.accessKeyId, s3Token.secretAccessKey, s3Token.sessionToken);

        com.amazonaws.ClientConfiguration conf = new com.amazonaws.ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout
        conf.setSocketTimeout(15 * 1000 * 1); // socket timeout
        conf.setMaxConnections(50); // max connections
        conf.setMaxErrorRetry(2); // retry times

        s3Client = new com.amazonaws.services.s3.AmazonS3Client(credentialProvider, com.amazonaws.regions.Region.getRegion(s3PhotoBucket.region), conf);

        ArrayList<UploadFile> uploadFileList = new ArrayList<>();
        final Map<String, UploadResult> resultsByKey = new HashMap<>();

        doneCount = 0;
        finishedCount = 0;
        final List<String> failedList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            failedList.add((String) list.get(i).get("filePath"));
        }

        TransferNetworkLossHandler.getInstance(context);

        TransferUtility transferUtility = TransferUtility.builder()
                .context(context)
                .s3Client(s3Client)
                .build();

        for (int i = 0; i < list.size(); i++) {
            final UploadResult result = new UploadResult();
            result.filePath = (String) list.get(i).get("filePath");
            result.objectKey = FileUtils.buildObjectKey(getCurUserInfo().id, result.filePath);
            result.totalFileCnt = list.size();

            // The loop index is copied into a final so the listener, which runs after the loop has
            // moved on, reads the right list entry.
            final int fileIndex = i;
            try {
                final TransferObserver observer = transferUtility.upload(s3PhotoBucket.bucket, result.objectKey, new File(result.filePath));

                resultsByKey.put(result.objectKey, result);
                TransferListener transferListener = new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // On success the file record is built inside the callback. The list,
                        // counters and progress event are then updated under the class lock.
                        if (state.equals(TransferState.COMPLETED)) {
                            UploadFile uploadFile = new UploadFile();

                            File tmpFile = new File(result.filePath);
                            uploadFile.size = (int) tmpFile.length();
                            uploadFile.mimeType = FileUtils.getMimeType(tmpFile);
                            uploadFile.md5 = FileUtils.getFileMd5(tmpFile);
                            uploadFile.object = result.objectKey;
                            uploadFile.url = String.format("s3://%s/%s", s3PhotoBucket.bucket, result.objectKey);
                            uploadFile.description = (String) list.get(fileIndex).get("fileDesc");
                            // A non-numeric fileModifyAt throws here, inside the callback, before
                            // finishedCount is raised for this file.
                            uploadFile.fileModifyAt = Long.parseLong((String) list.get(fileIndex).get("fileModifyAt"));
                            String userMetadata = (String) list.get(fileIndex).get("userMetadata");
                            uploadFile.userMetadata = new Gson().fromJson(userMetadata, new TypeToken<Map<String, String>>() {
                            }.getType());

                            observer.cleanTransferListener();
                            synchronized (AiFrame.class) {

                                uploadFileList.add(uploadFile);
                                result.currentSize = 0;
                                result.totalSize = 0;

                                if (failedList.remove(result.filePath)) {
                                    doneCount += 1;
                                }

                                result.doneFileCnt = doneCount;
                                listener.onProgress(result);

                                finishedCount++;
                            }
                        } else {
                            // States that are not final are ignored, and the listener stays
                            // attached until the transfer ends.
                            if (state.equals(TransferState.WAITING) || state.equals(TransferState.IN_PROGRESS) || state.equals(TransferState.WAITING_FOR_NETWORK)) {
                                return;
                            }
                            // Any other state, such as FAILED, CANCELED or PAUSED, ends the file.
                            // The transfer is cancelled and its record removed, and the file
                            // counts as finished but stays in failedList.
                            transferUtility.cancel(observer.getId());
                            transferUtility.deleteTransferRecord(observer.getId());

                            observer.cleanTransferListener();

                            synchronized (AiFrame.class) {
                                finishedCount++;
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // Errors count the file as finished without a file record, so its path
                        // stays in failedList.
                        ex.printStackTrace();

                        observer.cleanTransferListener();
                        synchronized (AiFrame.class) {
                            finishedCount++;
                        }

                    }
                };
                observer.setTransferListener(transferListener);
            } catch (Exception e) {
                // A transfer that cannot even start still counts as finished, so the wait below
                // can end.
                e.printStackTrace();

                synchronized (AiFrame.class) {
                    finishedCount += 1;
                }
            }
        }

        // Blocks this worker thread until every file has been counted by a callback or by the
        // catch above.
        while (list.size() > finishedCount) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        try {
            Map<String, Object> medias = new HashMap<>();
            medias.put("files", uploadFileList);
            medias.put("userId", getCurUserInfo().id);
            medias.put("frameIds", frameIds);
            if (!TextUtils.isEmpty(this.uploadClient)){
                medias.put("uploadClient",this.uploadClient);
            }
            // When nothing was uploaded, pushMedias is skipped and onComplete is posted to the
            // main looper with the failed paths and counts.
            if (uploadFileList.size() < 1) {
                Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                    UploadResult result = new UploadResult();
                    result.doneFileCnt = doneCount;
                    result.failedList = failedList;
                    result.totalFileCnt = list.size();
                    listener.onComplete(result);
                    return false;
                });
                handler.sendEmptyMessage(0);

                return;
            }
            // MultiUploadListener handles the reply with the per-key results, the file lists and
            // the input list.
            pushMedias(medias, new MultiUploadListener(this, resultsByKey, uploadFileList, list, failedList, listener));
        } catch (Exception e) {
            Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                FrameSdkException frameSdkException = new FrameSdkException(ErrorCode.UNKNOWN_ERROR);
                listener.onFailure(new FrameSdkException(frameSdkException));
                return false;
            });
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * cancel the pending upload tasks (S3 uploads are not cancelled)
     */
    public void cancelUploadTask() {
        // Shuts down the shared thread pool and then sets cancelled. Only uploadOssSequential
        // reads that flag, after its loop, so a file already inside putObject still finishes.
        ThreadPoolUtils.shutdown();
        cancelled = true;
    }

    /**
     * Remove an invited member
     *
     * @param memberId
     * @param resultListener
     */
    public <T> void removeInviteFrameBind(String memberId, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // memberId goes into the path as given, e.g. "15" gives invite/members/15.
        String url = BaseUrl.getBaseUrl() + String.format("invite/members/%s", memberId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.DELETE, resultListener);
    }

    /**
     * Get the invited members of a frame
     *
     * @param frameId
     * @param resultListener
     */
    public <T> void getInviteMembers(String frameId, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // frameId is placed in the query string as given, without encoding.
        String url = BaseUrl.getBaseUrl() + String.format("invite/members?frameId=%s", frameId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    /**
     * Cancel a member invitation
     *
     * @param memberId
     * @param resultListener
     */
    public <T> void cancelInviteMembers(String memberId, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // POST with no body; the member id in the path selects the invitation.
        String url = BaseUrl.getBaseUrl() + String.format("invite/members/%s/cancel", memberId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Invite family members
     *
     * @param params
     * @param resultListener
     */
    public <T> void inviteMembers(Map<String, Object> params, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // Requires a stored user, although its id is not part of the URL; params form the body.
        String url = BaseUrl.getBaseUrl() + "invite/members";
        ApiClient.getInstance().request(url, params, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Family Invitation Share
     *
     * @param params
     * @param resultListener
     */
    public <T> void shareInviteMembers(Map<String, Object> params, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        String url = BaseUrl.getBaseUrl() + "invite/shares";
        ApiClient.getInstance().request(url, params, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Calendar Authorization
     *
     * @param params
     * @param resultListener
     */
    public <T> void getCalenderAllow(Map<String, Object> params, ResultListener<T> resultListener) {
        // Needs no stored user; params go with a GET request.
        String url = BaseUrl.getBaseUrl() + "things/frame/features";
        ApiClient.getInstance().request(url, params, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    /**
     * Calendar event delivery
     *
     * @param deviceId
     * @param params
     * @param resultListener
     */
    public <T> void pushCalender(String deviceId, Map<String, Object> params, ResultListener<T> resultListener) {
        // deviceId is a string here and is inserted with %s, unlike the Long-based setFrameConfig.
        String url = BaseUrl.getBaseUrl() + String.format("things/frame/devices/%s/action", deviceId);
        ApiClient.getInstance().request(url, params, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * Reverse geocode a media location
     *
     * @param lat
     * @param lng
     * @param resultListener
     */
    public <T> void getMediaCity(String lat, String lng, ResultListener<T> resultListener) {
        // Uses a full URL to the public OpenStreetMap reverse-geocoding service with the GET_URL
        // method instead of BaseUrl. lat and lng are inserted as given, e.g. "52.5" and "13.4".
        String url = String.format("https://nominatim.openstreetmap.org/reverse?format=json&lat=%s&lon=%s&zoom=10&addressdetails=1", lat, lng);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET_URL, resultListener);
    }

    /**
     * get user anniversary days
     *
     * @param resultListener
     */
    public <T> void getUserAnniversaryDays(ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // %s formats the id as text, so id 42 gives anniversary/days?userId=42.
        String url = BaseUrl.getBaseUrl() + String.format("anniversary/days?userId=%s", userInfo.id);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    /**
     * get anniversary categories
     *
     * @param resultListener
     */
    public <T> void getAnniversaryCategories(ResultListener<T> resultListener) {
        String url = BaseUrl.getBaseUrl() + "anniversary/categories";
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    /**
     * add user anniversary day
     *
     * @param params
     * @param resultListener
     */
    public <T> void addUserAnniversaryDay(Map<String, Object> params, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // Requires a stored user, although the URL carries no user id.
        String url = BaseUrl.getBaseUrl() + "anniversary/days";
        ApiClient.getInstance().request(url, params, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    /**
     * delete user anniversary day
     *
     * @param dayId
     * @param resultListener
     */
    public <T> void deletedUserAnniversaryDay(String dayId, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // dayId goes into the path; the same path is used for DELETE here and PUT in
        // modifyUserAnniversaryDay.
        String url = BaseUrl.getBaseUrl() + String.format("anniversary/days/%s", dayId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.DELETE, resultListener);
    }

    /**
     * modify user anniversary day
     *
     * @param dayId
     * @param params
     * @param resultListener
     */
    public <T> void modifyUserAnniversaryDay(String dayId, Map<String, Object> params, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        String url = BaseUrl.getBaseUrl() + String.format("anniversary/days/%s", dayId);
        ApiClient.getInstance().request(url, params, BaseHttpClient.HttpMethod.PUT, resultListener);
    }

    /**
     * Get image list under a frame
     *
     * @param deviceCode
     * @param param
     * @param resultListener
     */
    public <T> void getFilePageList(Long deviceCode, Map<String, Object> param, ResultListener<T> resultListener) {
        // Needs no stored user; a null deviceCode is formatted as "null" in the path.
        String url = BaseUrl.getBaseUrl() + String.format("frame/frames/%d/files", deviceCode);
        ApiClient.getInstance().request(url, param, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    public <T> void delFiles(Long deviceCode, Map<String, Object> param, ResultListener<T> resultListener) {
        String url = BaseUrl.getBaseUrl() + String.format("frame/frames/%d/files/delete", deviceCode);
        ApiClient.getInstance().request(url, param, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    public <T> void sendFilesToFrames(Long deviceCode, Map<String, Object> param, ResultListener<T> resultListener) {
        String addrs = BaseUrl.getBaseUrl() + String.format("frame/frames/%d/files/send", deviceCode);
        ApiClient.getInstance().request(addrs, param, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    public <T> void getAiCollectionID(String userId, String hard, Map<String, Object> param, ResultListener<T> resultListener) {
        // hard is placed in the flush query parameter as given.
        String addrs = String.format("ai/users/%s/collections/renew?flush=%s", userId,hard);
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + addrs, param, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    public <T> void getAiSingleFace(String userId, String CollectionID, Map<String, Object> param, ResultListener<T> resultListener) {
        // userId and CollectionID go into the path unchanged; param is the POST body.
        String addrs = String.format("ai/users/%s/collections/%s/faces/index", userId,CollectionID);
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + addrs, param, BaseHttpClient.HttpMethod.POST, resultListener);
    }
    public <T> void getAICompareFace(String userId, String CollectionID,String searchName, ResultListener<T> resultListener) {
        String addrs = String.format("ai/users/%s/collections/%s/faces/%s/compare", userId,CollectionID,searchName);
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + addrs, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }


    public <T> void getAiDelFace(String userId, String CollectionID,String FaceStr, ResultListener<T> resultListener) {
        String addrs = String.format("ai/users/%s/collections/%s/faces/%s", userId,CollectionID,FaceStr);
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + addrs, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    public <T> void getAiCompareImg(String userId, String CollectionID,Map<String, Object> param, ResultListener<T> resultListener) {
        String addrs = String.format("ai/users/%s/collections/%s/faces/compare", userId,CollectionID);
        ApiClient.getInstance().request(BaseUrl.getBaseUrl() + addrs, param, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    // interface for ota
    public <T> void getAppVersion(Map<String, Object> param, Map<String, Object> postParam, ResultListener<T> resultListener) {
        // Turns every entry of param into a query parameter via String.valueOf, e.g. {version=3}
        // gives a version=3 pair, while postParam becomes the body. The exact encoding is left to
        // buildQueryString.
        String url = BaseUrl.getBaseUrl() + "ota/api/v3/release/last";

        ArrayList<NameValuePair<String>> urlParams = new ArrayList<>();

        try {
            for (String key : param.keySet()) {
                urlParams.add(new NameValuePair(key, String.valueOf(param.get(key))));
            }

            String qs = UrlConnectionClient.buildQueryString(urlParams);
            // An empty query string leaves the URL without a trailing "?".
            if (qs.length() > 0) {
                url += ("?" + qs);
            }
        } catch (Throwable throwable) {
            // Any error while building the query, including a null param map, is printed, and the
            // request goes out without a query string.
            throwable.printStackTrace();
        }


        ApiClient.getInstance().request(url, postParam, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    // interface for ota
    public <T> void reportOTAStatus(Map<String, Object> param, Map<String, Object> postParam, ResultListener<T> resultListener) {
        // Same query building as getAppVersion, sent to the report endpoint.
        String url = BaseUrl.getBaseUrl() + "ota/api/v1/release/report";

        ArrayList<NameValuePair<String>> urlParams = new ArrayList<>();

        try {
            for (String key : param.keySet()) {
                urlParams.add(new NameValuePair(key, String.valueOf(param.get(key))));
            }

            String qs = UrlConnectionClient.buildQueryString(urlParams);
            if (qs.length() > 0) {
                url += ("?" + qs);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        ApiClient.getInstance().request(url, postParam, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    public <T> void getVideoTutorial(Map<String, Object> param, ResultListener<T> resultListener) {
        // Needs no stored user; param is handed to a GET request.
        String url = BaseUrl.getBaseUrl() + "things/frame/intro/getIntroVideo";
        ApiClient.getInstance().request(url, param, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    public <T> void getFramePackageList(Map<String, Object> param, ResultListener<T> resultListener) {
        String url = BaseUrl.getBaseUrl() + "frame/items";
        ApiClient.getInstance().request(url, param, BaseHttpClient.HttpMethod.GET, resultListener);
    }

    public <T> void createFrameOrder(Map<String, Object> param, ResultListener<T> resultListener) {
        // Order creation and the payment call below need no stored user; the body is passed
        // through unchanged.
        String url = BaseUrl.getBaseUrl() + "frame/orders";
        ApiClient.getInstance().request(url, param, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    public <T> void frameOrderPayment(Map<String, Object> param, ResultListener<T> resultListener) {
        String url = BaseUrl.getBaseUrl() + "payments";
        ApiClient.getInstance().request(url, param, BaseHttpClient.HttpMethod.POST, resultListener);
    }

    public <T> void getLocation(Map<String, Object> param, ResultListener<T> resultListener) {
        String url = BaseUrl.getBaseUrl() + "frame/locations/search";
        ApiClient.getInstance().request(url, param, BaseHttpClient.HttpMethod.GET, resultListener);
    }


    /**
     * invite a friend
     *
     * @param params
     * @param resultListener
     */
    public <T> void inviteFriend(Map<String, Object> params, ResultListener<T> resultListener) {
        // Sets the x-api-key header for this and any later request, whatever customer was given to
        // initSDK.
        Settings.putHeader("x-api-key", "YOUR_API_KEY");

        // There is no userInfo check here, so without a stored user this line throws
        // NullPointerException and no request is sent.
        String url = BaseUrl.getBaseUrl() + String.format("frame/users/%d/invite", userInfo.id);
        ApiClient.getInstance().request(url, params, BaseHttpClient.HttpMethod.POST, resultListener);
    }


   /*
    * reset the frame
    * @param frameId
    */
    public <T> void resetFrame(String frameId, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // POST with no body; frameId is inserted with %s as given.
        String url = BaseUrl.getBaseUrl() + String.format("frame/frames/%s/reset", frameId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.POST, resultListener);
    }


   /**
    *  remove a user from a frame.
    * @param frameId
    * @param userId
    */
    public <T> void removeFrameBind(String frameId, String userId, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }
        // Frame "7" and user "9" give frame/frames/7/users/9; the same path is used for removal
        // (DELETE) and reply (PUT).
        String url = BaseUrl.getBaseUrl() + String.format("frame/frames/%s/users/%s", frameId, userId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.DELETE, resultListener);
    }

   /**
    *  reply to a frame binding.
    * @param frameId
    * @param userId
    * @param params
    */
    public <T> void replyFrameBind(String frameId, String userId, Map<String, Object> params, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }

        String url = BaseUrl.getBaseUrl() + String.format("frame/frames/%s/users/%s", frameId, userId);
        ApiClient.getInstance().request(url, params, BaseHttpClient.HttpMethod.PUT, resultListener);
    }


    /**
     * gets the family member list
     *
     * @param frameId
     * @param resultListener
     */
    public <T> void getFrameBindList(String frameId, ResultListener<T> resultListener) {
        if (null == userInfo) {
            return;
        }

        // Lists the users bound to the frame.
        String url = BaseUrl.getBaseUrl() + String.format("frame/frames/%s/users", frameId);
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, resultListener);
    }


    /**
     * Static bridges for the token and bucket fields; the fetch callbacks above use the setters.
     */
    public static TmpSecurityToken setTmpToken(AiFrame aiFrame, TmpSecurityToken tmpToken) {
        aiFrame.tmpToken = tmpToken;
        return aiFrame.tmpToken;
    }

    public static TmpSecurityToken getTmpToken(AiFrame aiFrame) {
        return aiFrame.tmpToken;
    }

    public static S3TmpSecurityToken setS3Token(AiFrame aiFrame, S3TmpSecurityToken s3TmpSecurityToken) {
        aiFrame.s3Token = s3TmpSecurityToken;
        return aiFrame.s3Token;
    }

    public static S3TmpSecurityToken getS3Token(AiFrame aiFrame) {
        return aiFrame.s3Token;
    }

    public static UploadParam.PhotoBucket setPhotoBucket(AiFrame aiFrame, UploadParam.PhotoBucket photoBucket) {
        aiFrame.photoBucket = photoBucket;
        return aiFrame.photoBucket;
    }

    public static UploadParam.PhotoBucket getPhotoBucket(AiFrame aiFrame) {
        return aiFrame.photoBucket;
    }

    /**
     * Fetches the OSS bucket configurations, stores them, and starts endpoint timing on a new
     * thread. A failed request is ignored and photoBucket keeps its earlier value. This must
     * finish before an OSS upload, which fails while photoBucket is null.
     */
    public <T> void findOptimalBucket() {
        ResultListener<UploadParam> firstResultListener = new ResultListener<UploadParam>() {
            @Override
            public void onComplete(UploadParam result) {
                AiFrame.setUploadParam(AiFrame.this, result);
                // The list is read back through the stored param. A response without bucketList
                // passes null, and the timing thread then throws on size().
                pickFastestBucket(AiFrame.getUploadParam(AiFrame.this).bucketList);
            }

            @Override
            public void onFailure(FrameSdkException e) {
            }
        };

        String url = BaseUrl.getBaseUrl() + "storage/oss/configs";
        ApiClient.getInstance().request(url, null, BaseHttpClient.HttpMethod.GET, firstResultListener);
    }

    /**
     * Static bridge that lets other classes start endpoint timing on a bucket list.
     */
    public static void dispatchPickFastestBucket(AiFrame aiFrame, ArrayList<UploadParam.PhotoBucket> bucketList) {
        aiFrame.pickFastestBucket(bucketList);
    }

    // picks the bucket whose endpoint answers fastest
    private void pickFastestBucket(final ArrayList<UploadParam.PhotoBucket> bucketList) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Index 0 is the fallback, so the first bucket is chosen when every endpoint
                // fails. minElapsed starts at 100000 ms, far above the 15-second connect timeout,
                // so a reachable endpoint normally replaces it.
                int index = 0;
                long minElapsed = 100000;

                for (int i = 0; i < bucketList.size(); i++) {
                    String url = bucketList.get(i).endpoint;
                    // Only opening the connection is timed; no request body is sent and no
                    // response is read.
                    long start = new Date().getTime();

                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setRequestProperty("Content-Type", "application/json");
                        conn.setRequestProperty("Connection", "close");
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(15000);
                        conn.setUseCaches(false);
                        conn.connect();
                    } catch (Exception e) {
                        continue; // an endpoint that cannot be reached is no candidate
                    }

                    long elapsed = new Date().getTime() - start;
                    // The strict comparison keeps the earlier bucket on a tie: times of 120, 80
                    // and 80 ms choose index 1.
                    if (minElapsed > elapsed) {
                        minElapsed = elapsed;
                        index = i;
                    }
                }

                // An empty list makes get(0) throw IndexOutOfBoundsException on this thread, which
                // leaves photoBucket unchanged.
                AiFrame.setPhotoBucket(AiFrame.this, bucketList.get(index));
            }
        });
        thread.start();
    }

}
