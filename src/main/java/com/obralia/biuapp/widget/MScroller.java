package com.obralia.biuapp.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * The pager's scroller; while noDuration is set a page change jumps instead of sliding.
 */
public class MScroller extends Scroller {

    /**
     * Read only when a scroll starts, so it must be set before the page change begins.
     */
    public boolean noDuration;

    public MScroller(Context context) {
        super(context);
    }

    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A zero duration ends the scroll at once, so the page jumps to place.
        super.startScroll(startX, startY, dx, dy, noDuration ? 0 : duration);
    }
}
