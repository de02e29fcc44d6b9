/*
 * Wraps one private preferences file holding the login email, a JSON text of the frames chosen for
 * sending, and flags for tips already shown. Each getter returns a default ("" or false) when its
 * key is absent. Each setter writes through apply, which returns at once and stores the change in
 * the background. Because the data lives in the file, every wrapper instance sees the same values.
 */
package com.obralia.biuapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's small settings: the logged-in account, the frames chosen for sending, tips already shown. */
public class DataAboutSharedPreferences {

    private static final String NAME = "data_about";
    private static final String KEY_LOGIN_EMAIL = "login_email";
    private static final String KEY_FRAMES_DATA = "frames_data";
    private static final String KEY_ADJUST_PROMPT = "adjust_prompt";
    private static final String KEY_ADJUST_PROMPT_CHECKED = "adjust_prompt_checked";
    private static final String KEY_PRESS_TIP_PROMPT = "press_tip_prompt";
    private static final String KEY_PRESS_TIP_VIDEO_PROMPT = "press_tip_video_prompt";

    private final SharedPreferences preferences;

    private DataAboutSharedPreferences(Context context) {
        // Uses the application context so the wrapper holds no activity. MODE_PRIVATE keeps the
        // file readable by this app only.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The settings of the context's application (Android keeps one preferences file object per name). */
    public static DataAboutSharedPreferences getInstance(Context context) {
        // Each call makes a new wrapper, but all of them share the same file, so a value set
        // through one is read back through any other.
        return new DataAboutSharedPreferences(context);
    }

    public String getLoginEmail() {
        return preferences.getString(KEY_LOGIN_EMAIL, "");
    }

    public void setLoginEmail(String email) {
        preferences.edit().putString(KEY_LOGIN_EMAIL, email).apply();
    }

    /**
     * After removal, getLoginEmail falls back to "", so callers of that getter see the same result
     * as for an empty email.
     */
    public void clearLoginEmail() {
        preferences.edit().remove(KEY_LOGIN_EMAIL).apply();
    }

    /** The frames chosen for sending, as JSON ("" for none). */
    public String getFramesata() {
        return preferences.getString(KEY_FRAMES_DATA, "");
    }

    /**
     * Stores the text as given, without checking that it is valid JSON.
     */
    public void setFramesata(String json) {
        preferences.edit().putString(KEY_FRAMES_DATA, json).apply();
    }

    public void setAdjustPrompt(boolean show) {
        preferences.edit().putBoolean(KEY_ADJUST_PROMPT, show).apply();
    }

    /**
     * Reads false until setAdjustPromptChecked(true) has been called.
     */
    public boolean isAdjustPromptChecked() {
        return preferences.getBoolean(KEY_ADJUST_PROMPT_CHECKED, false);
    }

    public void setAdjustPromptChecked(boolean checked) {
        preferences.edit().putBoolean(KEY_ADJUST_PROMPT_CHECKED, checked).apply();
    }

    /**
     * Reads false until setPressTipPrompt(true) stores that the tip was shown.
     */
    public boolean isPressTipPrompt() {
        return preferences.getBoolean(KEY_PRESS_TIP_PROMPT, false);
    }

    public void setPressTipPrompt(boolean shown) {
        preferences.edit().putBoolean(KEY_PRESS_TIP_PROMPT, shown).apply();
    }

    public boolean isPressTipVideoPrompt() {
        return preferences.getBoolean(KEY_PRESS_TIP_VIDEO_PROMPT, false);
    }

    public void setPressTipVideoPrompt(boolean shown) {
        preferences.edit().putBoolean(KEY_PRESS_TIP_VIDEO_PROMPT, shown).apply();
    }
}
