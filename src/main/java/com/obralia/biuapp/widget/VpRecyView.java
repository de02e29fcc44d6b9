/*
 * Lays out items in one horizontal row, and a PagerSnapHelper stops each fling on a single item.
 * The settled index is kept in pagerPosition and passed to the optional listener. Positions come
 * either from setOnPagerPosition, which jumps there without animation, or from the snapped view
 * once scrolling goes idle.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list that pages one item at a time and tells which page has settled.
 */
public class VpRecyView extends RecyclerView {

    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public onPagerChageListener pagerChageListener;
    /**
     * Starts at 0, so settling on item 0 by scrolling before any other page is reported calls no
     * listener.
     */
    public int pagerPosition = 0;

    public VpRecyView(@NonNull Context context) {
        this(context, null);
    }

    public VpRecyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void setOnPagerChageListener(onPagerChageListener listener) {
        this.pagerChageListener = listener;
    }

    public int getOnPagerPosition() {
        return pagerPosition;
    }

    /** Shows the page at position and reports it. */
    public void setOnPagerPosition(int position) {
        // Nothing happens with no adapter or with an index outside 0 to itemCount - 1; with 3
        // items, 3 and -1 are both ignored.
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        scrollToPosition(position);
        // Reported at once, even when position already equals pagerPosition, unlike a settle by
        // scrolling.
        pageSettled(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // The snapped item is the view the helper would align. An item without an adapter
            // position (NO_POSITION) or one equal to the current page reports nothing.
            View snapView = snapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                int position = getChildAdapterPosition(snapView);
                if (position != NO_POSITION && position != pagerPosition) {
                    pageSettled(position);
                }
            }
        }
    }

    private void pageSettled(int position) {
        pagerPosition = position;
        // Without a listener, only pagerPosition is updated.
        if (pagerChageListener != null) {
            pagerChageListener.onPagerChage(position);
        }
    }

    public interface onPagerChageListener {
        void onPagerChage(int position);
    }
}
