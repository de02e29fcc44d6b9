/*
 * Horizontal, centred row of dots that shows the current page of a VpRecyView. setViewPager must
 * be called before setPointScrollView. setPointScrollView rebuilds one dot per adapter item, tags
 * each dot with its index and highlights the pager's current position. updateSelection later
 * re-marks whichever dot's tag equals a given index.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obralia.biuapp.R;

import java.util.ArrayList;
import java.util.Objects;

public class PointIndicatorView extends LinearLayout {
    public PointIndicatorView(Context context) {
        super(context);
        init();
    }

    public VpRecyView viewPager;
    public ArrayList<ImageView> dots;

    public void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void updateSelection(int selectIndex,
                                ArrayList<ImageView> dots) {
        if (dots == null) {
            // A null argument falls back to the dots built by setPointScrollView.
            dots = this.dots;
        }
        for (ImageView dot : dots) {
            // The tag holds the dot's page index, set when the dot was created.
            if (((Integer) dot.getTag()) == selectIndex) {
                dot.setBackgroundResource(R.drawable.viewpager_oval_check);
            } else {
                dot.setBackgroundResource(R.drawable.viewpager_oval_uncheck);

            }
        }
    }

    public void setPointScrollView() {
        int count = Objects.requireNonNull(viewPager.getAdapter()).getItemCount();
        if (dots == null) {
            dots = new ArrayList<>();
        } else {
            dots.clear();
        }
        removeAllViews();
        // A single page shows no dots; the list is left empty, so later updateSelection calls
        // change nothing.
        if (count == 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.viewpager_oval_uncheck);
            imageView.setTag(i);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = 4;

            // Margins of 10 px go on inner sides only, so neighbouring dots sit 20 px apart and
            // the row has no outer margin.
            if (i != count - 1) {
                params.rightMargin = 10;
            }

            if (i != 0) {
                params.leftMargin = 10;
            }
            imageView.setLayoutParams(params);
            addView(imageView);
            dots.add(imageView);
        }
        updateSelection(viewPager.getOnPagerPosition(), dots);
    }

    public void setViewPager(VpRecyView viewPager) {
        this.viewPager = viewPager;
    }

    public PointIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
