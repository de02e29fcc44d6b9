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
import com.obralia.aiframesdk.model.UserInfo;
import com.obralia.biuapp.db.Frame;
import com.obralia.stub.FrameCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** The account and frame calls of the SDK, as the app makes them, against the frame cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AiFrameTest {

    /** Keeps what the SDK hands back; subclass it anonymously so the SDK can read the type argument. */
    abstract static class Call<T> extends ResultListener<T> {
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

        T ok() {
            await();
            if (error != null) throw new AssertionError("failed: " + error.getCode() + " " + error.getMessage());
            return data;
        }
    }

    private final AiFrame sdk = AiFrame.getInstance();

    private static <T> Call<T> send(Call<T> call, Consumer<ResultListener<T>> request) {
        request.accept(call);
        return call.await();
    }

    @Before
    public void setUp() {
        FrameCloudServer.start();
        FrameCloudServer.reset();
        Map<String, Object> init = new HashMap<>();
        init.put("isDebug", false);
        init.put("serverDomain", "service.example");
        init.put("isS3", false);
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
        return new Gson().fromJson(send(new Call<String>() {}, sdk::getFrameList).ok(), Frame[].class);
    }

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
        Long.parseLong(list[0].getDeviceId());

        Map<String, Object> rename = new HashMap<>();
        rename.put("nickname", "Hall");
        send(new Call<String>() {}, c -> sdk.renameFrame(1234567890L, rename, c)).ok();
        assertEquals("Hall", frames()[0].getNickname());

        send(new Call<String>() {}, c -> sdk.unbindFrame(1234567890L, c)).ok();
        assertEquals(0, frames().length);
    }
}
