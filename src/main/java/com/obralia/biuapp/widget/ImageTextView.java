/*
 * A TextView that centres a left or right compound drawable together with its text by shifting the
 * canvas before the normal draw. setImageInView places one drawable on a chosen side at its
 * intrinsic width and minimum height, removing any drawables on the other sides.
 */
package com.obralia.biuapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class ImageTextView extends TextView {
    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The shift is half the free width. For a 300 px view with 100 px of text, a 20 px icon
        // and 10 px padding, the body is 130, so the canvas moves 85 px right.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = 0;
            drawableWidth = drawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        Drawable rightDrawable = getCompoundDrawables()[2];
        if (rightDrawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = 0;
            drawableWidth = rightDrawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // With a right drawable, the right padding is set to the leftover width, 170 for the
            // sizes above. That pulls the right drawable in next to the text before the same
            // half-width shift.
            int rightPadding = (int) (getWidth() - bodyWidth);
            setPadding(0,0,rightPadding,0);

            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

    /**
     * 在TextView的某个位置设置图片
     *
     * @param position 1代表左边，2代表右边，3代表上面，4代表下面
     * @param drawable 设置的图片
     */
    public void setImageInView(int position, Drawable drawable) {
        // Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, uses the drawable's existing bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        switch (position) {
            case 1:
                setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case 4:
                setCompoundDrawables(null, null, null, drawable);
                break;
            // Any other position leaves the current drawables unchanged.
            default:
                break;
        }
    }
}
