// Stand-in for RealtimeBlurView (com.github.mmin18.widget), a renderer that blurs what lies behind it: here a plain View in its place in the layout.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, where the library view draws a blur.
 */
public class RealtimeBlurView extends View {

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
