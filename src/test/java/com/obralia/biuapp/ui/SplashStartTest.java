package com.obralia.biuapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.obralia.biuapp.Screens;
import com.obralia.biuapp.databinding.ActivityLoginBinding;
import com.obralia.biuapp.ui.account.LoginActivity;
import com.obralia.stub.FrameCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Before
    public void cloud() {
        FrameCloudServer.start();
        FrameCloudServer.reset();
    }

    @Test
    public void withNoSavedUserTheAppStartsAtLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity showing = Screens.follow(Screens.launch(launcher));
        assertEquals(LoginActivity.class, showing.getClass());
        View root = showing.findViewById(android.R.id.content);
        ActivityLoginBinding login = ActivityLoginBinding.bind(((android.view.ViewGroup) root).getChildAt(0));
        assertTrue(login.etUserName.isShown());
        assertTrue(login.etPsw.isShown());
        assertTrue(login.btnLogin.isShown());
    }
}
