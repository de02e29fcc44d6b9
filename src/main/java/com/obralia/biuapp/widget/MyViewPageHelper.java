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
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
