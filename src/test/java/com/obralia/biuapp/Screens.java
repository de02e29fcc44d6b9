package com.obralia.biuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.servers.UploadService;
import com.obralia.biuapp.ui.account.LoginActivity;
import com.obralia.biuapp.utils.SystemUtil;
import com.obralia.stub.FrameCloudServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives screens as Android would: starts an Activity, lets the main looper run, and follows the Activity it starts. */
public final class Screens {

    /** The controllers of the launched Activities, to destroy them as Android does. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private Screens() {
    }

    /** A fresh start for each test: the frame-cloud stand-in empty, no screens left open, this test's database, no click yet. */
    public static void fresh() {
        FrameCloudServer.start();
        FrameCloudServer.reset();
        // Finishes the Activities through the app's own list first; the controllers of the last
        // test are then dropped without being driven.
        AppManager.getInstance().finishAllActivities();
        controllers.clear();
        // Nulling the singleton makes the next DBManager use open this test's database, not the
        // one an earlier test opened.
        ReflectionHelpers.setStaticField(DBManager.class, "instance", null);
        // Reset so the first click of this test is treated as the first click at all.
        ReflectionHelpers.setStaticField(SystemUtil.class, "lastClickTime", 0L);
    }

    /** Registers a user at the frame-cloud stand-in; returns the user's id there. */
    public static long registerAt(String email, String password, String firstName, String lastName) {
        // The JSON is built by concatenation, so the values must not contain quotes or
        // backslashes.
        String user = FrameCloudServer.requestAs(null, "POST", "users", "{\"email\":\"" + email + "\",\"password\":\"" + password
                + "\",\"firstName\":\"" + firstName + "\",\"lastName\":\"" + lastName + "\"}");
        // Takes the digits after a leading {"id":, e.g. {"id":42,"email":...} gives 42; any other
        // answer is left unchanged and parseLong throws.
        return Long.parseLong(user.replaceAll("^\\{\"id\":(\\d+).*", "$1"));
    }

    /** Binds the frame to the user at the stand-in (an empty nickname leaves the id); returns the frame as the stand-in answers. */
    public static String bindAt(String email, long userId, String frameId, String nickname) {
        // Made as the given user; registerAt passes null because there is no user yet.
        return FrameCloudServer.requestAs(email, "POST", "frame/users/" + userId + "/frames",
                "{\"frameId\":\"" + frameId + "\",\"nickname\":\"" + nickname + "\"}");
    }

    /** The user's frames as the stand-in lists them. */
    public static String framesAt(String email, long userId) {
        return FrameCloudServer.requestAs(email, "GET", "frame/users/" + userId + "/frames", null);
    }

    /** Logs in on LoginActivity as the user does; the screen the login starts is left to the caller. */
    public static LoginActivity logIn(String email, String password) {
        LoginActivity login = (LoginActivity) launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.binding.etUserName.setText(email);
        login.binding.etPsw.setText(password);
        // The click settles, so the login request and the screen it starts have run when this
        // returns.
        click(login.binding.btnLogin);
        return login;
    }

    /** Creates UploadService and hands its binder to the screens that bind it, as Android does. */
    public static ServiceController<UploadService> bindUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<UploadService> upload = Robolectric.buildService(UploadService.class).create();
        // Later bindService calls for UploadService get this instance's binder, so screens share
        // one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), upload.get().binder);
        return upload;
    }

    /** Clicks the view and lets the main looper settle. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Settles until the condition holds, twenty times at most. */
    public static void settleUntil(BooleanSupplier done) {
        // Each settle takes at least two seconds, so this waits up to about forty seconds.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) settle();
    }

    /** Drops the Activities the app started, leaving them unopened. */
    public static void skipStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** The text of an AlertDialog's message, or null if it has none. */
    public static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Creates, starts and resumes the Activity the Intent names, then lets the main looper settle. */
    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Kept so destroy can drive this Activity through its lifecycle.
            controllers.put(controller.get(), controller);
            Activity activity = controller.get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pauses, stops and destroys the launched Activity, as Android does once it finished. */
    public static void destroy(Activity activity) {
        // Only for Activities opened through launch; any other gives null from remove and fails.
        controllers.remove(activity).pause().stop().destroy();
        settle();
    }

    /** Runs the main looper (and the work it waits for on other threads) until nothing is left for the next seconds. */
    public static void settle() {
        // Always runs all 40 rounds: at least two seconds of real time and four seconds of looper
        // time, so delayed posts within that span run too.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and goes on settling.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The Activity the app started last, launched; null if it started none. */
    public static Activity next() {
        // Robolectric hands out the started Activities newest first
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The older started Activities are dropped, so only the newest is opened.
        skipStarted();
        return last == null ? null : launch(last);
    }

    /** Follows the started Activities from this one until one stays. */
    public static Activity follow(Activity activity) {
        Activity next = next();
        // Ends when an opened Activity starts no other; one that always starts another keeps this
        // loop going.
        while (next != null) {
            activity = next;
            next = next();
        }
        return activity;
    }

    /** The visible view under root that shows the string, as a user finds what to tap; fails if none does. */
    public static View withText(View root, int text) {
        String wanted = RuntimeEnvironment.getApplication().getString(text);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, wanted, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // FIND_VIEWS_WITH_TEXT also matches views that merely contain the text, ignoring case,
            // so the exact text and visibility are checked here.
            if (view.isShown() && wanted.contentEquals(((TextView) view).getText())) return view;
        }
        throw new AssertionError("Nothing visible shows \"" + wanted + "\"");
    }

    /** The visible view on the dialog that shows the string. */
    public static View withText(Dialog dialog, int text) {
        return withText(dialog.getWindow().getDecorView(), text);
    }

    /** The texts of the visible TextViews (and their hints) on the Activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A hint is taken only when the field shows no text.
            if (text.getText().length() > 0) texts.add(text.getText().toString());
            else if (text.getHint() != null && text.getHint().length() > 0) texts.add(text.getHint().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
