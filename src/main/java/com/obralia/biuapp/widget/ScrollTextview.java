/*
 * A text view that behaves as permanently focused. It always reports focus and passes only
 * focus-gain events to its superclass, so losing focus never switches off its focused behaviour.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollTextview extends AppCompatTextView {

    public ScrollTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextview(Context context) {
        super(context);
    }

    public ScrollTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Always report focus so the text keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus loss is dropped; only gaining focus reaches the superclass.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Loss of window focus is not forwarded either, so the view acts as if its window still
        // has focus.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
