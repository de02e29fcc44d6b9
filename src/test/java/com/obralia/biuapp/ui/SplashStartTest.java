/*
 * Checks which screen SplashActivity opens from a launcher start. With no saved user, with media
 * permissions refused, or with a saved token the stub cloud refuses, it opens LoginActivity; when
 * the cloud accepts the saved token, it opens MainTwoActivity. saveUser writes the login-email
 * preference and a User row directly, so the splash sees an earlier login without the login screen
 * being used.
 */
package com.obralia.biuapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.obralia.biuapp.Screens;
import com.obralia.biuapp.databinding.ActivityLoginBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.ui.account.LoginActivity;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.stub.FrameCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    private static final String MAIL = "ann@example.com";

    @Before
    public void cloud() {
        Screens.fresh();
    }

    @Test
    public void withNoSavedUserTheAppStartsAtLogin() {
        Activity showing = Screens.follow(Screens.launch(launcher()));
        assertEquals(LoginActivity.class, showing.getClass());
        // The first child of the content frame is the inflated layout, so binding it gives the
        // test the login fields.
        View root = showing.findViewById(android.R.id.content);
        ActivityLoginBinding login = ActivityLoginBinding.bind(((android.view.ViewGroup) root).getChildAt(0));
        assertTrue(login.etUserName.isShown());
        assertTrue(login.etPsw.isShown());
        assertTrue(login.btnLogin.isShown());
    }

    @Test
    public void refusedMediaPermissionsStillLeaveTheSplashForLogin() {
        SplashActivity splash = (SplashActivity) Screens.launch(launcher());
        Screens.skipStarted();
        // Request code 1 with both media permissions denied.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(LoginActivity.class, Screens.follow(splash).getClass());
    }

    @Test
    public void aSavedUserWhoseTokenTheCloudAcceptsStartsAtHome() {
        Screens.registerAt(MAIL, "secret12", "Ann", "Lee");
        // The regex keeps only the access_token value from the token response JSON.
        String token = FrameCloudServer.requestAs(null, "POST", "uaa/oauth/token", "{\"username\":\"" + MAIL + "\",\"password\":\"secret12\"}")
                .replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
        // Saved in the same "bearer <token>" form in which a login keeps it.
        saveUser("bearer " + token);
        Screens.bindUploadService();

        assertEquals(MainTwoActivity.class, Screens.follow(Screens.launch(launcher())).getClass());
        // saveUser sets no first name, so this one was fetched from the cloud when the token was
        // accepted.
        assertEquals("Ann", DBManager.getInstance().queryUser(MAIL).getFirstName());
    }

    @Test
    public void aSavedUserWhoseTokenTheCloudRefusesStartsAtLogin() {
        saveUser("bearer not-issued");
        assertEquals(LoginActivity.class, Screens.follow(Screens.launch(launcher())).getClass());
        // The refused token is not kept: the row is left with an empty token.
        assertEquals("", DBManager.getInstance().queryUser(MAIL).getToken());
    }

    /** The User row and login email as a login leaves them. */
    private static void saveUser(String token) {
        DataAboutSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).setLoginEmail(MAIL);
        User user = new User();
        user.setLoginMail(MAIL);
        user.setToken(token);
        DBManager.getInstance().insertOrUpdateUser(user);
    }

    private static Intent launcher() {
        // An explicit launcher intent, as the home screen would send it, aimed at SplashActivity.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }
}
