/*
 * An EditText that draws an underline along its bottom edge, shows its right icon only while it
 * holds text, and treats a tap on that icon as an action. The mode set through setNumberEt
 * controls several behaviours. Mode -2 removes the underline; modes -2, 0 and 1 supply a default
 * close icon and clear the text when the icon is tapped; modes 1 and 2 restore password masking
 * whenever the field becomes empty. onTextChanged refreshes the cached left and right drawables
 * that setThemeColor and tintLeftDrawable later reuse.
 */
package com.obralia.biuapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.R;

@SuppressLint("AppCompatCustomView")
public class EditTextRightClick extends EditText {

    /**
     * Cached from the compound drawables on each text change, and kept while hidden so
     * onTextChanged can put it back once text appears.
     */
    public Drawable rightDrawable;
    public Drawable leftDrawable;
    public OnDrawableRightListener rightListener;
    public OnDrawableLeftListener leftListener;
    /**
     * Mode flag, -1 by default; that value matches none of the special cases, so the field keeps
     * its underline, shows only its own right icon and never clears itself.
     */
    public int numberType = -1;
    public Paint linePaint;

    public EditTextRightClick(Context context) {
        this(context, null);
    }

    /**
     * Wraps the cached left drawable and tints it with the given color resource; leftDrawable must
     * already be set, which setThemeColor checks before calling.
     */
    public final Drawable tintLeftDrawable(int colorId) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(leftDrawable);
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(MyApplication.getInstance(), colorId));
        return wrappedDrawable;
    }

    public void setThemeColor(int colorId) {
        setTextColor(MyApplication.getInstance().getColor(colorId));
        linePaint.setColor(MyApplication.getInstance().getColor(colorId));
        if (leftDrawable != null) {
            // The current right drawable is re-read so reapplying the compound drawables keeps
            // whatever is shown now (null while the field is empty) rather than the cached copy.
            rightDrawable = getCompoundDrawables()[2];
            setCompoundDrawablesWithIntrinsicBounds(tintLeftDrawable(colorId), null, rightDrawable, null);
        }
    }

    public EditTextRightClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paint for the bottom underline drawn in onDraw; the three-argument constructor repeats
        // this setup and the one-argument constructor delegates here.
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(MyApplication.getInstance().getColor(R.color.color_f_9));
    }

    public EditTextRightClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setColor(MyApplication.getInstance().getColor(R.color.color_f_9));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (numberType == -2) {
            return;
        }

        // The line sits 2 px above the bottom edge, for example at y = 98 in a 100 px tall view,
        // and spans the full width with the 5 px stroke.
        canvas.drawLine(0, this.getHeight() - 2,
                this.getWidth(),
                this.getHeight() - 2, linePaint);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        leftDrawable = getCompoundDrawables()[0];
        rightDrawable = getCompoundDrawables()[2];
        // Modes -2, 0 and 1 fall back to the close icon when no right drawable was supplied, so
        // those fields always get a clear button.
        if (rightDrawable == null && (numberType == -2 || numberType == 0 || numberType == 1)) {
            rightDrawable = MyApplication.getInstance().getDrawable(R.mipmap.ic_login_close);
        }

        if (TextUtils.isEmpty(text)) {
            // An empty field hides the right icon; modes 1 and 2 also re-mask the text, undoing
            // any visible-password toggle.
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            if (numberType == 1 || numberType == 2) {
                setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
//        右侧图片的点击范围：从控件右边缘向左一个图片宽度。
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the right drawable currently shown counts, so while the field is empty and the
            // icon is hidden, taps go straight to EditText.
            Drawable touchDrawable = getCompoundDrawables()[2];
            if (touchDrawable != null && event.getRawX() >= (getRight() - touchDrawable.getBounds().width())) {
                if (rightListener != null) {
                    rightListener.onRightDrawableClick();
                }

                // Clearing the text triggers onTextChanged, which then hides the right icon again.
                if (numberType == -2 || numberType == 0 || numberType == 1) {
                    EditTextRightClick.this.setText("");
                }
                // The press is consumed here, so EditText's own handling of that touch is skipped.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setNumberEt(int id) {
        numberType = id;
    }

    /**
     * Declares no methods; it is only stored by setOnDrawableLeftListener.
     */
    public interface OnDrawableLeftListener {

    }

    public interface OnDrawableRightListener {
        void onRightDrawableClick();
    }

    public void setOnDrawableLeftListener(OnDrawableLeftListener listener) {
        this.leftListener = listener;
    }

    public void setOnDrawableRightListener(OnDrawableRightListener listener) {
        this.rightListener = listener;
    }

}
