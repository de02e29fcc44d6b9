/*
 * A ViewGroup that places children from left to right and wraps to a new row when the next child
 * would pass the available width. onMeasure measures all children, then computeFlowSize walks them
 * once. It stores each child's final rectangle in that child's tag and returns the total content
 * width and height. onLayout only reads those tags back, so this layout owns its children's tags
 * and layout depends on a measure pass having run first.
 */
package com.obralia.biuapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context) {
        super(context);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get MarginLayoutParams, which computeFlowSize casts to; a child added
        // with plain LayoutParams would fail that cast.
        return new MarginLayoutParams(getContext(), attrs);
    }

    //    计算flowsize
    public final Map computeFlowSize(int measureWidth) {
        // Keys are allChildWidth and allChildHeight, both Integer. Example with no padding,
        // measureWidth 300 and three 120x40 children: the first two end at left 240; the third
        // would reach 360, so it wraps to top 40. The result is width 300 and height 80.
        Map map = new HashMap();
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineHeight = 0;
        // Stays true only while every child fits on the first row; once any child wraps it turns
        // false and the reported width becomes measureWidth.
        boolean newLine = true;

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int childWidth = v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();

            LayoutParams params = v.getLayoutParams();
            MarginLayoutParams margin = (MarginLayoutParams) params;
            childWidth += margin.leftMargin + margin.rightMargin;
            childHeight += margin.topMargin+margin.bottomMargin;
            lineHeight = Math.max(lineHeight, childHeight);

            if (left + childWidth > measureWidth) {
                newLine = false;
                left = getPaddingLeft() + getPaddingRight();
                top += lineHeight;
                lineHeight = childHeight;
            }
            left += childWidth;

             // The Rect excludes the margins, so the child is laid out inside the slot its margins
             // surround; it is kept as the view's tag for onLayout.
             Rect rect = new Rect(left-childWidth+margin.leftMargin,top+margin.topMargin,left-margin.rightMargin,top+childHeight-margin.bottomMargin);
             v.setTag(rect);
        }

        if (newLine){
            map.put("allChildWidth",left);
        }else {
            map.put("allChildWidth",measureWidth);
        }
        map.put("allChildHeight",top+lineHeight+getPaddingBottom());
        return map;
    }


//    布置子控件
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Assumes every child already carries the Rect tag from the last computeFlowSize; the l,
        // t, r and b arguments are not used.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            Rect rect = (Rect) getChildAt(i).getTag();
            v.layout(rect.left,rect.top,rect.right,rect.bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int result = 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);

        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Passing the width minus the right padding makes the wrap test leave room for that
        // padding.
        Map map = computeFlowSize(widthSize - getPaddingRight());

        // EXACTLY takes the given size, AT_MOST takes the content width, and UNSPECIFIED reports
        // 0.
        if (widthModel == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else if (widthModel == MeasureSpec.AT_MOST) {
            result = (int) map.get("allChildWidth");
        } else {
            result = 0;
        }

        int h_result = 0;
        // Height uses the spec only under EXACTLY; both other modes report the content height,
        // even beyond an AT_MOST limit.
        if (heightModel==MeasureSpec.EXACTLY){
            h_result = heightSize;
        }else if (heightModel == MeasureSpec.AT_MOST){
            h_result = (int) map.get("allChildHeight");
        }else {
            h_result = (int) map.get("allChildHeight");
        }
        setMeasuredDimension(result,h_result);
    }
}
