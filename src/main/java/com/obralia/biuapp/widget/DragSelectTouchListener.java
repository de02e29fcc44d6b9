/*
 * A RecyclerView touch listener for selecting a range of items by dragging. The caller starts it
 * with startDragSelect at the pressed item. While active, it takes the gesture, maps each move to
 * the adapter position under the finger and keeps the range from that first item to there.
 * updateRange compares each new range with the last one and reports only the difference, as
 * selected or unselected spans. Lifting or cancelling clears the state and calls onSelectEnd.
 */
package com.obralia.biuapp.widget;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Selects a range of grid items by dragging a finger over them. Once started at an item,
 * it takes the touch and reports the positions that enter (selected) or leave (unselected)
 * the range between that item and the one under the finger.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public onSelectListener selectListener;
    public boolean active = false;
    /**
     * The item the drag started on. lastStart and lastEnd hold the last reported range, inclusive
     * at both ends.
     */
    public int start = RecyclerView.NO_POSITION;
    public int lastStart = RecyclerView.NO_POSITION;
    public int lastEnd = RecyclerView.NO_POSITION;

    public void setSelectListener(onSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** Starts a drag selection at position, which the caller has already selected. */
    public void startDragSelect(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        active = true;
        start = position;
        lastStart = position;
        // Both ends start on the first item because it is already selected, so the first move
        // reports only new items.
        lastEnd = position;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Returning true while active sends the rest of the gesture to onTouchEvent, so the list
        // neither scrolls nor passes the touch to its items.
        return active;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!active) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Moves over gaps or outside the items are ignored and the range stays as it was.
                if (child != null) {
                    int position = rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        // Sorting the ends lets the drag go above the first item: starting at 10
                        // with the finger at 6 gives the range 6..10.
                        updateRange(Math.min(start, position), Math.max(start, position));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                start = lastStart = lastEnd = RecyclerView.NO_POSITION;
                if (selectListener != null) {
                    selectListener.onSelectEnd();
                }
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void updateRange(int newStart, int newEnd) {
        if (selectListener == null || (newStart == lastStart && newEnd == lastEnd)) {
            return;
        }
        // A range of 6..10 that becomes 8..10 unselects 6..7, and one that becomes 5..10 selects
        // 5..5. When the finger crosses the first item, from 6..10 to 10..14, this unselects 6..9
        // and the next branch selects 11..14.
        if (newStart < lastStart) {
            selectListener.onSelectChange(newStart, lastStart - 1, true);
        } else if (newStart > lastStart) {
            selectListener.onSelectChange(lastStart, newStart - 1, false);
        }
        // The same for the far end: 10..12 becoming 10..15 selects 13..15, and becoming 10..11
        // unselects 12..12.
        if (newEnd > lastEnd) {
            selectListener.onSelectChange(lastEnd + 1, newEnd, true);
        } else if (newEnd < lastEnd) {
            selectListener.onSelectChange(newEnd + 1, lastEnd, false);
        }
        lastStart = newStart;
        lastEnd = newEnd;
    }

    public interface onSelectListener {
        void onSelectChange(int start, int end, boolean isSelected);

        void onSelectEnd();
    }
}
