/*
 * Runs the SDK's account, frame and upload calls under Robolectric against FrameCloudServer, which
 * setUp starts and empties before each test. Each request gets a recording listener, and the test
 * thread polls it while idling the main looper until it answers or 20 seconds pass; send pairs the
 * request with that wait. Tests chain register, login and bind in the order the app uses them,
 * because frame and upload calls need a logged-in user and a bound frame. They then check both the
 * listener's answer and what the server holds.
 */
package com.obralia.aiframesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.aiframesdk.model.LoginResp;
import com.obralia.aiframesdk.model.UploadParam;
import com.obralia.aiframesdk.model.UploadResult;
import com.obralia.aiframesdk.model.UserInfo;
import com.obralia.biuapp.db.Frame;
import com.obralia.stub.FrameCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** The account and frame calls of the SDK, as the app makes them, against the frame cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AiFrameTest {

    /** Keeps what the SDK hands back; subclass it anonymously so the SDK can read the type argument. */
    abstract static class Call<T> extends ResultListener<T> {
        /**
         * Either callback sets done; data or error shows which one came.
         */
        T data;
        FrameSdkException error;
        boolean done;

        @Override
        public void onComplete(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(FrameSdkException e) {
            error = e;
            done = true;
        }

        /**
         * Polls for up to 20 seconds. Each round idles the main looper so work posted there runs,
         * then sleeps 10 ms so other threads can answer. Fails with "no answer" if neither
         * callback came.
         */
        Call<T> await() {
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertTrue("no answer", done);
            return this;
        }

        /**
         * Waits, then returns the answer, or fails the test with the SDK's error code and message.
         */
        T ok() {
            await();
            if (error != null) throw new AssertionError("failed: " + error.getCode() + " " + error.getMessage());
            return data;
        }
    }

    /** Keeps what an upload reports. */
    static class Upload extends UploadResultListener<UploadResult> {
        /**
         * A thread-safe list and a volatile field let reports written on another thread be seen by
         * the polling test thread.
         */
        final List<FrameSdkException> failures = new CopyOnWriteArrayList<>();
        volatile UploadResult result;

        /**
         * Progress reports are ignored; only a final result or a failure ends the wait.
         */
        @Override
        public void onProgress(UploadResult data) {
        }

        @Override
        public void onComplete(UploadResult data) {
            result = data;
        }

        @Override
        public void onFailure(FrameSdkException e) {
            failures.add(e);
        }

        /**
         * Stops at the first result or the first failure, so a later second failure shows up only
         * through more idling, as aFailedBucketRequestIsReportedOnceAndNothingIsSent does.
         */
        Upload await() {
            long end = System.currentTimeMillis() + 20000;
            while (result == null && failures.isEmpty() && System.currentTimeMillis() < end) {
                idle(10);
            }
            assertTrue("no answer", result != null || !failures.isEmpty());
            return this;
        }
    }

    private final AiFrame sdk = AiFrame.getInstance();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Leaves the SDK logged in with frame 1234567890 bound, the state the upload tests start from.
     */
    private void loggedInWithFrame() {
        register("anna.berg@mail.example", "secret1");
        login("anna.berg@mail.example", "secret1").ok();
        Map<String, Object> bind = new HashMap<>();
        bind.put("frameId", "1234567890");
        bind.put("nickname", "Kitchen");
        send(new Call<String>() {}, c -> sdk.bindFrame(bind, c)).ok();
    }

    // uploads a photo of each given content to the frame, as the app's upload service does
    private Upload upload(long frameId, byte[]... photos) throws Exception {
        // Each byte array becomes its own temporary .jpg, described by its path, an empty
        // description and a fixed modification time, and everything goes to the one given frame
        // id. For example, two arrays give two files in a single uploadPhotos call.
        Upload upload = new Upload();
        List<Map<String, Object>> files = new ArrayList<>();
        for (byte[] bytes : photos) {
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), bytes);
            Map<String, Object> file = new HashMap<>();
            file.put("filePath", photo.getPath());
            file.put("fileDesc", "");
            file.put("fileModifyAt", "1700000000000");
            files.add(file);
        }
        sdk.uploadPhotos(RuntimeEnvironment.getApplication(), files, new ArrayList<>(Collections.singletonList(frameId)), upload);
        return upload.await();
    }

    /**
     * The request receives the Call as its listener, so one line names both the SDK call and the
     * type the answer is read as.
     */
    private static <T> Call<T> send(Call<T> call, Consumer<ResultListener<T>> request) {
        request.accept(call);
        return call.await();
    }

    @Before
    public void setUp() {
        // Start runs before every test, and reset clears what earlier tests stored, so each test
        // begins with no users, frames or objects.
        FrameCloudServer.start();
        FrameCloudServer.reset();
        Map<String, Object> init = new HashMap<>();
        init.put("isDebug", false);
        init.put("serverDomain", "service.example");
        init.put("isS3", false);
        init.put("isConcurrent", true);
        // Uploads run concurrently by default; the sequential-upload test initialises again with
        // isConcurrent false.
        sdk.initSDK(init);
    }

    private void register(String email, String password) {
        Map<String, Object> user = new HashMap<>();
        user.put("email", email);
        user.put("password", password);
        user.put("firstName", "Anna");
        user.put("lastName", "Berg");
        send(new Call<String>() {}, c -> sdk.regist(user, c)).ok();
    }

    private Call<LoginResp> login(String email, String password) {
        Map<String, Object> form = new HashMap<>();
        form.put("username", email);
        form.put("password", password);
        return send(new Call<LoginResp>() {}, c -> sdk.login(form, c));
    }

    private Frame[] frames() {
        // getFrameList answers with a JSON array string, parsed here into Frame objects; an empty
        // account gives length 0.
        return new Gson().fromJson(send(new Call<String>() {}, sdk::getFrameList).ok(), Frame[].class);
    }

    /**
     * After login, the SDK holds the current user, and its details match the registration.
     */
    @Test
    public void registerThenLogIn() {
        register("anna.berg@mail.example", "secret1");
        LoginResp token = login("anna.berg@mail.example", "secret1").ok();
        assertFalse(token.access_token.isEmpty());
        assertEquals("bearer", token.token_type);
        UserInfo me = sdk.getCurUserInfo();
        assertNotNull(me.id);
        assertEquals("anna.berg@mail.example", me.email);
        assertEquals("Anna", me.firstName);
        assertEquals("Berg", me.lastName);
    }

    /**
     * A wrong password and an unknown email fail the same way, both with code 1003.
     */
    @Test
    public void wrongPasswordIs1003() {
        register("anna.berg@mail.example", "secret1");
        assertEquals(1003, login("anna.berg@mail.example", "secret2").error.getCode());
        assertEquals(1003, login("nobody@mail.example", "secret1").error.getCode());
    }

    @Test
    public void bindRenameUnbindShowInTheList() {
        register("anna.berg@mail.example", "secret1");
        login("anna.berg@mail.example", "secret1").ok();
        assertEquals(0, frames().length);

        Map<String, Object> bind = new HashMap<>();
        bind.put("frameId", "1234567890");
        bind.put("nickname", "Kitchen");
        send(new Call<String>() {}, c -> sdk.bindFrame(bind, c)).ok();
        Frame[] list = frames();
        assertEquals(1, list.length);
        assertEquals(Long.valueOf(1234567890L), list[0].getFrameId());
        assertEquals("Kitchen", list[0].getNickname());
        assertEquals("OK", list[0].getStatus());
        assertEquals("OK", list[0].getState());
        assertTrue(list[0].getMaster());
        // Fails with NumberFormatException unless the device id is a decimal number.
        Long.parseLong(list[0].getDeviceId());

        Map<String, Object> rename = new HashMap<>();
        rename.put("nickname", "Hall");
        send(new Call<String>() {}, c -> sdk.renameFrame(1234567890L, rename, c)).ok();
        assertEquals("Hall", frames()[0].getNickname());

        send(new Call<String>() {}, c -> sdk.unbindFrame(1234567890L, c)).ok();
        assertEquals(0, frames().length);
    }

    /**
     * The same login answer is decoded into whatever type the anonymous Call names; here it is a
     * map keyed by the JSON field names.
     */
    @Test
    public void logInHandsTheAnswerInTheListenersType() {
        register("anna.berg@mail.example", "secret1");
        Map<String, Object> form = new HashMap<>();
        form.put("username", "anna.berg@mail.example");
        form.put("password", "secret1");
        Map<String, Object> answer = send(new Call<Map<String, Object>>() {}, c -> sdk.login(form, c)).ok();
        assertEquals("bearer", answer.get("token_type"));
    }

    /**
     * Uploads run one after another, and the server refuses the next object. Two photos then leave
     * one stored object, one entry in failedList and a done count of 1. The refusal arrives inside
     * the result, not through onFailure.
     */
    @Test
    public void aRefusedObjectStaysInTheFailedListOfASequentialUpload() throws Exception {
        Map<String, Object> init = new HashMap<>();
        init.put("isConcurrent", false);
        sdk.initSDK(init);
        loggedInWithFrame();
        FrameCloudServer.refuseNextObject();
        Upload upload = upload(1234567890L, new byte[]{1, 2, 3}, new byte[]{4, 5, 6});
        assertTrue(upload.failures.isEmpty());
        assertEquals(1, FrameCloudServer.objects().size());
        assertEquals(1, upload.result.failedList.size());
        assertEquals(Integer.valueOf(1), upload.result.doneFileCnt);
    }

    @Test
    public void aFailedBucketRequestIsReportedOnceAndNothingIsSent() throws Exception {
        // not logged in, so the bucket request is refused
        Upload upload = upload(1234567899L, new byte[]{1, 2, 3});
        // About two more seconds of idling after the first report, so a second failure callback
        // would be counted.
        for (int i = 0; i < 200; i++) idle(10);
        // The refused bucket request is reported once, with code 1002, and no object reaches the
        // server.
        assertEquals(1, upload.failures.size());
        assertEquals(1002, upload.failures.get(0).getCode());
        assertTrue(FrameCloudServer.objects().isEmpty());
    }

    @Test
    public void theBucketThatAnswersIsChosenNotOneThatCannotBeReached() {
        UploadParam.PhotoBucket down = new UploadParam.PhotoBucket();
        // Port 1 on the loopback address is not expected to accept connections, so only the second
        // bucket can answer.
        down.endpoint = "http://127.0.0.1:1";
        UploadParam.PhotoBucket up = new UploadParam.PhotoBucket();
        up.endpoint = "http://service.example";
        // Clearing the chosen bucket lets the loop below wait for the pick to set one, for up to
        // 500 rounds of about 10 ms.
        AiFrame.setPhotoBucket(sdk, null);
        AiFrame.dispatchPickFastestBucket(sdk, new ArrayList<>(Arrays.asList(down, up)));
        for (int i = 0; i < 500 && AiFrame.getPhotoBucket(sdk) == null; i++) idle(10);
        assertEquals(up, AiFrame.getPhotoBucket(sdk));
    }
}
