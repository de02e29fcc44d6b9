/*
 * Drives the home screen's frame jobs end to end under Robolectric. Each test registers accounts
 * and binds frames through the cloud helpers, logs in, and then acts on the screen as a user
 * would, checking both the views and the cloud's own records. Setup swaps RxJava's computation
 * scheduler for a TestScheduler, so FrameService's fetches run only when the test triggers or
 * advances that clock. settle() drains due actions and then lets the UI catch up, and poll() first
 * moves time on by one 20-second tick. Teardown destroys both services, unregisters the home
 * activity from the EventBus and restores the default schedulers, so nothing carries into the next
 * test.
 */
package com.obralia.biuapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.obralia.biuapp.R;
import com.obralia.biuapp.Screens;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.servers.FrameService;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.ui.homeFragment.HomeFragment;
import com.obralia.biuapp.widget.EditTextRightClick;
import com.obralia.biuapp.widget.MyHomeEditPopupWindow;
import com.obralia.biuapp.widget.MyTextView;
import com.obralia.biuapp.widget.VerifyDialog;
import com.obralia.stub.FrameCloudServer;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The frame jobs of the home screen against the frame-cloud stand-in: list and sync, bind, rename, delete, renew, features. */
@RunWith(RobolectricTestRunner.class)
public class FrameJobsTest {

    /**
     * Two accounts are needed because whoever binds a frame first becomes its master, and a later
     * binder waits for approval.
     */
    private static final String ANNA = "anna@mail.example", BOB = "bob@mail.example";
    // FrameService's 20 s loop and its one-off fetches run on Rx's computation scheduler: the test owns its clock
    private final TestScheduler clock = new TestScheduler();
    private ServiceController<FrameService> frameService;
    private ServiceController<UploadService> uploadService;
    /**
     * Set only by home(); it stays null in tests that never reach the home screen, which is why
     * stop() checks it.
     */
    private MainTwoActivity home;

    @Before
    public void cloud() {
        Screens.fresh();
        // Every request for the computation scheduler returns this one TestScheduler, so timed
        // work waits until the test moves the clock. It is installed before any test body runs, so
        // the service's work is scheduled on it from the start.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void stop() {
        // Guarded so that tests without a home screen, or whose activity already unregistered
        // itself, still tear down.
        if (home != null && EventBus.getDefault().isRegistered(home)) EventBus.getDefault().unregister(home);
        if (frameService != null) frameService.destroy();
        if (uploadService != null) uploadService.destroy();
        // Restores the default schedulers so the TestScheduler does not reach later test classes.
        RxJavaPlugins.reset();
    }

    /**
     * Returns the id the cloud assigned; tests need it for bindAt and for user-scoped cloud paths.
     * The password must match the one home() logs in with.
     */
    private static long register(String email) {
        return Screens.registerAt(email, "abc12345", "Ann", "Lee");
    }

    /** Logs in through LoginActivity; Android starts FrameService; the app goes on to the home screen. */
    private MainTwoActivity home(String email) {
        // The upload service is bound before login. FrameService is built and started by hand
        // because Robolectric only records services that the app starts.
        uploadService = Screens.bindUploadService();
        Screens.logIn(email, "abc12345");
        frameService = Robolectric.buildService(FrameService.class).create().startCommand(0, 1);
        // The activity the login went on to start; the settle() after it runs the service's first
        // fetch, which is already due, without advancing time.
        home = (MainTwoActivity) Screens.next();
        settle();
        return home;
    }

    private void settle() {
        // Rx work runs first so its results are queued for the UI, and only then does the UI
        // settle to show them. In the opposite order, a test would see the previous state.
        clock.triggerActions();
        Screens.settle();
    }

    private void poll() {
        // Runs every action due within the next 20 seconds, which includes one tick of the
        // service's loop.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        settle();
    }

    private void click(View view) {
        view.performClick();
        settle();
    }

    private void showPage(int position) {
        // Sets the pager position directly instead of swiping; the header views then show the
        // frame at that index.
        home.framePager.setOnPagerPosition(position);
        settle();
    }

    @Test
    public void homeShowsTheUsersFramesAndFollowsTheCloudEvery20Seconds() {
        // The other account is registered first so that it can bind the shared frame before the
        // user under test.
        long bob = register(BOB), anna = register(ANNA);
        home(ANNA);
        assertTrue(home.emptyLayout.isShown());
        assertFalse(home.addFrameImage.isShown());

        Screens.bindAt(BOB, bob, "1234567890", "Hall");
        Screens.bindAt(ANNA, anna, "1234567890", "Hall");
        Screens.bindAt(ANNA, anna, "2234567890", "Desk");
        // The bindings were made behind the screen's back, so nothing changes until the next
        // 20-second tick.
        settle();
        assertTrue(home.emptyLayout.isShown());
        poll();
        assertFalse(home.emptyLayout.isShown());
        assertEquals(2, home.frameList.size());
        assertEquals("Hall", home.nicknameText.getText().toString());
        // The ten-digit id is shown in groups of 3, 3 and 4; trim() drops padding around the
        // grouped text.
        assertEquals("123 456 7890", home.frameIdText.getText().toString().trim());
        assertEquals(ANNA, home.emailText.getText().toString());
        // The user under test bound this frame second, so it awaits approval and carries no master
        // label.
        assertEquals("Frame status approving", home.statusText.getText().toString());
        assertFalse(home.masterLabel.isShown());
        showPage(1);
        assertEquals("Desk", home.nicknameText.getText().toString());
        assertEquals("223 456 7890", home.frameIdText.getText().toString().trim());
        // She bound this frame first, so she is its master and no status line is shown.
        assertTrue(home.masterLabel.isShown());
        assertFalse(home.statusText.isShown());

        // One frame is unbound and the other reset in the cloud; the next tick must empty the
        // list.
        FrameCloudServer.requestAs(ANNA, "DELETE", "frame/users/" + anna + "/frames/1234567890", null);
        FrameCloudServer.requestAs(ANNA, "POST", "frame/frames/2234567890/reset", null);
        poll();
        assertTrue(home.emptyLayout.isShown());
        assertTrue(home.frameList.isEmpty());
    }

    @Test
    public void bindByIdThroughTheAddFramePopupAndTheSameIdAgainShowsItsTip() {
        long anna = register(ANNA);
        home(ANNA);
        // The hint on the empty screen opens the add-frame popup.
        click(home.hintText);
        MyHomeEditPopupWindow popup = home.editPopupWindow;
        assertTrue(popup.isShowing());
        popup.addFrameEdit.setText("223456789");
        // A nine-digit id must bring up the verification error before the tenth digit is typed.
        Screens.withText(popup, R.string.frame_id_verification); // nine digits: the error line says why
        popup.addFrameEdit.setText("2234567890");
        // The field regroups digits as they are typed, so the stored text holds spaces.
        assertEquals("223 456 7890", popup.addFrameEdit.getText().toString());
        popup.addFrameSecondEdit.setText("Desk");
        click(Screens.withText(popup, R.string.Ok));

        assertFalse(popup.isShowing());
        assertTrue(Screens.framesAt(ANNA, anna).contains("\"frameId\":2234567890,"));
        assertTrue(Screens.framesAt(ANNA, anna).contains("\"nickname\":\"Desk\""));
        assertEquals("Desk", home.nicknameText.getText().toString());
        assertTrue(home.masterLabel.isShown());

        // With a frame listed, the plus image opens the same popup.
        click(home.addFrameImage);
        popup.addFrameEdit.setText("2234567890");
        popup.addFrameSecondEdit.setText("Again");
        click(Screens.withText(popup, R.string.Ok));
        // Binding an id she already holds only shows a tip: the nickname is not changed and no
        // second entry appears.
        assertEquals("Photo frame added", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.framesAt(ANNA, anna).contains("Again"));
        assertEquals(1, home.frameList.size());
    }

    @Test
    public void aSpaceTypedIntoTheFrameIdIsDropped() {
        register(ANNA);
        home(ANNA);
        click(home.hintText);
        MyHomeEditPopupWindow popup = home.editPopupWindow;
        popup.addFrameEdit.setText("22");
        // A space typed at the end is removed, and the cursor stays after the two digits.
        popup.addFrameEdit.getText().insert(2, " ");
        assertEquals("22", popup.addFrameEdit.getText().toString());
        assertEquals(2, popup.addFrameEdit.getSelectionEnd());
    }

    @Test
    public void anEditFieldMadeInCodeTakesItsThemeColourAndDrawsItsLine() {
        Context context = RuntimeEnvironment.getApplication();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888));
        // Both constructors are checked, one taking only a context and one also taking attributes
        // and a style.
        for (EditTextRightClick field : Arrays.asList(new EditTextRightClick(context), new EditTextRightClick(context, null, 0))) {
            field.setThemeColor(R.color.color_000000);
            field.layout(0, 0, 200, 60);
            field.draw(canvas);
            // The paint must hold the resolved colour value, not the resource id, once the field
            // has been laid out and drawn.
            assertEquals(context.getColor(R.color.color_000000), field.linePaint.getColor());
        }
    }

    @Test
    public void justifiedTextDrawsAParagraphsLastLineAsItIs() {
        MyTextView text = new MyTextView(RuntimeEnvironment.getApplication(), null);
        text.setText("ab\ncd");
        text.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, 600, text.getMeasuredHeight());
        List<String> drawn = new ArrayList<>();
        // A Canvas subclass records each string passed to drawText. The 600-pixel width keeps both
        // short lines from wrapping.
        text.draw(new Canvas(Bitmap.createBitmap(600, Math.max(1, text.getMeasuredHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String line, float x, float y, Paint paint) {
                drawn.add(line);
            }
        });
        // Each line is drawn as the layout holds it, so the first keeps its newline; the last line
        // of the paragraph is not stretched.
        assertEquals(Arrays.asList("ab\n", "cd"), drawn);
    }

    @Test
    public void aFrameIdOnTheClipboardIsOfferedForTheAddFramePopup() {
        register(ANNA);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The id is placed on the clipboard before login, so the home screen finds it on arrival.
        clipboard.setPrimaryClip(ClipData.newPlainText("id", "223 456 7890"));
        home(ANNA);
        assertTrue(home.clipTipDialog.isShowing());
        // The dialog shows the id without spaces; accepting it fills the popup in the spaced form.
        assertEquals("2234567890", home.clipTipDialog.frameIdView.getText().toString());
        click(home.clipTipDialog.okButton);
        assertTrue(home.editPopupWindow.isShowing());
        assertEquals("223 456 7890", home.editPopupWindow.addFrameEdit.getText().toString());
    }

    @Test
    public void renameThroughTheMorePopup() {
        long anna = register(ANNA);
        Screens.bindAt(ANNA, anna, "2234567890", "Desk");
        home(ANNA);
        click(home.moreLayout);
        assertTrue(home.morePopupWindow.isShowing());
        click(Screens.withText(home.morePopupWindow.binding.getRoot(), R.string.rename));
        MyHomeEditPopupWindow popup = home.editPopupWindow;
        assertTrue(popup.isShowing());
        assertEquals("Desk", popup.renameEdit.getText().toString());
        popup.renameEdit.setText("Porch");
        click(Screens.withText(popup, R.string.Ok));

        assertTrue(Screens.framesAt(ANNA, anna).contains("\"nickname\":\"Porch\""));
        assertEquals("Porch", home.nicknameText.getText().toString());
        // After a tick the name is still the new one, which shows that the cloud stored it and not
        // only the view.
        poll();
        assertEquals("Porch", home.nicknameText.getText().toString());
    }

    @Test
    public void deleteUnbindsAnotherOwnersFrameAndResetsTheMastersOwn() {
        long bob = register(BOB), anna = register(ANNA);
        Screens.bindAt(BOB, bob, "1234567890", "Hall");
        Screens.bindAt(ANNA, anna, "1234567890", "Hall");
        Screens.bindAt(ANNA, anna, "2234567890", "Desk");
        home(ANNA);
        assertEquals("Hall", home.nicknameText.getText().toString());
        // The right-hand action deletes the shown frame. She is not its master, so only her
        // binding goes and the other owner keeps the frame.
        click(home.rightLayout);
        click(Screens.withText(home.verifyDialog, R.string.Ok));
        assertFalse(Screens.framesAt(ANNA, anna).contains("1234567890"));
        assertTrue(Screens.framesAt(BOB, bob).contains("1234567890"));
        assertEquals(1, home.frameList.size());
        assertEquals("Desk", home.nicknameText.getText().toString());

        click(home.moreLayout);
        // Deleting a frame she masters resets it, so the next account to bind it becomes master
        // with status OK.
        click(Screens.withText(home.morePopupWindow.binding.getRoot(), R.string.delete));
        click(Screens.withText(home.verifyDialog, R.string.Ok));
        assertEquals("[]", Screens.framesAt(ANNA, anna));
        assertTrue(home.frameList.isEmpty());
        assertTrue(home.emptyLayout.isShown());
        Screens.bindAt(BOB, bob, "2234567890", "Fresh");
        assertTrue(Screens.framesAt(BOB, bob).contains("\"master\":true,\"status\":\"OK\""));
    }

    @Test
    public void theOldHomeScreensFramePageInvitesForItsFrameShowsAFailedDeleteAndBothLetGoOfTheEventBus() {
        long anna = register(ANNA);
        Screens.bindAt(ANNA, anna, "2234567890", "Desk");
        home(ANNA);
        MainActivity old = (MainActivity) Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeFragment page = new HomeFragment();
        // The fragment is given its frame before it is attached to the older activity.
        page.updateFrame(home.currentFrame);
        old.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        click(page.inviteFriendLayout);
        assertEquals("2234567890", shadowOf(old).getNextStartedActivity().getStringExtra("frame"));
        // The frame is reset behind the page's back, so the delete that follows fails in the
        // cloud.
        FrameCloudServer.requestAs(ANNA, "POST", "frame/frames/2234567890/reset", null);
        click(page.moreLayout);
        click(Screens.withText(page.morePopup.binding.getRoot(), R.string.delete));
        // The failure must close the loading dialog and show the cloud's error text as a toast.
        assertNull(page.loadingDialog);
        assertEquals(old.getString(R.string.code_11010), ShadowToast.getTextOfLatestToast());

        // Destroying the activity must unregister both the activity and its fragment.
        Screens.destroy(old);
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void anExpiredFrameOffersTheRenewalPageAndNotThePhotos() {
        long anna = register(ANNA);
        Screens.bindAt(ANNA, anna, "2234567890", "Desk");
        // The frame is marked as expired in the cloud before login, so the first fetch already
        // sees it.
        FrameCloudServer.frameService(2234567890L, "EXPIRED", 0);
        home(ANNA);
        assertEquals("Service expiration", home.statusText.getText().toString());
        assertTrue(home.renewLayout.isShown());

        // On an expired frame the photo button opens the renewal prompt instead of starting the
        // photo screen.
        click(home.photoButton);
        VerifyDialog renew = home.verifyDialog;
        assertTrue(renew.isShowing());
        assertEquals("Desk has expired, renew it to go on", renew.messageView.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        click(home.renewLayout);
        click(Screens.withText(home.verifyDialog, R.string.Ok));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri url = page.getData();
        assertEquals("service.example", url.getHost());
        // The stored token has a leading word; the part after the space is what the renewal link
        // carries.
        String token = DBManager.getInstance().queryUser(ANNA).getToken().split(" ")[1];
        // The query parameter is URL-safe Base64 of the token, the frame id and 1 joined by '$'.
        assertEquals(token + "$2234567890$1", new String(Base64.decode(url.getQueryParameter("token"), Base64.URL_SAFE)));

        // Opening the page changes nothing in the cloud, so the frame is still expired after a
        // tick.
        poll();
        assertTrue(home.renewLayout.isShown());
        assertEquals("EXPIRED", home.currentFrame.getState());
    }

    @Test
    public void calendarAndAlarmShowOnlyForFramesWhoseFeaturesAllowThem() {
        long bob = register(BOB), anna = register(ANNA);
        Screens.bindAt(ANNA, anna, "2234567890", "Desk");
        Screens.bindAt(ANNA, anna, "3234567890", "Plain");
        // Called with no features, so this frame allows neither calendar nor alarm; a frame with
        // no such call shows both.
        FrameCloudServer.frameFeatures(3234567890L);
        Screens.bindAt(ANNA, anna, "4234567890", "Clock");
        FrameCloudServer.frameFeatures(4234567890L, "BIUFRAME_FEATRUE_ALARM");
        home(ANNA);
        assertEquals("Desk", home.nicknameText.getText().toString());
        assertTrue(home.calenderLayout.isShown());
        assertTrue(home.alarmLayout.isShown());
        showPage(1);
        assertEquals("Plain", home.nicknameText.getText().toString());
        assertFalse(home.calenderLayout.isShown());
        assertFalse(home.alarmLayout.isShown());
        showPage(2);
        assertFalse(home.calenderLayout.isShown());
        assertTrue(home.alarmLayout.isShown());
    }
}
