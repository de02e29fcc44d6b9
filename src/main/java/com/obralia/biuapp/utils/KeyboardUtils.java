/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager. Both
 * methods do nothing when that service is unavailable.
 */
package com.obralia.biuapp.utils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first, because the input method attaches to the focused view.
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    public static void hideKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the view's window token, so any view in that window works.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
