/*
 * A custom view that draws a wheel picker from a list of strings. Its whole position is one
 * number, offsetY, the scroll distance in pixels. The selected index, the drawn rows and the
 * snapping all come from it. A drag changes offsetY directly, and a release either flings through
 * an OverScroller or snaps. computeScroll feeds scroller positions back through moveTo until the
 * wheel rests on a whole item, which is then reported through LoopScrollListener. With canLoop the
 * index wraps modulo the list size; without it, offsetY is clamped between the first and last
 * items.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.obralia.biuapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a vertical list of texts dragged or flung past a center line; the item that
 * settles on the line is the selected one. With canLoop the list wraps around.
 */
public class LoopView extends View {

    public List<String> dataList = new ArrayList<>();
    public LoopScrollListener loopListener;

    public boolean canLoop;
    /**
     * Rows drawn in the view's height, made odd so the center row has as many rows above it as
     * below.
     */
    public int drawItemCount;
    public int centerTextColor;
    public int topBottomTextColor;
    public int lineColor;
    public float centerTextSize;
    public float topBottomTextSize;

    public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint topBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final OverScroller scroller;
    public VelocityTracker velocityTracker;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;

    /**
     * Row height in pixels. Item positions and the non-looping scroll bounds are multiples of it.
     */
    public int itemHeight;
    // Scroll distance from the first item, in pixels; item i sits on the center line at i * itemHeight
    public float offsetY = 0;
    public float lastTouchY;
    /**
     * The index last reported to onItemScrolled, so the listener hears only changes. -1 means
     * nothing has been reported yet.
     */
    public int scrolledIndex = -1;
    /**
     * True from finger lift until the wheel has snapped onto an item. computeScroll uses it to
     * snap once a fling ends.
     */
    public boolean settling = false;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoopView);
        canLoop = a.getBoolean(R.styleable.LoopView_canLoop, true);
        drawItemCount = a.getInt(R.styleable.LoopView_drawItemCount, 7);
        centerTextColor = a.getColor(R.styleable.LoopView_centerTextColor, Color.BLACK);
        topBottomTextColor = a.getColor(R.styleable.LoopView_topBottomTextColor, Color.GRAY);
        lineColor = a.getColor(R.styleable.LoopView_lineColor, Color.LTGRAY);
        centerTextSize = a.getDimension(R.styleable.LoopView_textSize, sp(18));
        topBottomTextSize = a.getDimension(R.styleable.LoopView_textSizeTopBottom, sp(15));
        int initPosition = a.getInt(R.styleable.LoopView_initPosition, 0);
        a.recycle();
        // An even count such as 6 becomes 7, three rows on each side of the center.
        if (drawItemCount % 2 == 0) {
            drawItemCount++;
        }
        centerPaint.setColor(centerTextColor);
        centerPaint.setTextSize(centerTextSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        topBottomPaint.setColor(topBottomTextColor);
        topBottomPaint.setTextSize(topBottomTextSize);
        topBottomPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // An 18 sp text at density 2.75 is 49.5 px, which gives rows of 99 px.
        itemHeight = (int) (Math.max(centerTextSize, topBottomTextSize) * 2);
        // Only places the wheel. No listener exists yet, so nothing is reported.
        offsetY = initPosition * itemHeight;
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setLoopListener(LoopScrollListener listener) {
        this.loopListener = listener;
    }

    public void setDataList(List<String> list) {
        dataList = list == null ? new ArrayList<String>() : list;
        scroller.forceFinished(true);
        // getSelectedItem already sees the new list, so the old position wraps or clamps against
        // the new size. Item 12 in a list of 5 gives 2 with canLoop and 4 without.
        offsetY = getSelectedItem() * itemHeight;
        // Reset so the next move reports its index even if it is unchanged.
        scrolledIndex = -1;
        requestLayout();
        invalidate();
    }

    /** Puts the item at position on the center line and reports it as selected. */
    public void setInitPosition(int position) {
        scroller.forceFinished(true);
        settling = false;
        // The position itself is not range-checked. Only the listener call is limited to positions
        // inside the list.
        offsetY = position * itemHeight;
        scrolledIndex = position;
        invalidate();
        if (loopListener != null && position >= 0 && position < dataList.size()) {
            loopListener.onItemSelected(position);
        }
    }

    /** The index of the item nearest the center line. */
    public int getSelectedItem() {
        int size = dataList.size();
        if (size == 0) {
            return 0;
        }
        // With canLoop, offsetY can be negative or past the end. With 5 items of 99 px, offsetY
        // −198 gives index −2, which wraps to 3.
        int index = Math.round(offsetY / itemHeight);
        if (canLoop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits drawItemCount rows plus padding. The width is three center text sizes,
        // unless the parent's spec says otherwise.
        int height = resolveSize(itemHeight * drawItemCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth() + (int) (centerTextSize * 3), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList.size();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // These two lines bound the center row, one row height apart around the vertical middle.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (size == 0) {
            return;
        }
        // One extra row is drawn at each edge so that partly visible rows show while scrolling.
        // With 7 rows, offsetY 250 and 99 px rows, rows −2 through 7 are drawn.
        int first = (int) Math.floor(offsetY / itemHeight) - drawItemCount / 2 - 1;
        int last = first + drawItemCount + 2;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (canLoop) {
                index = ((i % size) + size) % size;
            } else if (i < 0 || i >= size) {
                continue;
            }
            // Row i sits i rows below the list's top, and subtracting offsetY brings the row at
            // offsetY onto centerY.
            float itemCenter = centerY + i * itemHeight - offsetY;
            boolean onCenter = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            Paint paint = onCenter ? centerPaint : topBottomPaint;
            // Moving the baseline by half of ascent plus descent centers the text vertically on
            // itemCenter.
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(dataList.get(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // A finger moving up (y falling) raises offsetY, bringing later items to the
                // center.
                moveTo(offsetY + lastTouchY - y);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                // The tracker is released on every lift and obtained again on the next touch.
                velocityTracker.recycle();
                velocityTracker = null;
                settling = true;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // A looping wheel gets near-unbounded limits, halved to leave int headroom. A
                    // non-looping one stops at its first and last items.
                    int min = canLoop ? Integer.MIN_VALUE / 2 : 0;
                    int max = canLoop ? Integer.MAX_VALUE / 2 : (dataList.size() - 1) * itemHeight;
                    // The velocity is negated because offsetY grows opposite to the finger's
                    // direction.
                    scroller.fling(0, (int) offsetY, 0, (int) -velocity, 0, 0, min, max);
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    private void moveTo(float newOffset) {
        if (!canLoop) {
            newOffset = Math.max(0, Math.min((dataList.size() - 1) * itemHeight, newOffset));
        }
        offsetY = newOffset;
        int index = getSelectedItem();
        if (index != scrolledIndex) {
            scrolledIndex = index;
            if (loopListener != null) {
                loopListener.onItemScrolled(index);
            }
        }
        invalidate();
    }

    private void snap() {
        // The nearest whole row. An offsetY of 230 with 99 px rows gives 198, so the wheel scrolls
        // back 32 px over 200 ms.
        int target = Math.round(offsetY / itemHeight) * itemHeight;
        // Once the offset is already on a row, the exact value is fixed, settling ends and the
        // item is reported. Only here and in setInitPosition is onItemSelected called.
        if (target == (int) offsetY) {
            offsetY = target;
            settling = false;
            invalidate();
            if (loopListener != null) {
                loopListener.onItemSelected(getSelectedItem());
            }
            return;
        }
        scroller.startScroll(0, (int) offsetY, 0, target - (int) offsetY, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position, reporting any change of index. When
        // a fling or snap scroll ends while settling, snap either reports the row or starts one
        // more short scroll that ends here again.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (settling) {
            snap();
        }
    }

    public interface LoopScrollListener {
        /** The item on the center line changed while the wheel moves. */
        void onItemScrolled(int item);

        /** The wheel came to rest on this item. */
        void onItemSelected(int item);
    }
}
