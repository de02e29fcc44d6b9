/*
 * Exercises the account screens end to end against the stub cloud server: register, login,
 * password reset, the legal pages, and the user menu's rename, avatar, password, logout and delete
 * entries. It also covers the return to login when a request is answered with code 1002. Each test
 * starts from Screens.fresh() with the upload service bound, then clicks views and reads binding
 * fields. Results between activities are handed over by hand with shadowOf(...).receiveResult,
 * because each started activity is launched on its own. The shown helper accepts a toast or a tip
 * dialog whose R.id.message matches, so a check does not depend on which of the two a screen uses.
 */
package com.obralia.biuapp.ui.account;

import static com.obralia.biuapp.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.WebShowActivity;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.User;
import com.obralia.biuapp.ui.MainTwoActivity;
import com.obralia.biuapp.utils.DataAboutSharedPreferences;
import com.obralia.biuapp.utils.Utils;
import com.obralia.stub.FrameCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One account and one password are used throughout; the other tests change them only where
     * they are the subject.
     */
    private static final String MAIL = "ann@example.com", PWD = "secret12";
    private Application app;

    @Before
    public void setUp() {
        Screens.fresh();
        app = RuntimeEnvironment.getApplication();
        Screens.bindUploadService();
    }

    @Test
    public void registerFromLoginMakesTheAccountAndFillsLoginsEmail() {
        LoginActivity login = start(LoginActivity.class);
        click(login.binding.tvRegister);
        // Register was started for a result; its result is passed back to login below, and that is
        // what fills the email field.
        IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = (RegisterActivity) Screens.launch(asked.intent);
        fill(register, MAIL, PWD, PWD);
        // The agreement box must be ticked, or register is refused, as the next test shows.
        click(register.binding.checkedState);
        click(register.binding.register);

        assertTrue(register.isFinishing());
        shadowOf(login).receiveResult(asked.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(MAIL, login.binding.etUserName.getText().toString());
        // The names set by fill reached the cloud account.
        assertTrue(FrameCloudServer.requestAs(MAIL, "GET", "users/current", null).contains("\"firstName\":\"Ann\",\"lastName\":\"Lee\""));
    }

    @Test
    public void registerRefusesNoAgreementABadEmailAndDifferentPasswords() {
        RegisterActivity register = start(RegisterActivity.class);
        fill(register, MAIL, PWD, PWD);
        // The first refusal: the form is valid but the agreement box is unticked.
        click(register.binding.register);
        assertTrue(shown(R.string.YouNeedReadAndAgreeToThePrivacyPolicyAndTermsOfService));

        click(register.binding.checkedState);
        // An address with no dot after the @ is refused.
        register.binding.userNameInput.setText("ann@example");
        click(register.binding.register);
        assertTrue(shown(R.string.Incorrect_mailbox_please_check_your_emal));

        // The confirmation differs from the password by one trailing character.
        fill(register, MAIL, PWD, PWD + "x");
        click(register.binding.register);
        assertTrue(shown(R.string.The_passwords_entered_are_inconsistent_please_check_your_password));

        assertFalse(register.isFinishing());
        // requestAs throws IllegalStateException for an account the cloud does not know, so none
        // of the three attempts created one.
        assertThrows(IllegalStateException.class, () -> FrameCloudServer.requestAs(MAIL, "GET", "users/current", null));
    }

    @Test
    public void loginWithTheRightPasswordOpensHomeAndKeepsTheToken() {
        makeAccount();
        MainTwoActivity home = logIn(PWD);
        User user = DBManager.getInstance().queryUser(MAIL);
        // The token is kept with a "bearer " prefix and a non-blank value.
        assertTrue(user.getToken().matches("bearer \\S+"));
        assertNull(user.getPassword()); // the cloud checks the password; the phone keeps none
        assertEquals("Ann Lee", home.userNameText.getText().toString());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyEmail() {
        makeAccount();
        LoginActivity login = start(LoginActivity.class);
        login.binding.etUserName.setText(MAIL);
        login.binding.etPsw.setText("wrong123");
        click(login.binding.btnLogin);
        assertTrue(shown(R.string.account_or_pwd_error));

        // With an empty email the login is refused before any screen opens or any User row is
        // written.
        login.binding.etUserName.setText("");
        login.binding.etPsw.setText(PWD);
        click(login.binding.btnLogin);
        assertTrue(shown(R.string.Incorrect_mailbox_please_check_your_emal));
        assertNull(Screens.next());
        assertNull(DBManager.getInstance().queryUser(MAIL));
    }

    @Test
    public void twoTipsShownWithinASecondBothCloseByThemselves() {
        LoginActivity login = start(LoginActivity.class);
        // The first press, with both fields empty, shows the email tip. The test then advances 600
        // ms, so the second press, which shows the password tip, comes within the same second.
        login.binding.btnLogin.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        login.binding.etUserName.setText(MAIL);
        click(login.binding.btnLogin);
        assertTrue(shown(R.string.Incorrect_mailbox_please_check_your_emal));
        assertTrue(shown(R.string.The_password_cannot_be_empty));
        // After the click settles, every dialog that was shown must have closed by itself.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void forgotPasswordAsksTheCloudAndShowsTheAddress() {
        makeAccount();
        LoginActivity login = start(LoginActivity.class);
        click(login.binding.tvFindPsw);
        ForgetPasswordActivity forget = (ForgetPasswordActivity) Screens.next();
        // A malformed address is rejected on the phone; no reset request reaches the cloud.
        forget.binding.etUserName.setText("ann@example");
        click(forget.binding.tvOk);
        assertTrue(shown(R.string.Incorrect_mailbox_please_check_your_emal));
        assertTrue(FrameCloudServer.passwordResets().isEmpty());

        forget.binding.etUserName.setText(MAIL);
        click(forget.binding.tvOk);
        assertEquals(MAIL, FrameCloudServer.passwordResets().get(0).get("email"));
        // A good address sends the reset request, and the tip shows that address.
        assertTrue(forget.binding.resetPasswordTip.isShown());
        assertTrue(forget.binding.tipContent.getText().toString().contains(MAIL));
    }

    @Test
    public void privacyAndTermsLinksOpenTheirPages() {
        RegisterActivity register = start(RegisterActivity.class);
        Spanned text = (Spanned) register.binding.alreadyRead.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Expected URL and title for each link, in the order the spans appear: privacy first, then
        // terms.
        int[][] pages = {{R.string.PrivacyPolicyUrl, R.string.PrivacyPolicyTitle}, {R.string.TermsOfServiceUrl, R.string.TermsOfServiceTitle}};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(register.binding.alreadyRead);
            WebShowActivity page = (WebShowActivity) Screens.next();
            // Each link opens WebShowActivity, which loads the URL string and shows the matching
            // title.
            assertEquals(app.getString(pages[i][0]), shadowOf(page.webView).getLastLoadedUrl());
            assertEquals(app.getString(pages[i][1]), page.titleText.getText().toString());
        }
    }

    @Test
    public void aPageThatAsksForAPhotoGetsNothingWhenTheCameraIsRefused() {
        RegisterActivity register = start(RegisterActivity.class);
        Spanned text = (Spanned) register.binding.alreadyRead.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(register.binding.alreadyRead);
        WebShowActivity page = (WebShowActivity) Screens.next();
        // One-element arrays let the callback lambda record whether it was called and with what.
        Uri[][] answer = new Uri[1][];
        boolean[] answered = {false};
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, value -> {
            answered[0] = true;
            answer[0] = (Uri[]) value;
        }, null);
        // Picks the shooting option in the chooser dialog, then denies the camera with request
        // code 124.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.duoqu_webview_img_select_dialog_shooting));
        page.onRequestPermissionsResult(124, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(answered[0]); // the page's file input is free again
        assertNull(answer[0]);
    }

    @Test
    public void changeNameFromTheUserMenu() {
        MainTwoActivity home = homeWithUserMenu();
        renameToBeaMoss(home);

        assertTrue(FrameCloudServer.requestAs(MAIL, "GET", "users/current", null).contains("\"firstName\":\"Bea\",\"lastName\":\"Moss\""));
        assertEquals("Bea Moss", home.userNameText.getText().toString());
        assertEquals("Bea", DBManager.getInstance().queryUser(MAIL).getFirstName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarFromTheAlbum() throws Exception {
        makeAccount();
        MainTwoActivity home = logIn(PWD);
        // Before any upload the avatar is not a bitmap.
        assertFalse(home.avatarImage.getDrawable() instanceof BitmapDrawable);
        click(home.binding.ivUserHead);
        click(menuEntry(home, R.string.user_pop_profile_avater));
        IntentForResult chooseAsked = shadowOf(home).getNextStartedActivityForResult();
        ChooseAvatarActivity choose = (ChooseAvatarActivity) Screens.launch(chooseAsked.intent);

        pickFromAlbum(choose);
        // The cropped avatar is read from ChooseAvatarActivity's static avatarData as a base64
        // string.
        String avatar = ChooseAvatarActivity.avatarData;
        assertFalse(avatar.isEmpty());
        // Worked example: the 1200x900 album photo gives a 900x900 middle square, scaled to 600
        // pixels wide.
        assertEquals(600, Utils.stringToBitmap(avatar).getWidth()); // the middle square, scaled to 600

        click(choose.binding.tvSave);
        assertTrue(choose.isFinishing());
        // The avatar is uploaded as a JPEG data URI built from that same base64 string.
        assertTrue(FrameCloudServer.requestAs(MAIL, "GET", "users/current", null).contains("\"avatar\":\"data:image/jpeg;base64," + avatar + "\""));
        shadowOf(home).receiveResult(chooseAsked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        Screens.settle();
        assertEquals("data:image/jpeg;base64," + avatar, home.currentUser.getAvatar());
        assertTrue(home.avatarImage.getDrawable() instanceof BitmapDrawable); // the picture, not the default shape
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureLeftUnsavedIsNotSavedOnTheNextVisit() throws Exception {
        MainTwoActivity home = homeWithUserMenu();
        click(menuEntry(home, R.string.user_pop_profile_avater));
        ChooseAvatarActivity choose = (ChooseAvatarActivity) Screens.launch(shadowOf(home).getNextStartedActivityForResult().intent);
        pickFromAlbum(choose);
        // avatarData is static and still holds the first crop, so the second visit tests that
        // saving without a new pick does not reuse it.
        click(choose.binding.topBar.backIcon); // leaves without saving
        assertTrue(choose.isFinishing());

        click(home.binding.ivUserHead);
        click(menuEntry(home, R.string.user_pop_profile_avater));
        ChooseAvatarActivity again = (ChooseAvatarActivity) Screens.launch(shadowOf(home).getNextStartedActivityForResult().intent);
        click(again.binding.tvSave);
        assertTrue(again.isFinishing());
        assertFalse(FrameCloudServer.requestAs(MAIL, "GET", "users/current", null).contains("data:image")); // nothing uploaded
    }

    @Test
    public void changePasswordReturnsToLoginAndTheNewOneWorks() {
        MainTwoActivity home = homeWithUserMenu();
        click(menuEntry(home, R.string.change_pwd));
        // The old password, then the new one typed twice; the new password must also be eight
        // characters, letters and digits.
        home.editPopupWindow.oldPwdEdit.setText(PWD);
        home.editPopupWindow.newPwdEdit.setText("better34");
        home.editPopupWindow.confirmPwdEdit.setText("better34");
        click(Screens.withText(home.editPopupWindow, R.string.Ok));

        assertEquals(LoginActivity.class, Screens.follow(home).getClass());
        // After a password change the stored token is emptied and login is shown.
        assertEquals("", DBManager.getInstance().queryUser(MAIL).getToken());
        // The cast inside logIn fails unless the new password leads to home.
        logIn("better34"); // opens home with the new password
    }

    @Test
    public void logoutClearsTheTokenAndOpensLogin() {
        MainTwoActivity home = homeWithUserMenu(); // a new user: no frame yet
        click(menuEntry(home, R.string.log_out));
        click(Screens.withText(home.verifyDialog, R.string.Ok));

        assertEquals(LoginActivity.class, Screens.follow(home).getClass());
        assertEquals("", DBManager.getInstance().queryUser(MAIL).getToken());
        assertTrue(home.isFinishing());
        // Destroys home after it finishes, to check that the teardown of a home with no frame
        // completes.
        Screens.destroy(home); // home without a frame closes without a crash
    }

    @Test
    public void deleteAccountInThreeSteps() {
        MainTwoActivity home = homeWithUserMenu();
        click(menuEntry(home, R.string.user_cancel));
        DelUserAccountActivity delete = (DelUserAccountActivity) Screens.next();
        // Step one shows the account's email; step two takes a password and refuses a wrong one
        // without revealing step three.
        click(delete.binding.nextStepOne);
        assertEquals(MAIL, delete.binding.tvEmail.getText().toString());
        delete.binding.etPassword.setText("wrong123");
        click(delete.binding.nextStepTwo);
        assertTrue(shown(R.string.account_or_pwd_error));
        assertFalse(delete.binding.layoutStepThree.isShown());

        delete.binding.etPassword.setText(PWD);
        click(delete.binding.nextStepTwo);
        click(delete.binding.confirmButton);

        // The cloud no longer knows the account, the local row is gone and the saved login email
        // is empty.
        assertThrows(IllegalStateException.class, () -> FrameCloudServer.requestAs(MAIL, "GET", "users/current", null));
        assertNull(DBManager.getInstance().queryUser(MAIL));
        assertEquals("", DataAboutSharedPreferences.getInstance(app).getLoginEmail());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("cancel_account", false));
        // Login is built from the very intent the deletion started, so the cancel_account extra
        // drives the banner.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        assertTrue(login.binding.llCancelToast.isShown()); // the banner shows for two seconds
        Screens.settle();
        assertFalse(login.binding.llCancelToast.isShown());
    }

    @Test
    public void aRequestAnsweredWith1002GoesBackToLogin() {
        makeAccount();
        MainTwoActivity home = logIn(PWD);
        // Extracts the numeric account id from the users/current JSON and deletes the account
        // directly at the cloud, so the app's token now belongs to an account that no longer
        // exists.
        String id = FrameCloudServer.requestAs(MAIL, "GET", "users/current", null).replaceAll(".*\"id\":(\\d+).*", "$1");
        FrameCloudServer.requestAs(MAIL, "DELETE", "users/" + id, null); // the account goes away elsewhere
        click(home.binding.ivUserHead);
        // The rename is the next request the app makes, and the cloud's answer to it sends the app
        // back to login.
        renameToBeaMoss(home);

        assertEquals(LoginActivity.class, Screens.follow(home).getClass());
        assertTrue(shown(R.string.login_again));
        assertEquals("", DBManager.getInstance().queryUser(MAIL).getToken());
    }

    private static void makeAccount() {
        Screens.registerAt(MAIL, PWD, "Ann", "Lee");
    }

    private static MainTwoActivity logIn(String password) {
        // Logs in through Screens and casts the screen that follows; the cast fails if login does
        // not lead to home.
        return (MainTwoActivity) Screens.follow(Screens.logIn(MAIL, password));
    }

    /** Home after a login to a new account, with the user menu open. */
    private static MainTwoActivity homeWithUserMenu() {
        makeAccount();
        MainTwoActivity home = logIn(PWD);
        click(home.binding.ivUserHead);
        return home;
    }

    /** The user menu's entry that shows the string. */
    private static View menuEntry(MainTwoActivity home, int text) {
        // Finds the entry by its string inside the user-menu popup's root view.
        return Screens.withText(home.homePopupWindow.binding.getRoot(), text);
    }

    private static void renameToBeaMoss(MainTwoActivity home) {
        click(menuEntry(home, R.string.edit_name));
        home.editPopupWindow.firstNameEdit.setText("Bea");
        home.editPopupWindow.lastNameEdit.setText("Moss");
        click(Screens.withText(home.editPopupWindow, R.string.Ok));
    }

    private <T extends Activity> T start(Class<T> type) {
        // Launches the screen with an explicit intent and casts the result to the requested type.
        return type.cast(Screens.launch(new Intent(app, type)));
    }

    private static void fill(RegisterActivity register, String mail, String password, String confirm) {
        register.binding.userNameInput.setText(mail);
        register.binding.pswInput.setText(password);
        register.binding.confirmPswInput.setText(confirm);
        register.binding.firstNameInput.setText("Ann");
        register.binding.lastNameInput.setText("Lee");
    }

    /** Whether a toast or a tip dialog showed the string. */
    private boolean shown(int text) {
        // Toasts are checked first; otherwise any dialog ever shown whose R.id.message TextView
        // has exactly the wanted text counts.
        String wanted = app.getString(text);
        if (ShadowToast.showedToast(wanted)) return true;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View message = dialog.findViewById(R.id.message);
            if (message instanceof TextView && wanted.equals(((TextView) message).getText().toString())) return true;
        }
        return false;
    }

    /** A photo in the album: a JPEG file of the given size. */
    private Uri photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        // The same album.jpg in the cache dir is overwritten on each call.
        File file = new File(app.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks a photo in the album and keeps the chooser's crop of it. */
    private void pickFromAlbum(ChooseAvatarActivity choose) throws Exception {
        click(choose.binding.tvPhotoAlbum);
        IntentForResult albumAsked = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, albumAsked.intent.getAction());
        // The album pick returns the photo as the result's data; the chooser then starts a crop
        // screen for a result.
        shadowOf(choose).receiveResult(albumAsked.intent, Activity.RESULT_OK, new Intent().setData(photo(1200, 900)));
        IntentForResult cropAsked = shadowOf(choose).getNextStartedActivityForResult();
        Activity crop = Screens.launch(cropAsked.intent);
        // Presses the first ImageButton in the crop window, found depth-first, then hands the
        // crop's result back to the chooser.
        click(findButton(crop.getWindow().getDecorView()));
        shadowOf(choose).receiveResult(cropAsked.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Screens.settle();
    }

    private static View findButton(View view) {
        // Depth-first search in child order; it returns the first ImageButton found, or null when
        // the tree has none.
        if (view instanceof ImageButton) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
