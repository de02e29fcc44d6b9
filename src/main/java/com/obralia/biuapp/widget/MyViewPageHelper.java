/*
 * Replaces a ViewPager's built-in scroller with an MScroller at construction, so callers can tune
 * page animations through getScroller.
 */
package com.obralia.biuapp.widget;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class MyViewPageHelper {
    public MScroller scroller;
    public ViewPager viewPager;


    public MScroller getScroller () {
        return scroller;
    }

    public MyViewPageHelper (ViewPager viewPager) {
        this.viewPager = viewPager;
        initScroller();
    }

    public final void initScroller () {
        scroller = new MScroller(viewPager.getContext());
        try {
            Field scrollerField;
            // The private field is reached by name. If the lookup or the set fails, the exception
            // is only printed and the pager keeps its own scroller.
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
