/*
 * ViewPager that catches argument and index errors thrown while handling touch, and jumps without
 * animation when moving more than one page. At construction it installs an MScroller through
 * MyViewPageHelper. setCurrentItem turns that scroller's no-duration flag on and off around the
 * base call.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PreviewViewPager extends ViewPager {
    public MyViewPageHelper scrollHelper;


    public PreviewViewPager (Context context) {
        super(context);
        scrollHelper = new MyViewPageHelper(this);
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean onTouchEvent (MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void setCurrentItem (int item) {
        // The single-argument form always asks for a smooth scroll.
        setCurrentItem(item, true);
    }

    public PreviewViewPager (Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollHelper = new MyViewPageHelper(this);
    }

    @Override
    public void setCurrentItem (int item, boolean smoothScroll) {
        MScroller scroller = scrollHelper.getScroller();
        final int currentItem = getCurrentItem();
        // Going from page 0 to 3, the scroller runs with no duration for this call and is reset
        // afterwards. Going from page 0 to 1, it scrolls normally.
        if (Math.abs(currentItem - item) > 1) {
            scroller.setNoDuration(true);
            super.setCurrentItem(item, smoothScroll);
            scroller.setNoDuration(false);
        } else {
            scroller.setNoDuration(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }
}
